// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.advancements;

/**
 * A "has item" trigger: the item id or the item tag ("#ns:path") the player must have.
 */
public record Criterion(String item) {
}
