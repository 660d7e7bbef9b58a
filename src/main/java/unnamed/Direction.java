package unnamed;

/**
 * Holds a single direction code.
 */
public final class Direction {

    /**
     * The default 32 is the code that Device.place lists as right.
     */
    public int code = 32;

    public Direction(final int code) {
        this.code = code;
    }

}
