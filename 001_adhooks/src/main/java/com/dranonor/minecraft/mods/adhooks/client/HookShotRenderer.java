/*
 * Draws a hook shot entity as its hook item plus a sagging rope running back to the launcher.
 * extractRenderState resolves the item model and fills the rope state for the current partial
 * tick. submit then draws the hook, unless it is hooked into an entity, and always draws the rope
 * as 16 straight segments. Each segment is a square tube of four quads built by ropeSegment from
 * vertices made by ropeVertex. The vertices take the rope's colour and light and use a solid
 * render type over an empty texture.
 */
package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.minecraft.forge.client.GameRendering;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

@SuppressWarnings("UnstableApiUsage")
public class HookShotRenderer extends EntityRenderer<HookShot, HookShotRenderState> {

    /**
     * Solid render type on an empty texture, so the rope's visible colour comes from the vertex
     * colour set in ropeVertex.
     */
    protected static final RenderType ROPE_RENDER_TYPE = RenderTypes.entitySolid(GameRendering.EMPTY_TEXTURE);

    protected final ItemModelResolver itemModelResolver;
    protected final EntityRenderDispatcher entityRenderDispatcher;

    public HookShotRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.itemModelResolver = context.getItemModelResolver();
        this.entityRenderDispatcher = context.getEntityRenderDispatcher();
    }

    @Override
    public HookShotRenderState createRenderState() {
        return new HookShotRenderState();
    }

    /**
     * Culling is turned off, so the shot and its rope are still submitted when the entity's own
     * bounds are off screen.
     */
    @Override
    protected boolean affectedByCulling(HookShot hookShot) {
        return false;
    }

    @Override
    public void extractRenderState(HookShot hookShot, HookShotRenderState renderState, float partialTick) {
        super.extractRenderState(hookShot, renderState, partialTick);
        renderState.hookShot = hookShot;
        renderState.partialTick = partialTick;
        // Web hooks are shown as a cobweb, and every other type shows the default stack of its
        // hook item.
        ItemStack hook = hookShot.getHookType() == HookType.WEB ? Items.COBWEB.getDefaultInstance() : hookShot.getHookType().hook.item.get().getDefaultInstance();
        this.itemModelResolver.updateForTopItem(renderState.itemState, hook, ItemDisplayContext.GROUND, hookShot.level(), null, 0);
        // Uses lightCoords that super.extractRenderState has already filled in.
        RopeRenderState.extract(renderState.ropeState, hookShot, this.entityRenderDispatcher, partialTick, renderState.lightCoords);
    }

    @Override
    public void submit(HookShotRenderState renderState, PoseStack poseStack, SubmitNodeCollector nodeCollector, CameraRenderState cameraRenderState) {
        HookShot hookShot = renderState.hookShot;
        // While the shot is stuck in an entity, the hook model is hidden but the rope is still
        // drawn.
        if (!hookShot.isHookingEntity()) {
            renderHook(renderState.itemState, hookShot, renderState.partialTick, renderState.lightCoords, poseStack, nodeCollector);
        }
        renderRope(renderState.ropeState, poseStack, nodeCollector);
        super.submit(renderState, poseStack, nodeCollector, cameraRenderState);
    }

    protected void renderHook(ItemStackRenderState itemStackRenderState, HookShot hookShot, float partialTicks, int lightCoords, PoseStack poseStack, SubmitNodeCollector nodeCollector) {
        HookType hookType = hookShot.getHookType();
        Rotation shotRotation = hookShot.getRotation(partialTicks);
        // One pixel is 1/16 of a block, and the offsets below are given in pixels.
        double pixel = 0.0625;
        poseStack.pushPose();
        // Turns the model to follow the shot's flight, yaw turned by an extra 180 degrees, then
        // pitch, applied in Y-X-Z order.
        poseStack.mulPose(
            new Quaternionf().rotateYXZ(
                GameMath.getRadians(180 + shotRotation.yaw),
                GameMath.getRadians(shotRotation.pitch),
                0.0f
            ).get(new Matrix4f())
        );
        // The web is lowered 1.6 pixels (0.1 block). Other hooks move 0.5 pixel sideways and 6.4
        // pixels (0.4 block) back along their local z axis.
        if (hookType == HookType.WEB) {
            poseStack.translate(0.0, -pixel * 1.6, 0.0);
        } else {
            poseStack.translate(-pixel * 0.5, 0.0, -pixel * 6.4);
        }
        itemStackRenderState.submit(poseStack, nodeCollector, lightCoords, OverlayTexture.NO_OVERLAY, 0);
        poseStack.popPose();
    }

    protected void renderRope(RopeRenderState state, PoseStack poseStack, SubmitNodeCollector nodeCollector) {
        Vect3d fromPoint = Vect3d.ZERO;
        // the rope is drawn as 16 straight segments sagging along a sine curve
        for (int i = 1; i <= 16; i++) {
            // Each point lies a fraction of the way along ropeVec, lowered by
            // sin(progress·π)·sagging. For example, at i = 8 the progress is 0.5 and the sine is
            // 1, so the midpoint drops by the full sagging. At i = 16 the sine is about 0, so the
            // last point reaches the end of ropeVec.
            float ropeProgress = i / 16.0f;
            float sagHeight = Mth.sin(ropeProgress * Mth.PI) * state.sagging;
            Vect3d toPoint = Vect3d.from(
                state.ropeVec.x * ropeProgress,
                state.ropeVec.y * ropeProgress - sagHeight,
                state.ropeVec.z * ropeProgress
            );
            poseStack.pushPose();
            // The lambda needs an effectively final copy, because fromPoint is reassigned on each
            // pass of the loop.
            final Vect3d finalFromPoint = fromPoint;
            nodeCollector.submitCustomGeometry(poseStack, ROPE_RENDER_TYPE,
                (pose, consumer) -> ropeSegment(state, pose, consumer, finalFromPoint, toPoint, state.ropeWidth)
            );
            poseStack.popPose();
            // The next segment starts where this one ended, so the segments join into one
            // continuous rope from the shot's origin.
            fromPoint = toPoint;
        }
    }

    protected void ropeSegment(RopeRenderState state, PoseStack.Pose pose, VertexConsumer consumer, Vect3d from, Vect3d to, float width) {
        Vect3d segmentVec = to.subtract(from);
        double length = segmentVec.length();
        // Width is measured in hundredths of a block and then halved. For example, a width of 4
        // gives hw = 0.02, which makes the tube 0.04 block thick.
        double hw = width / 2.0 * 0.01;
        pose.translate((float) from.x, (float) from.y, (float) from.z);
        // Moves to the segment start and rotates by the segment's yaw and by 90 minus its pitch,
        // so the local Y axis runs along the segment. The quads then span y from 0 to length.
        pose.rotate(new Quaternionf().rotateYXZ(
            GameMath.getRadians(segmentVec.yaw()),
            GameMath.getRadians(90.0f - segmentVec.pitch()),
            0.0f
        ));
        // Each pass emits one face at z = +hw and then turns the pose 90 degrees about Y. The
        // rotations build up on the pose, so the four faces close into a square tube.
        for (int j = 0; j < 4; j++) {
            ropeVertex(state, consumer, pose, -hw, 0.0, hw, 0.0f, 0.0f);
            ropeVertex(state, consumer, pose, hw, 0.0, hw, 1.0f, 0.0f);
            ropeVertex(state, consumer, pose, hw, length, hw, 1.0f, 1.0f);
            ropeVertex(state, consumer, pose, -hw, length, hw, 0.0f, 1.0f);
            pose.rotate(new Quaternionf().rotateY(GameMath.getRadians(90.0f)));
        }
    }

    protected void ropeVertex(RopeRenderState state, VertexConsumer consumer, PoseStack.Pose pose, double x, double y, double z, float u, float v) {
        // The normal is always (0, 0, 1) in local space and is transformed by the pose, so it
        // faces outward from whichever side is being drawn.
        consumer.addVertex(pose.pose(), (float) x, (float) y, (float) z)
            .setColor(state.color.getRed().value, state.color.getGreen().value, state.color.getBlue().value, state.color.getAlpha().value)
            .setUv(u, v)
            .setOverlay(OverlayTexture.NO_OVERLAY)
            .setLight(state.light)
            .setNormal(pose, 0.0f, 0.0f, 1.0f);
    }
}
