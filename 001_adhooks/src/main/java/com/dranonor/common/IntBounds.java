/*
 * An immutable integer range with clamping.
 */
package com.dranonor.common;

public class IntBounds {
    public final int min;
    public final int max;

    public IntBounds(int min, int max) {
        this.min = min;
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    /**
     * With bounds [1, 5], 9 gives 5 and -3 gives 1.
     */
    public int enclose(int value) {
        return Math.max(min, Math.min(max, value));
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
