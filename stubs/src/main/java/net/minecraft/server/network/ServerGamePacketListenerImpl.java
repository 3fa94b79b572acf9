// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

/**
 * A player's connection on the server. No network is rebuilt: what is sent to the player's client
 * is kept, to be read back.
 */
public class ServerGamePacketListenerImpl {
    private final List<Packet> sent = new ArrayList<>();

    public void send(Packet packet) {
        sent.add(packet);
    }

    public List<Packet> getSent() {
        return sent;
    }
}
