package com.dranonor.minecraft.forge.network;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The channel that carries a mod's net messages between the client and the server. */
public interface IConnection {
    /** Links the connection to the server that the client plays on. */
    void connect(MinecraftServer server);

    /** Makes a message type known, so that it can be decoded on the other side. */
    void register(Supplier<AbstractNetMsg<?>> message);

    void sendToServer(AbstractNetMsg<?> message);

    void sendToPlayer(AbstractNetMsg<?> message, ServerPlayer player);

    void sendToAllPlayers(AbstractNetMsg<?> message);
}
