// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;

import org.jetbrains.annotations.Nullable;

/**
 * A player's connection on the server. No network is rebuilt: what is sent to the player's client
 * is kept, to be read back.
 */
public class ServerGamePacketListenerImpl {
    private final List<Packet> sent = new ArrayList<>();
    /** The client that plays as this player in this process, if it does; a client elsewhere gets the packets sent. */
    @Nullable
    public Minecraft localClient;

    public void send(Packet packet) {
        sent.add(packet);
    }

    public List<Packet> getSent() {
        return sent;
    }
}
