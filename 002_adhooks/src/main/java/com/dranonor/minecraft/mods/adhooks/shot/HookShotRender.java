/*
 * Client-only entity renderer that draws a flying hook shot as a flat item sprite, plus the rope
 * back to its thrower as sixteen line segments. The render entry point draws the sprite unless the
 * shot is hooking an entity, then always tries to draw the rope. Rope width comes from the tension
 * relative to the hook's strength and from each segment's distance to the camera. A sine curve
 * makes the rope sag in the middle. Sprite textures are named from the hook's registry name plus
 * an optional postfix.
 */
package com.dranonor.minecraft.mods.adhooks.shot;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.ForgeRendering;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.math.ForgeVec3d;
import com.dranonor.minecraft.forge.math.Rotation;
import com.dranonor.minecraft.forge.units.UnitId;
import com.dranonor.minecraft.mods.adhooks.Rope;
import com.dranonor.minecraft.mods.adhooks.init.HookType;
import com.dranonor.minecraft.mods.adhooks.init.Main;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.lwjgl.opengl.GL11;

@SideOnly(Side.CLIENT)
public class HookShotRender extends Render<HookShot> {
    public HookShotRender(RenderManager renderManager) {
        super(renderManager);
    }

    public ResourceLocation getTextureLocation(HookType hookType, String namePostfix)
    {
        // The plain overload passes an empty postfix and the back overload passes "back"; both
        // resolve under this mod's id.
        final String name = UnitId.buildRegName(hookType.hook.getId().getRegName(), namePostfix);
        return ForgeLocating.itemTexture(Main.ID, name);
    }

