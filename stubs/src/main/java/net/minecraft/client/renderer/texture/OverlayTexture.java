// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.texture;

public class OverlayTexture {
    /** No hurt or flash tint on the vertex. */
    public static final int NO_OVERLAY = 0;
}
