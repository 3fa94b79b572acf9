/*
 * Generates shaped crafting recipes: one per hook (pudge, spear, web), one for the prototype
 * launcher, and one per typed launcher made from the prototype, its hook, string and two dye tags.
 * buildRecipes drives this by feeding the inherited output to each helper. Hook and launcher
 * ingredients come from HookType's registry objects, so those items must be registered before
 * recipes are built. Ingredients given as "c" namespace tags accept any item carrying the tag, not
 * just the vanilla ones.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.data.DataProviders;
import com.dranonor.minecraft.forge.data.TagHelper;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import net.minecraft.advancements.Advancement;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeOutput;
import net.minecraft.data.worldgen.BootstrapContext;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;

public class Recipes extends DataProviders.RecipeProvider {

    /**
     * Common tags in the "c" namespace shared by several recipes below.
     */
    static final TagKey<Item> INGOTS_IRON = TagHelper.createItemTag("c", "ingots/iron");
    static final TagKey<Item> RODS_WOODEN = TagHelper.createItemTag("c", "rods/wooden");
    static final TagKey<Item> STRINGS = TagHelper.createItemTag("c", "strings");
    static final TagKey<Item> BUTTONS = TagHelper.createItemTag("c", "buttons");

    public Recipes(BootstrapContext<Recipe<?>> recipeOutput,
                   BootstrapContext<Advancement> advancementOutput) {
        super(recipeOutput, advancementOutput);
    }

    /**
     * Prototype launcher: five iron ingots, two buttons and repeaters in two opposite corners. It
     * unlocks once the player has a repeater.
     */
    protected void prototype(RecipeOutput output) {
        //-- @formatter:off
        this.shaped(RecipeCategory.TOOLS, getPrototype(), 1)
                .pattern("RBN")
                .pattern("BNN")
                .pattern("NNR")
                .define('N', INGOTS_IRON)
                .define('B', BUTTONS)
                .define('R', Items.REPEATER)
                .unlockedBy("has_item", has(Items.REPEATER))
                .save(output);
        //-- @formatter:on
    }

    /**
     * Pudge hook: four iron ingots curved around an empty centre, with a tripwire hook in the
     * bottom-left corner.
     */
    protected void pudgeHook(RecipeOutput output) {
        //-- @formatter:off
            this.shaped(RecipeCategory.TOOLS, HookType.PUDGE.hook.item.get(), 1)
                    .pattern(" NN")
                    .pattern("N N")
                    .pattern("T  ")
                    .define('N', INGOTS_IRON)
                    .define('T', Items.TRIPWIRE_HOOK)
                    .unlockedBy("has_item", has(Items.TRIPWIRE_HOOK))
                    .save(output);
        //-- @formatter:on
    }

    /**
     * Spear hook: three iron ingots, a wooden rod in the centre and a tripwire hook bottom-left.
     * The rod is what sets it apart from the pudge pattern.
     */
    protected void spearHook(RecipeOutput output) {
        //-- @formatter:off
            this.shaped(RecipeCategory.TOOLS, HookType.SPEAR.hook.item.get(), 1)
                    .pattern(" NN")
                    .pattern(" RN")
                    .pattern("T  ")
                    .define('N', INGOTS_IRON)
                    .define('R', RODS_WOODEN)
                    .define('T', Items.TRIPWIRE_HOOK)
                    .unlockedBy("has_item", has(Items.TRIPWIRE_HOOK))
                    .save(output);
        //-- @formatter:on
    }

    /**
     * Web hook: a cobweb top-right and two strings running diagonally to the bottom-left. It
     * unlocks on having a cobweb.
     */
    protected void webHook(RecipeOutput output) {
        //-- @formatter:off
            this.shaped(RecipeCategory.TOOLS, HookType.WEB.hook.item.get(), 1)
                    .pattern("  W")
                    .pattern(" S ")
                    .pattern("S  ")
                    .define('W', Items.COBWEB)
                    .define('S', STRINGS)
                    .unlockedBy("has_item", has(Items.COBWEB))
                    .save(output);
        //-- @formatter:on
    }

    /**
     * Five strings in an X pattern make one cobweb; any item in the strings tag unlocks it.
     */
    protected void cobweb(RecipeOutput output) {
        //-- @formatter:off
        this.shaped(RecipeCategory.TOOLS, Items.COBWEB, 1)
                .pattern("S S")
                .pattern(" S ")
                .pattern("S S")
                .define('S', STRINGS)
                .unlockedBy("has_item", has(STRINGS))
                .save(output);
        //-- @formatter:on
    }

    /**
     * Upgrades the prototype launcher in the centre slot using the type's hook top-right, two
     * strings, two casing-dye slots and one stripes-dye slot. Keys are case sensitive, so 's'
     * (stripes dye) and 'S' (string) are separate ingredients.
     */
    protected void launcher(HookType type,
                            TagKey<Item> casingDye,
                            TagKey<Item> stripesDye,
                            RecipeOutput output) {
        //-- @formatter:off
        this.shaped(RecipeCategory.TOOLS, type.launcher.item.get(), 1)
                .pattern(" cH")
                .pattern("cLS")
                .pattern("sS ")
                .define('L', getPrototype())
                .define('H', type.hook.item.get())
                .define('S', STRINGS)
                .define('c', casingDye)
                .define('s', stripesDye)
                .unlockedBy("has_item", has(getPrototype()))
                .save(output);
        //-- @formatter:on
    }

    /**
     * The prototype launcher's item serves both as an ingredient and as the unlock trigger for
     * every launcher.
     */
    private Item getPrototype() {
        return HookType.PROTOTYPE.launcher.item.get();
    }

    /**
     * Builds a common dye tag from the colour name; for example, DyeColor.GRAY gives the tag
     * "c:dyes/gray".
     */
    protected TagKey<Item> dyeTag(DyeColor color) {
        return TagHelper.createItemTag("c", "dyes/" + color.getName());
    }

    /**
     * Emits the three hook recipes, the prototype launcher and one launcher per typed hook. Pudge
     * uses gray casing with yellow stripes; the prototype gets no typed launcher recipe here.
     */
    @Override
    public void buildRecipes() {
        // Recipes are written to the inherited output field rather than to a parameter.
        pudgeHook(output);
        spearHook(output);
        webHook(output);
        //--
        prototype(output);
        //--
        launcher(HookType.PUDGE, dyeTag(DyeColor.GRAY), dyeTag(DyeColor.YELLOW), output);
        // Spear launcher uses white casing with gray stripes.
        launcher(HookType.SPEAR, dyeTag(DyeColor.WHITE), dyeTag(DyeColor.GRAY), output);
        // Web launcher uses blue casing with white stripes.
        launcher(HookType.WEB, dyeTag(DyeColor.BLUE), dyeTag(DyeColor.WHITE), output);
    }
}
