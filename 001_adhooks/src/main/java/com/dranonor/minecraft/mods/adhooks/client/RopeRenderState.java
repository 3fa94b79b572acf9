/*
 * Rope data for one frame, computed from a hook shot by extract and read by HookShotRenderer.
 * ropeVec runs from the shot's current position to the launcher, because the renderer draws the
 * rope starting at the shot's origin. Colour, light, sag and a width that depends on tension are
 * copied here, so drawing doesn't have to query the hook shot again.
 */
package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.common.CommonMath;
import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.ColorARGB;
import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Rope;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import net.minecraft.client.renderer.entity.EntityRenderDispatcher;

public class RopeRenderState {

    static void extract(RopeRenderState state, HookShot hookShot, EntityRenderDispatcher renderDispatcher, float partialTick, int packedLight) {
        // Takes the camera type because the launcher's position comes out differently from the
        // first-person and third-person views.
        state.launcherPos = hookShot.getLauncherPosition(renderDispatcher.options.getCameraType(), partialTick);
        state.hookShotPos = hookShot.getCurPosition(partialTick);
        state.ropeVec = state.launcherPos.subtract(state.hookShotPos);
        state.hookType = hookShot.getHookType();
        state.color = hookShot.getRope().getColor();
        state.light = packedLight;
        state.rope = state.hookType.rope;
        state.hookStrength = state.hookType.hook.getStrength();
        state.tensionForce = hookShot.getTensionForce();
        // The tension factor is tension divided by hook strength. It is set to 0 when the hook
        // strength or the rope elasticity is zero, and this also keeps the division from running
        // with a zero divisor.
        state.tensionFactor = CommonMath.notZero(state.hookStrength) && CommonMath.notZero(state.rope.getElasticity()) ? state.tensionForce / state.hookStrength : 0;
        // The drawn width is taken between the minimum of Rope.WIDTH_BOUNDS and this rope's own
        // width according to the tension factor, so the rope's thickness changes with tension.
        state.ropeWidth = new FloatBounds(Rope.WIDTH_BOUNDS.getMin(), state.rope.getWidth()).interpolateDown(state.tensionFactor);
        state.sagging = hookShot.getSagging();
    }

    public Vect3d launcherPos;
    public Vect3d hookShotPos;
    public Vect3d ropeVec;

    public HookType hookType;
    public ColorARGB color;
    public int light;
    public Rope rope;
    public float hookStrength;
    public float tensionForce;
    public float tensionFactor;
    public float ropeWidth;
    public float sagging;
}
