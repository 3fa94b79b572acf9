/*
 * Holds the allowed ranges of the game's figures. For example, durability runs from 1 to
 * Short.MAX_VALUE, which is 32767.
 */
package com.dranonor.minecraft.forge.math;

import com.dranonor.common.IntBounds;

/** Bounds of the game's own figures. */
public enum GameBounds {
    DURABILITY(1, Short.MAX_VALUE);

    private final IntBounds intBounds;

    GameBounds(int min, int max) {
        this.intBounds = new IntBounds(min, max);
    }

    public IntBounds getIntBounds() {
        return intBounds;
    }
}
