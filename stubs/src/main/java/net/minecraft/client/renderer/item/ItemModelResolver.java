// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ItemModelResolver {
    public void updateForTopItem(ItemStackRenderState state, ItemStack stack, ItemDisplayContext displayContext, @Nullable Level level, @Nullable LivingEntity owner, int seed) {
        state.stack = stack;
        state.displayContext = displayContext;
    }
}
