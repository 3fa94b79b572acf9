/*
 * Per-frame snapshot passed from extraction to submission. It holds the hook item's model state,
 * the rope state, the source hook shot and the partial tick that HookShotRenderer reads back.
 */
package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.minecraft.mods.adhooks.parts.HookShot;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.item.ItemStackRenderState;

public class HookShotRenderState extends EntityRenderState {

    public ItemStackRenderState itemState = new ItemStackRenderState();
    public RopeRenderState ropeState = new RopeRenderState();
    public HookShot hookShot;
    public float partialTick;

}
