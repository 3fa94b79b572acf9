// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.world.item.component;

import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

/**
 * An item stack's free-form data; kept unchanged, edits go through copies.
 */
public final class CustomData {
    public static final CustomData EMPTY = new CustomData(new CompoundTag());

    /** The game keeps this private; the mod reads it directly. */
    public final CompoundTag tag;

    private CustomData(CompoundTag tag) {
        this.tag = tag;
    }

    public static CustomData of(CompoundTag tag) {
        return new CustomData(tag.copy());
    }

    public CompoundTag copyTag() {
        return tag.copy();
    }

    public static void update(DataComponentType<CustomData> type, ItemStack stack, Consumer<CompoundTag> updater) {
        CompoundTag tag = stack.getOrDefault(type, EMPTY).copyTag();
        updater.accept(tag);
        if (tag.isEmpty()) stack.remove(type);
        else stack.set(type, of(tag));
    }
}
