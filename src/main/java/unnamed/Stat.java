/*
 * Keeps a current value and remembers the starting value as its maximum; setValue does not clamp
 * against it.
 */
package unnamed;

public final class Stat {

    private int value;

    private int initialValue;

    public Stat(final int v) {
        this.value = this.initialValue = v;
    }

    public final void setValue(final int v) {
        this.value = v;
    }

    public final int getValue() {
        return this.value;
    }

    public final int getMax() {
        return this.initialValue;
    }

}
