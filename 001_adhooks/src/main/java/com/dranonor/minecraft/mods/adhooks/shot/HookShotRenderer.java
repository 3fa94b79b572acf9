/*
 * Draws a fired hook shot on the client as a flat icon, plus the rope from it back to the shooter.
 * func_76986_a is the entry point: it calls renderShot unless the shot is hooking an entity, then
 * always calls renderRope. Both methods work in a frame translated to the shot's render position
 * x, y, z, and both wrap their GL changes in a push/pop pair. The texture is bound inside
 * renderShot through getTextureLocation, not through func_110775_a.
 */
package com.dranonor.minecraft.mods.adhooks.shot;

import com.dranonor.common.CommonMath;
import com.dranonor.common.CommonString;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.ForgeRendering;
import com.dranonor.minecraft.forge.entities.ForgeEntity;
import com.dranonor.minecraft.forge.entities.Rotation;
import com.dranonor.minecraft.forge.math.Vec3d;
import com.dranonor.minecraft.mods.adhooks.Rope;
import com.dranonor.minecraft.mods.adhooks.init.HookType;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.Render;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.MathHelper;
import net.minecraft.util.ResourceLocation;

import static org.lwjgl.opengl.GL11.*;

@SideOnly(Side.CLIENT)
public class HookShotRenderer extends Render
{

    public HookShotRenderer() { }

    /**
     * Builds the texture name from the hook's unitName plus an underscore and the postfix. Postfix
     * "back" gives unitName_back, and an empty postfix gives unitName alone. A missing hook type
     * or hook gives the base name "null".
     */
    public ResourceLocation getTextureLocation(HookType hookType, String namePostfix) {
        String name = ((hookType != null && hookType.hook != null)
            ? hookType.hook.getId().unitName
            : "null") + (CommonString.isNullOrEmpty(namePostfix) ? "" : '_' + namePostfix);
        return ForgeLocating.itemTexture("AdHooks", name);
    }

