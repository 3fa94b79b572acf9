// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix4f;

/**
 * Collects what renderers submit for a frame. Nothing is drawn: the geometry goes into one
 * recording VertexConsumer per render type, and items are kept with their transform and light.
 */
public class SubmitNodeCollector implements MultiBufferSource {
    public interface CustomGeometryRenderer {
        void render(PoseStack.Pose pose, VertexConsumer consumer);
    }

    public record SubmittedItem(ItemStack stack, Matrix4f pose, int light, int overlay) {
    }

    public final Map<RenderType, VertexConsumer> buffers = new LinkedHashMap<>();
    public final List<SubmittedItem> items = new ArrayList<>();

    @Override
    public VertexConsumer getBuffer(RenderType renderType) {
        return buffers.computeIfAbsent(renderType, type -> new VertexConsumer());
    }

    public void submitCustomGeometry(PoseStack poseStack, RenderType renderType, CustomGeometryRenderer renderer) {
        renderer.render(poseStack.last().copy(), getBuffer(renderType));
    }

    public void submitItem(PoseStack poseStack, ItemStack stack, int light, int overlay) {
        items.add(new SubmittedItem(stack, new Matrix4f(poseStack.last().pose()), light, overlay));
    }
}
