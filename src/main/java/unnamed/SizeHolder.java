package unnamed;

/**
 * Holds a single size value.
 */
public final class SizeHolder {

    public int size = 32;

    public SizeHolder(final int size) {
        this.size = size;
    }

}
