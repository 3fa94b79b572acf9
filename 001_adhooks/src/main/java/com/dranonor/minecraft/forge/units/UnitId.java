package com.dranonor.minecraft.forge.units;

import net.minecraft.resources.Identifier;

/** The id of a game unit (an item, a block...); a bare name is in the game's namespace. */
public record UnitId(Identifier identifier) {
    public static UnitId from(String id) {
        return new UnitId(Identifier.parse(id));
    }

    @Override
    public String toString() {
        return identifier.toString();
    }
}
