// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.level.storage;

import net.minecraft.nbt.CompoundTag;

public record ValueOutput(CompoundTag tag) {
}
