package com.dranonor.minecraft.forge.client;

import java.util.Optional;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

public final class ClientHelpers {
    private ClientHelpers() {
    }

    /** The level the client shows, when it is in one. */
    public static Optional<ClientLevel> getClientLevel() {
        return Optional.ofNullable(Minecraft.getInstance()).map(client -> client.level);
    }
}
