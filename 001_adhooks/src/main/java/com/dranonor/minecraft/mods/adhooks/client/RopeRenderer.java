/*
 * Draws a hook shot's rope as a chain of thin square tubes from the hook's current position to the
 * shooter's launcher. render works out the rope vector, width and sag, then calls drawSegment for
 * each piece. drawSegment turns the shared pose stack to face along the piece and emits four quads
 * through vertex, which writes into the vertex consumer taken in the constructor. Points are
 * relative to the pose stack's current origin, so that origin must be the hook shot's position.
 */
package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.client.GameRendering;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.GameMath;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Rope;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

import org.joml.Quaternionf;

public class RopeRenderer {
    public static final RenderType RENDER_TYPE = RenderTypes.entitySolid(GameRendering.EMPTY_TEXTURE);

    protected final HookShot hookShot;
    protected final EntityRenderDispatcher renderManager;
    protected final VertexConsumer builder;
    protected final PoseStack poseStack;
    protected final ColorARGB color;
    protected final int light;

    public RopeRenderer(HookShot hookShot, EntityRenderDispatcher renderManager, MultiBufferSource buffer, PoseStack poseStack, int light) {
        this.hookShot = hookShot;
        this.renderManager = renderManager;
        this.builder = buffer.getBuffer(RENDER_TYPE);
        this.poseStack = poseStack;
        this.color = hookShot.getRope().getColor();
        this.light = light;
    }

    public void render(float partialTicks) {
        if (hookShot == null) return;
        LivingEntity shooter = hookShot.getShooter().orElse(null);
        if (shooter == null) return;

        final Vect3d launcherPos = hookShot.getLauncherPosition(renderManager.options.getCameraType(), partialTicks);
        final Vect3d hookShotPos = hookShot.getCurPosition(partialTicks);
        final Vect3d ropeVec = launcherPos.subtract(hookShotPos);

        final HookType hookType = hookShot.getHookType();
        if (hookType.rope == null) return;

        final Rope rope = hookType.rope;
        final float hookStrength = hookType.hook.getStrength();
        final float tensionForce = hookShot.getTensionForce();
        // The factor is tension over hook strength, so it stays zero when either the hook strength
        // or the rope elasticity is zero, and then the rope is not narrowed.
        final float tensionFactor = CommonMath.notZero(hookStrength) && CommonMath.notZero(rope.getElasticity()) ? (tensionForce / hookStrength) : 0;
        // The bounds run from the global minimum width up to this rope's width, and the tension
        // factor picks a width between them.
        final float ropeWidth = new FloatBounds(Rope.WIDTH_BOUNDS.getMin(), rope.getWidth()).interpolateDown(tensionFactor);
        final float sagging = hookShot.getSagging();

        // the rope is drawn as 16 straight segments sagging along a sine curve
        Vect3d fromPoint = Vect3d.ZERO;
        for (int i = 1; i <= 16; i++) {
            final float ropeProgress = i / 16.0F;
            // The sine is zero at both ends and peaks mid-rope: at i = 8 the progress is 0.5 and
            // sin(PI/2) = 1, so the full sagging is subtracted from y. At i = 16 the sag is back
            // to about zero, so the last point lands on the launcher.
            final float sagHeight = Mth.sin(ropeProgress * Mth.PI) * sagging;
            final Vect3d toPoint = Vect3d.from(
                    ropeVec.x * ropeProgress,
                    ropeVec.y * ropeProgress - sagHeight,
                    ropeVec.z * ropeProgress);

            drawSegment(fromPoint, toPoint, ropeWidth);

            // Each segment starts where the previous one ended, so the pieces join into one
            // unbroken curve.
            fromPoint = toPoint;
        }
    }

    protected void vertex(PoseStack.Pose matrixEntry, double x, double y, double z, float u, float v) {
        builder
                .addVertex(matrixEntry.pose(), (float) x, (float) y, (float) z)
                .setColor(color.getRed().value, color.getGreen().value, color.getBlue().value, color.getAlpha().value)
                .setUv(u, v)
                .setOverlay(OverlayTexture.NO_OVERLAY)
                .setLight(light)
                .setNormal(matrixEntry, 0, 0, 1);
    }

    protected void drawSegment(Vect3d from, Vect3d to, float width) {
        Vect3d ropeVec = to.subtract(from);
        final double length = ropeVec.length();
        // Width is scaled by 0.01 and halved, so a width of 4 gives a half-width of 0.02, or a
        // tube 0.04 across.
        final double hw = (width / 2) * (0.01D);

        // The push and pop keep the translation and rotations local to this segment, so they do
        // not pile up on the next one.
        poseStack.pushPose();
        {
            poseStack.translate(from.x, from.y, from.z);

            // Yaw and then 90 minus pitch rotate the local Y axis onto the segment direction, so
            // the quads can be built along Y from 0 to length.
            final Quaternionf quaternionf = new Quaternionf().rotateYXZ(
                    GameMath.getRadians(ropeVec.yaw()),
                    GameMath.getRadians(90.0f - ropeVec.pitch()),
                    0);
            poseStack.mulPose(quaternionf);

            final PoseStack.Pose matrixEntry = poseStack.last();
            // Each pass draws one face at z = hw and then turns 90 degrees about Y, so four passes
            // close the square tube.
            for (int j = 0; j < 4; j++) {
                vertex(matrixEntry, -hw, 0, hw, 0.0f, 0.0f);
                vertex(matrixEntry, hw, 0, hw, 1.0f, 0.0f);
                vertex(matrixEntry, hw, length, hw, 1.0f, 1.0f);
                vertex(matrixEntry, -hw, length, hw, 0.0f, 1.0f);
                poseStack.mulPose(new Quaternionf().rotateY(GameMath.getRadians(90.0f)));
            }
        }
        poseStack.popPose();
    }
}
