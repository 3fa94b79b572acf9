package com.dranonor.common;

public final class CommonMath {
    public static final double EPSILON = 1.0E-7;

    private CommonMath() {
    }

    public static boolean notZero(double value) {
        return Math.abs(value) > EPSILON;
    }

    public static final class Approx {
        private Approx() {
        }

        /** Maps a factor in [0, 1] onto the bounds, going down from the maximum to the minimum. */
        public static float down(float factor, FloatBounds bounds) {
            return bounds.interpolateDown(factor);
        }
    }
}