    public ResourceLocation getTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "");
    }

    public ResourceLocation getBackTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "back");
    }

    public void renderShot(HookShot hookShot, double x, double y, double z, float alpha, float tickProgress) {
        // Nothing is drawn without a hook type, because the texture, the angle and the offset all
        // depend on it.
        if (hookShot == null || hookShot.getHookType() == null) return;

        final HookType hookType = hookShot.getHookType();
        final Rotation shotRotation = hookShot.getRotation(tickProgress);
        final float hookThickness = 1.0f / 16.0f;

        GlStateManager.func_179094_E();
        GlStateManager.func_179091_B();
        GlStateManager.func_179140_f();
        GlStateManager.func_179137_b(x, y, z);
        GlStateManager.func_179114_b(shotRotation.yaw-90.0f, 0.0f, 1.0f, 0.0f);
        GlStateManager.func_179114_b(shotRotation.pitch, 0.0f, 0.0f, 1.0f);

        // binding appropriate texture
        switch (hookType) {
            // WEB takes the back texture and every other type, PROTOTYPE included, takes the front
            // one. Each has its own fixed angle here and, in the second switch, its own offset.
            case WEB:
                func_110776_a(getBackTextureLocation(hookType));
                GlStateManager.func_179114_b(90.0f, 0.0f, 1.0f, 0.0f);
                break;
            default:
                func_110776_a(getTextureLocation(hookType));
                GlStateManager.func_179114_b(45.0f, 0.0f, 0.0f, 1.0f);
                break;
        }

        final double scale = 0.5D;
        GlStateManager.func_179091_B();
        GlStateManager.func_179139_a(scale, scale, scale);

        // offset of the hook texture
        switch (hookType) {
            case WEB:
                GlStateManager.func_179137_b(-0.5D, -0.5D, hookThickness / 2.0f);
                break;
            default:
                GlStateManager.func_179137_b(-0.1D, -0.9D, hookThickness / 2.0f);
                break;
        }

        if (hookType.hook != null)
            ForgeRendering.renderItemLayerIn2D(16, 16, hookThickness,
                    0, 0,
                    1, 1,
                    0, 0,
                    1, 1,
                    0, 0, 0);

        GlStateManager.func_179101_C();
        GlStateManager.func_179145_e();
        GlStateManager.func_179121_F();
    }

    public void renderRope(HookShot hookShot, double x, double y, double z, float rotationYaw, float tickProgress) {
        if (hookShot == null) return;

        final EntityLivingBase shooter = hookShot.getThrower();
        // The rope needs a thrower to attach to; without one, nothing is drawn.
        if (shooter == null) return;

        ForgeVec3d launcherOffset = ForgeVec3d.getZero();
        final Rotation shooterRotation = ForgeEntity.getRotation(shooter, tickProgress);

        // fix position, if it is main player
        final boolean shooterIsMe = shooter == Minecraft.func_71410_x().field_71439_g;
        // Only the local player's own rope gets an offset. The game setting value picks its size:
        // 1 and 2 give the small offset, and any other value gives the larger one.
        if (shooterIsMe) {
            switch (field_76990_c.field_78733_k.field_74320_O) {
                case 1:
                case 2:
                    launcherOffset = new ForgeVec3d(-0.1D, 0.0D, 0.0D);
                    break;
                default:
                    launcherOffset = new ForgeVec3d(-0.6D, -0.6D, 0.0D);
                    break;
            }
        }

        // rotating offset vector
        launcherOffset = launcherOffset
                .rotateAroundX(-shooterRotation.pitch)
                .rotateAroundY(-shooterRotation.yaw);

        // The offset is turned by the shooter's pitch and then yaw before it is added, so it keeps
        // the same place relative to where they face.
        final ForgeVec3d launcherPos = hookShot.getLauncherPosition(tickProgress).add(launcherOffset);

        final ForgeVec3d hookShotPos = hookShot.getPosition(tickProgress);

        // difference between centers
        final ForgeVec3d ropeVec = launcherPos.subtract(hookShotPos);

        final HookType hookType = hookShot.getHookType();
        // A type without a rope draws nothing, even though the positions are already computed.
        if (hookType.rope == null) return;

        final Rope rope = hookType.rope;
        // Without a hook, the strength counts as zero, which forces the tension factor to zero.
        final float hookStrength = (hookType.hook != null) ? hookType.hook.strength : 0.0f;

        // width
        final float tensionForce = hookShot.getTensionForce();

        // This is tension over hook strength: tension 2 on a hook of strength 4 gives 0.5. Zero
        // strength or zero rope elasticity gives 0, which also avoids dividing by zero.
        final float tensionFactor = (CommonMath.notZero(hookStrength) && CommonMath.notZero(rope.elasticity))
                ? tensionForce / hookStrength
                : 0.0f;

        // The upper end of the width bound is the rope's configured width only for the local
        // player; other players' ropes use 4.0.
        final float ropeWidth = new FloatBounds(Rope.WIDTH_BOUNDS.min, (shooterIsMe) ? rope.width : 4.0f)
                .approximateDown(tensionFactor);

        // sagging
        final float sagging = hookShot.getSagging();

        // for widths adjusting
        final ForgeVec3d viewPos = new ForgeVec3d(
                field_76990_c.field_78730_l,
                field_76990_c.field_78731_m,
                field_76990_c.field_78728_n);

        GlStateManager.func_179094_E();
        GlStateManager.func_179090_x();
        GlStateManager.func_179140_f();
        GlStateManager.func_179129_p();
        GlStateManager.func_179137_b(x, y, z);

        // Line smoothing is on only while the segments are drawn and is switched off right after
        // the loop.
        GL11.glEnable(GL11.GL_LINE_SMOOTH);

        // color
        if (rope.color != null) GlStateManager.func_179124_c(
                rope.color.getRedF(),
                rope.color.getGreenF(),
                rope.color.getBlueF());

        // adding segments
        ForgeVec3d fromPoint = ForgeVec3d.getZero();
        // The sixteen segments run from the origin at the shot to ropeVec at the launcher, and
        // fromPoint makes each one start where the previous one ended.
        for (int segment = 1; segment <= 16; segment++) {
            // The sag is full in the middle and about zero at the ends: segment 8 gives progress
            // 0.5 and the whole sagging value, and segment 16 lands on ropeVec.
            final float ropeProgress = segment / 16.0f;

            // sagging via sin
            final float sagHeight = MathHelper.func_76126_a(ropeProgress * (float) Math.PI) * sagging;

            // applying rope vector
            final ForgeVec3d toPoint = new ForgeVec3d(
                    ropeVec.x * ropeProgress,
                    (ropeVec.y * ropeProgress) - sagHeight,
                    ropeVec.z * ropeProgress);

            // approximate in case of distance to view
            final float viewDistance = (float) viewPos.getDistance(hookShotPos.add(toPoint));
            // The distance is measured in world space from the camera position to the segment's
            // end. The scale is 10 over that distance, so distance 20 gives 0.5, and zero distance
            // gives 1.
            final float scale = (CommonMath.notZero(viewDistance)) ? (10.0f / viewDistance) : 1.0f;
            final float ropeWidthScaled = new FloatBounds(Rope.WIDTH_BOUNDS.min, ropeWidth).approximateUp(scale);

            // Each segment gets its own width, which is why each one is drawn as a separate
            // two-vertex GL_LINES batch.
            GlStateManager.func_187441_d(ropeWidthScaled);

            GlStateManager.func_187447_r(GL11.GL_LINES);
            GL11.glVertex3d(fromPoint.x, fromPoint.y, fromPoint.z);
            GL11.glVertex3d(toPoint.x, toPoint.y, toPoint.z);
            GlStateManager.func_187437_J();

            fromPoint = toPoint;
        }

        GL11.glDisable(GL11.GL_LINE_SMOOTH);

        GlStateManager.func_179117_G();
        GlStateManager.func_179089_o();
        GlStateManager.func_179145_e();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    @Override
    public void func_76986_a(HookShot hookShot, double x, double y, double z, float yaw, float tickProgress) {

        // hook
        if (hookShot.getState() != HookShot.State.HOOKING_ENTITY) {
            // The hook sprite is skipped while the shot is hooking an entity, but the rope below
            // is still drawn.
            this.renderShot(hookShot, x, y, z, yaw, tickProgress);
        }

        // rope
        this.renderRope(hookShot, x, y, z, yaw, tickProgress);

        super.func_76986_a(hookShot, x, y, z, yaw, tickProgress);
    }

    @Override
    protected ResourceLocation func_110775_a(HookShot entity) {
        // No entity texture is given here; renderShot binds its own texture for each hook type.
        return null;
    }

    public boolean func_188295_H_() {
        return false;
    }

}
