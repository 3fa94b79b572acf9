/*
 * Base for recipe generators. A subclass builds its recipes in buildRecipes and saves them through
 * output, which registers each recipe in one context and its advancement in the other, under an
 * advancement-registry key made from the advancement's id.
 */
package com.dranonor.minecraft.forge.data;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.Criterion;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.recipes.ShapedRecipeBuilder;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.ItemLike;

/** The kinds of data a mod generates. */
public final class DataProviders {
    private DataProviders() {
    }

    /** Builds a mod's recipes; each saved recipe goes to the recipes and its unlock to the advancements. */
    public abstract static class RecipeProvider {
        protected final RecipeOutput output;

        protected RecipeProvider(BootstrapContext<Recipe<?>> recipes, BootstrapContext<Advancement> advancements) {
            // Each saved recipe is registered before its advancement, both through the contexts
            // given at construction.
            this.output = (key, recipe, advancement) -> {
                recipes.register(key, recipe);
                advancements.register(ResourceKey.create(Registries.ADVANCEMENT, advancement.id()), advancement);
            };
        }

        public abstract void buildRecipes();

        protected ShapedRecipeBuilder shaped(RecipeCategory category, ItemLike result, int count) {
            return new ShapedRecipeBuilder(category, result, count);
        }

        protected Criterion has(ItemLike item) {
            // The criterion text is the item's id location as a string, such as "ns:ingot".
            return new Criterion(item.asItem().getId().location().toString());
        }

        protected Criterion has(TagKey<Item> tag) {
            // A tag criterion is the tag's id with a leading '#', such as "#ns:ingots".
            return new Criterion("#" + tag.location());
        }
    }
}
