/*
 * Keeps a replaceable current int alongside the fixed starting value, which getMax still returns
 * after setValue has changed the current one.
 */
package unnamed;

public final class ValueHolder {   
    private int initial;
    private int current;
  
    public ValueHolder(int init) {
        initial = init;
        current = init;              
    }

    public final void setValue(int ivalue) {
        current = ivalue;
    }

    public final int getValue() {
        return current;
    }

    public final int getMax() {
        return initial;
    }
}
