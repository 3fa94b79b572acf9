/*
 * Float ranges with clamping and downward interpolation; the fields are public and final, so a
 * bounds object never changes after it is built.
 */
package com.dranonor.common;

public class FloatBounds {
    public final float min;
    public final float max;

    public FloatBounds(float min, float max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Keeps the arguments in the order given, unlike from, so the caller must pass the smaller one
     * first.
     */
    public static FloatBounds between(float min, float max) {
        return new FloatBounds(min, max);
    }

    /** Bounds spanning both values, whichever is the larger. */
    public static FloatBounds from(float first, float second) {
        return new FloatBounds(Math.min(first, second), Math.max(first, second));
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public float enclose(float value) {
        return Math.max(min, Math.min(max, value));
    }

    public double enclose(double value) {
        return Math.max(min, Math.min(max, value));
    }

    /** The maximum at factor 0, the minimum at factor 1; the factor is clamped to [0, 1]. */
    public float interpolateDown(float factor) {
        // With min 2 and max 10, factor 0.25 gives 10 - 0.25 * 8 = 8, and factor 1.5 is clamped to
        // 1, giving 2.
        float clamped = Math.max(0F, Math.min(1F, factor));
        return max - clamped * (max - min);
    }

    @Override
    public String toString() {
        return "[" + min + ", " + max + "]";
    }
}
