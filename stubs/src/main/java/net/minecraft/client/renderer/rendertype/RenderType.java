// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

/** A kind of drawing and its texture; nothing is drawn here, so it only names them. */
public record RenderType(String name, Identifier texture) {
}
