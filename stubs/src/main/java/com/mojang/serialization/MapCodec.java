// Stand-in for the codec library's class (com.mojang), not its code: only the members the mod calls.
package com.mojang.serialization;

import java.util.function.Supplier;

/**
 * A codec for a map-shaped value; the stand-in holds the value a unit codec decodes to.
 */
public class MapCodec<A> {
    private final Supplier<A> unit;

    private MapCodec(Supplier<A> unit) {
        this.unit = unit;
    }

    public static <A> MapCodec<A> unit(A value) {
        return new MapCodec<>(() -> value);
    }

    public A decode() {
        return unit.get();
    }
}
