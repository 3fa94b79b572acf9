package com.dranonor.minecraft.forge.client;

import net.minecraft.resources.Identifier;

public final class GameRendering {
    private GameRendering() {
    }

    /** A blank white texture, for what is drawn in vertex colours only. */
    public static final Identifier EMPTY_TEXTURE = Identifier.fromNamespaceAndPath("dranonor", "textures/empty.png");
}
