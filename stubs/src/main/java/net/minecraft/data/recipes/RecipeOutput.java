// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.data.recipes;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.crafting.Recipe;

public interface RecipeOutput {
    void accept(ResourceKey<Recipe<?>> key, Recipe<?> recipe, Advancement advancement);
}
