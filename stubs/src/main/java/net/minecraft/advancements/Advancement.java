// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.advancements;

import net.minecraft.resources.Identifier;

/**
 * The unlock advancement of a recipe: its id and the criterion that unlocks it.
 */
public record Advancement(Identifier id, String criterionName, Criterion criterion) {
}
