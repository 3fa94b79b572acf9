// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.state.level;

/** The camera of the frame being drawn; the mod only passes it on. */
public class CameraRenderState {
}
