// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.itemgroup.v1;

import net.minecraft.world.level.ItemLike;

/** The items of the creative tab being filled. */
@FunctionalInterface
public interface FabricItemGroupEntries {
    void accept(ItemLike item);
}
