/*
 * Draws a hook-shot entity on the client in two parts: the hook as a thin textured 2D item layer,
 * and the rope as a chain of line segments from the hook back to the thrower. func_76986_a draws
 * the hook unless the shot is in the hookingEntity state, then calls renderRope, then the
 * superclass. Both drawing methods work in a local frame translated to the given x, y, z, with
 * their GlStateManager changes enclosed between an opening and a closing call. Texture names come
 * from the hook's unitName, with an optional suffix for the back face.
 */
package com.dranonor.minecraft.mods.adhooks.shot;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonString;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.ForgeRendering;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.entities.Rotation;
import com.dranonor.minecraft.forge.math.ForgeVec3d;
import com.dranonor.minecraft.mods.adhooks.Rope;
import com.dranonor.minecraft.mods.adhooks.init.HookType;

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
public class HookShotRenderer extends Render<HookShot> {

    public HookShotRenderer(RenderManager renderManager) {
        super(renderManager);
    }


    /**
     * Builds the name from the hook's unitName, or the text null when the type or its hook is
     * missing, and adds _ and the postfix only when it is non-empty; for example unitName x with
     * postfix back gives x_back, and an empty postfix gives x.
     */
    public ResourceLocation getTextureLocation(HookType hookType, String namePostfix) {
        String name = ((hookType !=null)&&(hookType.hook!=null)) ? (hookType.hook.getId().unitName) : ("null");
        name += CommonString.isNullOrEmpty(namePostfix) ? ("") : ("_" + namePostfix);
        return ForgeLocating.itemTexture("AdHooks", name);
    }

