package com.dranonor.minecraft.forge.network;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * The connection between a client and a server that run in the same process, as in single
 * player: a message is encoded, decoded as a new message and handled on the other side. A player
 * whose client runs elsewhere gets the message over its own connection, as a custom payload.
 */
public class LocalConnection implements IConnection {
    private final Map<Class<?>, Supplier<AbstractNetMsg<?>>> messages = new HashMap<>();
    private MinecraftServer server;

    @Override
    public void connect(MinecraftServer server) {
        this.server = server;
    }

    @Override
    public void register(Supplier<AbstractNetMsg<?>> message) {
        messages.put(message.get().getClass(), message);
    }

    private AbstractNetMsg<?> transfer(AbstractNetMsg<?> message) {
        Supplier<AbstractNetMsg<?>> type = messages.get(message.getClass());
        if (type == null) throw new IllegalStateException("Unregistered message " + message.getClass().getSimpleName());
        return type.get().decode(message.encode());
    }

    /** Handled by the server's player of the local client; dropped when no server is connected. */
    @Override
    public void sendToServer(AbstractNetMsg<?> message) {
        if (server == null) return;
        AbstractNetMsg<?> received = transfer(message);
        for (ServerPlayer player : server.getPlayers()) {
            if (playsHere(player)) received.handle(player.level(), player);
        }
    }

    /** Whether the local client plays as that player. */
    private static boolean playsHere(ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        return client != null && client.player != null && client.player.getName().equals(player.getName());
    }

    /** Handled by the local client when it plays as that player; sent over the player's connection otherwise. */
    @Override
    public void sendToPlayer(AbstractNetMsg<?> message, ServerPlayer player) {
        AbstractNetMsg<?> received = transfer(message);
        Minecraft client = Minecraft.getInstance();
        if (playsHere(player)) received.handle(client.level, client.player);
        else player.connection.send(new ClientboundCustomPayloadPacket(received));
    }

    @Override
    public void sendToAllPlayers(AbstractNetMsg<?> message) {
        if (server != null) server.getPlayers().forEach(player -> sendToPlayer(message, player));
    }
}
