// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.util;

public class Mth {
    public static final float PI = (float) Math.PI;

    public static double clamp(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float clamp(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return value < min ? min : Math.min(value, max);
    }

    /**
     * Unlike the game's Mth.sin and Mth.cos, which read a precomputed table, this stub calls
     * Math.sin and Math.cos directly, so results can differ slightly.
     */
    public static float sin(float value) {
        return (float) Math.sin(value);
    }

    public static float cos(float value) {
        return (float) Math.cos(value);
    }

    public static int sign(double value) {
        return value == 0 ? 0 : (value > 0 ? 1 : -1);
    }

    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static double lerp(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static float lerp(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
