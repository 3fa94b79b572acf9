// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.network.protocol;

/** What the game sends over a connection. */
public interface Packet {
}