    public ResourceLocation getTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "");
    }

    public ResourceLocation getBackTextureLocation(HookType hookType) {
        return getTextureLocation(hookType, "back");
    }

    public void renderShot(HookShot hookShot, double x, double y, double z, float yaw, float tickProgress) {
        if (hookShot == null || hookShot.getHookType() == null) return;

        Tessellator tess = Tessellator.field_78398_a;
        HookType hookType = hookShot.getHookType();
        Rotation shotRotation = hookShot.getRotation(tickProgress);

        glPushMatrix();
        glTranslated(x, y, z);
        {
            glRotatef(shotRotation.yaw - 90.0F, 0.0F, 1.0F, 0.0F);
            glRotatef(shotRotation.pitch, 0.0F, 0.0F, 1.0F);

            // The web shot shows its back texture turned 90 degrees about Y. Every other type
            // shows the front texture turned 180 degrees and tilted 45 degrees about Z.
            switch (hookType) {
                case web:
                    func_110776_a(getBackTextureLocation(hookType));
                    glRotated(90D, 0.0, 1.0, 0.0);
                    break;
                default:
                    func_110776_a(getTextureLocation(hookType));
                    glRotated(180D, 0.0, 1.0, 0.0);
                    glRotated(45D, 0.0, 0.0, 1.0);
            }

            double scale = 0.5;
            // GL_RESCALE_NORMAL keeps normals unit length after the 0.5 scale below, and it is
            // switched off again before the pop.
            glEnable(GL_RESCALE_NORMAL);
            glScaled(scale, scale, scale);

            switch (hookType) {
                case web:
                    glTranslated(-0.5, -0.5, 0.0);
                    break;
                default:
                    glTranslated(-0.9, -0.1, 0.0);
            }

            if (hookType.hook != null)
                ForgeRendering.renderLike2D(tess, hookType.hook.getIcon());
            glDisable(GL_RESCALE_NORMAL);
        }
        glPopMatrix();
    }

    public void renderRope(HookShot hookShot, double x, double y, double z, float rotationYaw, float tickProgress) {
          if (hookShot == null) return;
        EntityLivingBase shooter = hookShot.getThrower();
          if (shooter == null) return;

        Rotation shooterRotation = ForgeEntity.getRotation(shooter, tickProgress);
        boolean shooterIsMe = shooter == Minecraft.func_71410_x().field_71439_g;
        Vec3d launcherOffset;

        // For the local player, view modes 1 and 2 use a fixed offset. Any other mode rotates a
        // small offset by the player's pitch and then yaw, so the rope end follows the look
        // direction. Other players get a fixed offset 1.0 above their position.
        if (shooterIsMe) {
            switch (this.field_76990_c.field_78733_k.field_74320_O) {
                case 1:
                case 2:
                    launcherOffset = new Vec3d(-0.1D, -0.8D, 0.0D);
                    break;
                default:
                    launcherOffset = new Vec3d(-0.1D, -0.1D, 0.0D);
                    launcherOffset = launcherOffset
                        .rotateAroundX(-shooterRotation.pitch)
                        .rotateAroundY(-shooterRotation.yaw);
            }
        } else {
            launcherOffset = new Vec3d(-0.1D, 1.0D, 0.0D);
        }

        Vec3d launcherPos = ForgeEntity.getPosition(shooter, tickProgress).add(launcherOffset);
        Vec3d hookShotPos = hookShot.getPosition(tickProgress);
        // ropeVec runs from the shot to the launcher. In the frame translated to the shot, the
        // rope therefore starts at the origin and ends at ropeVec.
        Vec3d ropeVec = launcherPos.subtract(hookShotPos);
        HookType hookType = hookShot.getHookType();

        if (hookType != null && hookType.rope != null) {
            Rope rope = hookType.rope;

            float hookStrength = (hookType.hook != null) ? hookType.hook.strength : 0.0F;
            float tensionForce = hookShot.getTensionForce();
            // Tension divided by hook strength picks the width. The cap is the rope's own width
            // for the local shooter and 4 for anyone else. If strength or elasticity is zero the
            // factor falls back to 0, which also avoids dividing by zero.
            float tensionFactor = (CommonMath.notZero(hookStrength) && CommonMath.notZero(rope.elasticity))
                ? (tensionForce / hookStrength) : 0.0F;
            float ropeWidth = CommonMath.Approx.down(tensionFactor, new FloatBounds(Rope.WIDTH_BOUNDS.min, shooterIsMe ? rope.width : 4.0F));
            float sagging = hookShot.getSagging();

            // Camera
            Vec3d viewPos = new Vec3d(
                this.field_76990_c.field_78730_l,
                this.field_76990_c.field_78731_m,
                this.field_76990_c.field_78728_n
            );

            glPushMatrix();
            {
                glDisable(GL_TEXTURE_2D);
                glDisable(GL_LIGHTING);
                glEnable(GL_LINE_SMOOTH);
                glTranslated(x, y, z);

                if (rope.color != null) {
                    glColor3f(rope.color.getRedF(), rope.color.getGreenF(), rope.color.getBlueF());
                }

                Vec3d fromPoint = Vec3d.getZero();
                // Each slice ends at i/slicesNumber along ropeVec, lowered by sin(progress*pi)
                // times sagging, so both ends stay fixed and the middle sags most. For example,
                // with 4 slices, i = 2 gives progress 0.5 and the full sag, while i = 4 gives
                // sin(pi), about 0, and lands on ropeVec. A slice count of zero or less draws
                // nothing.
                for (int i = 1; i <= rope.slicesNumber; i++) {
                    float ropeProgress = ((float) i) / (float) rope.slicesNumber;
                    float sagHeight = MathHelper.func_76126_a(ropeProgress * (float) Math.PI) * sagging;
                    Vec3d toPoint = new Vec3d(
                        (ropeVec.x * ropeProgress),
                        (ropeVec.y * ropeProgress) - sagHeight,
                        (ropeVec.z * ropeProgress)
                    );

                    // Width shrinks with the distance from the camera to the segment's world end
                    // point. At distance 20 the scale is 0.5, and a zero distance falls back to 1.
                    // Approx.strictUp then fits the result between the minimum width and
                    // ropeWidth.
                    float viewDistance = (float) viewPos.getDistance(hookShotPos.add(toPoint));
                    float scale = CommonMath.notZero(viewDistance) ? (10.0F / viewDistance) : 1.0F;
                    float ropeWidthScaled = CommonMath.Approx.strictUp(scale,  new FloatBounds(Rope.WIDTH_BOUNDS.min, ropeWidth));
                    glLineWidth(ropeWidthScaled);
                    // Each segment gets its own glBegin/glEnd because glLineWidth may not be
                    // called between them.
                    glBegin(GL_LINES);
                    {
                        glVertex3d(fromPoint.x, fromPoint.y, fromPoint.z);
                        glVertex3d(toPoint.x, toPoint.y, toPoint.z);
                    }
                    glEnd();
                    fromPoint = toPoint;
                }

                // Turns texture and lighting back on after the flat lines so later rendering gets
                // them again.
                glEnable(GL_LIGHTING);
                glEnable(GL_TEXTURE_2D);
                glDisable(GL_LINE_SMOOTH);
            }
            glPopMatrix();
        }
    }

    public void func_76986_a(Entity entity, double x, double y, double z, float yaw, float tickProgress) {
        if (entity instanceof HookShot) {
            HookShot hookShot = (HookShot)entity;
            if (hookShot.getState() != HookShot.State.HOOKING_ENTITY)
                 renderShot(hookShot, x, y, z, yaw, tickProgress);
            renderRope(hookShot, x, y, z, yaw, tickProgress);
        }
    }

    /**
     * No texture is supplied here; renderShot binds its own through func_110776_a.
     */
    protected ResourceLocation func_110775_a(Entity entity) {
        return null;
    }
}
