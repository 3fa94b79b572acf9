// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.multiplayer;

/** The client's end of its connection, handed to disconnect listeners. */
public class ClientPacketListener {
}
