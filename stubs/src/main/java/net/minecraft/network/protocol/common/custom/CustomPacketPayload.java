// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.network.protocol.common.custom;

/** A mod's own data, carried by a custom payload packet. */
public interface CustomPacketPayload {
}