    public ResourceLocation getTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "");
    }

    public ResourceLocation getBackTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "back");
    }

    /**
     * Returns without drawing when the shot or its type is null; a type with no hook still gets
     * the transforms and texture but skips the layer draw below.
     */
    public void renderShot(HookShot hookShot, double x, double y, double z, float alpha, float tickProgress) {
        if ((hookShot == null)||(hookShot.getHookType() == null)) return;

        HookType hookType = hookShot.getHookType();
        Rotation shotRotation = hookShot.getRotation(tickProgress);
        // One sixteenth of a unit, 0.0625; half of it, 0.03125, is the z offset applied below.
        float hookThickness = 1f/16;

        GlStateManager.func_179094_E();
        {
            GlStateManager.func_179091_B();
            GlStateManager.func_179140_f();

            GlStateManager.func_179137_b(x, y, z);
            // Turns the frame to the shot's yaw minus 90 degrees about Y, then tilts it by the
            // pitch about Z, so the hook follows the rotation interpolated for this tickProgress.
            GlStateManager.func_179114_b(shotRotation.yaw - 90, 0,1,0); // Orientation
            GlStateManager.func_179114_b(shotRotation.pitch, 0,0,1);

            // The web type binds its back texture and turns a further 90 degrees about Y; every
            // other type binds its normal texture and turns 45 degrees about Z.
            switch (hookType) {
                case web: {
                    func_110776_a(getBackTextureLocation(hookType));
                    GlStateManager.func_179114_b(+90, 0, 1, 0);
                    break;
                }
                default: {
                    func_110776_a(getTextureLocation(hookType));
                    GlStateManager.func_179114_b(+45, 0,0,1);
                    break;
                }
            }

            double scale = 0.5d;
            GlStateManager.func_179091_B();
            // The translations that follow are in halved units, so -0.5 moves the layer 0.25 in
            // the unscaled frame.
            GlStateManager.func_179139_a(scale, scale, scale);
            switch (hookType) {
                case web: {
                    GlStateManager.func_179137_b(-0.5d, -0.5d, hookThickness/2);
                    break;
                }
                default: {
                    GlStateManager.func_179137_b(-0.1d, -0.9d, hookThickness/2);
                }
            }
            if (hookType.hook != null) ForgeRendering.renderItemLayerIn2D(16, 16, hookThickness,
                    0f,0f,1f,1f, 0f,0f,1f,1f,
                    0, 0, 0);

            GlStateManager.func_179141_d();
            GlStateManager.func_179101_C();
            GlStateManager.func_179145_e();
        }
        GlStateManager.func_179121_F();
    }

    /**
     * The rope start gets an offset only when shooterIsMe holds; for any other thrower it starts
     * at the plain launcher position.
     */
    public void renderRope(HookShot hookShot, double x, double y, double z, float rotationYaw, float tickProgress) {
        if(hookShot==null) return;
        EntityLivingBase shooter = hookShot.getThrower();
        if(shooter==null) return;

        ForgeVec3d launcherOffset = ForgeVec3d.getZero();
        Rotation shooterRotation = ForgeEntity.getRotation(shooter, tickProgress);
        boolean shooterIsMe = shooter == Minecraft.func_71410_x().field_71439_g;
        if(shooterIsMe) {
            // A value of 1 or 2 moves the start 0.1 along X; any other value moves it 0.6 along X
            // and 0.6 down.
            switch(this.field_76990_c.field_78733_k.field_74320_O) {
                case 1:
                case 2: {
                    launcherOffset = new ForgeVec3d(-0.1d, 0d, 0d);
                    break;
                }
                default: {
                    launcherOffset = new ForgeVec3d(-0.6d, -0.6d, 0d);
                    break;
                }
            }
        }
        // Rotating by the negated pitch, then the negated yaw, turns the local offset to follow
        // the shooter's facing.
        launcherOffset = launcherOffset
                .rotateAroundX( -shooterRotation.pitch )
                .rotateAroundY( -shooterRotation.yaw ) ;

        ForgeVec3d launcherPos = hookShot.getLauncherPosition(tickProgress);
        launcherPos = launcherPos.add(launcherOffset);

        ForgeVec3d hookShotPos = hookShot.getPosition(tickProgress);
        // ropeVec runs from the hook to the launcher, so segment points start at the hook, which
        // sits at the translated origin, and end at the launcher.
        ForgeVec3d ropeVec = launcherPos.subtract(hookShotPos);

        HookType hookType = hookShot.getHookType();

        if(hookType.rope != null) {

            Rope rope = hookType.rope;
            float hookStrength = (hookType.hook != null) ? hookType.hook.strength : 0f;
            float tensionForce = hookShot.getTensionForce();
            // Tension relative to hook strength, e.g. tension 5 on strength 10 gives 0.5; it stays
            // 0 when the strength or the rope elasticity is zero, which also avoids dividing by
            // zero.
            float tensionFactor = ((CommonMath.notZero(hookStrength))&&(CommonMath.notZero(rope.elasticity))) ?
                    (tensionForce / hookStrength) : (0f);
            // The base width is derived from this factor within bounds from Rope.WIDTH_BOUNDS.min
            // up to the rope's own width for the shooter, or 4 for anyone else.
            float ropeWidth = CommonMath.getApproxDown(tensionFactor, new FloatBounds(
                    Rope.WIDTH_BOUNDS.min, (shooterIsMe)?(rope.width):(4f)));
            float sagging = hookShot.getSagging();
            ForgeVec3d viewPos = new ForgeVec3d(field_76990_c.field_78730_l, field_76990_c.field_78731_m, field_76990_c.field_78728_n);

            GlStateManager.func_179094_E();
            {
                GlStateManager.func_179090_x();
                GlStateManager.func_179140_f();
                GlStateManager.func_179129_p();
                GlStateManager.func_179137_b(x, y, z);

                GL11.glEnable(GL11.GL_LINE_SMOOTH);
                if(rope.color != null) GlStateManager.func_179124_c(rope.color.getRedF(), rope.color.getGreenF(), rope.color.getBlueF());

                ForgeVec3d fromPoint = ForgeVec3d.getZero();

                // Each pass draws one segment from the previous point; with 4 segments progress
                // runs 0.25, 0.5, 0.75, 1. The sag is sin(progress times pi) times sagging, so it
                // reaches the full sagging at 0.5 and is near zero at the far end. With segments 0
                // or less nothing is drawn.
                for(int i = 1; i<=rope.segments; i++) {
                    float ropeProgress = (i/((float) rope.segments));
                    float sagHeight = MathHelper.func_76126_a(ropeProgress * (float)Math.PI) * sagging;
                    ForgeVec3d toPoint = new ForgeVec3d(
                            (ropeVec.x * ropeProgress),
                            (ropeVec.y * ropeProgress) - sagHeight,
                            (ropeVec.z * ropeProgress));

                    // hookShotPos plus the local point gives that point's world position, so each
                    // segment's width uses its own distance from viewPos.
                    float viewDistance = (float) viewPos.getDistance(hookShotPos.add(toPoint));
                    // For example a distance of 20 gives 0.5; a zero distance falls back to 1.
                    float scale = CommonMath.notZero(viewDistance) ? (10 / viewDistance) : (1);

                    // The per-segment width is derived from that scale within bounds from the
                    // minimum width up to the tension-based width.
                    float ropeWidthScaled = CommonMath.getStrictApproxUp(scale, new FloatBounds(
                            Rope.WIDTH_BOUNDS.min, ropeWidth));
                    GlStateManager.func_187441_d(ropeWidthScaled);

                    GlStateManager.func_187447_r(GL11.GL_LINES);
                    {
                        GL11.glVertex3d(fromPoint.x, fromPoint.y, fromPoint.z);
                        GL11.glVertex3d(toPoint.x, toPoint.y, toPoint.z);
                    }
                    GlStateManager.func_187437_J();
                    // Carrying the end point forward joins the segments into one continuous rope.
                    fromPoint = toPoint;
                }

                GL11.glDisable(GL11.GL_LINE_SMOOTH);
                GlStateManager.func_179117_G();
                GlStateManager.func_179089_o();
                GlStateManager.func_179145_e();
                GlStateManager.func_179098_w();
            }
            GlStateManager.func_179121_F();
        }
    }

    @Override
    public void func_76986_a(HookShot hookShot, double x, double y, double z, float rotationYaw, float tickProgress) {
        // While hookingEntity holds, only the rope is drawn, not the hook.
        if (hookShot.getState() != HookShot.State.hookingEntity)
            renderShot(hookShot, x, y, z, rotationYaw, tickProgress);
        renderRope(hookShot, x, y, z, rotationYaw, tickProgress);
        super.func_76986_a(hookShot, x, y, z, rotationYaw, tickProgress);
    }

    @Override
    protected ResourceLocation func_110775_a(HookShot entity) {
        return null;
    }

    public boolean func_188295_H_() {
        return false;
    }

}
