/*
 * Converts angles in degrees to the float radians the game uses.
 */
package com.dranonor.minecraft.forge.math;

public final class GameMath {
    private GameMath() {
    }

    public static float getRadians(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
