// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** The item model chosen for a frame: here the stack itself and how it is shown. */
public class ItemStackRenderState {
    public ItemStack stack = ItemStack.EMPTY;
    public ItemDisplayContext displayContext = ItemDisplayContext.NONE;

    public void submit(PoseStack poseStack, SubmitNodeCollector nodeCollector, int light, int overlay, int outlineColor) {
        nodeCollector.submitItem(poseStack, stack, light, overlay);
    }
}
