/*
 * Registers crafting recipes for the mod's items. Each one is a main and a reserve CraftingRecipe
 * built from the same material pattern, and both are passed together to
 * ForgeRegistrator.addCrafting with Main.registrator. The web recipe keeps its settings in a
 * UnitConfig under the items folder of Main.config's directory. Hook and launcher recipes reuse
 * the ForgeConfig owned by the HookType's hook or launcher, and each method saves that config only
 * after both recipes are built.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.regs.ForgeRegistrator;
import com.dranonor.minecraft.mods.adhooks.Hook;

import cpw.mods.fml.common.event.FMLPreInitializationEvent;

public class Config extends ModConfig
{
	public Config(String modId, FMLPreInitializationEvent event) {
		super(modId, event);
		// Saving right after the base constructor writes the config out even if no recipe method
		// is ever called.
		save();
	}

	public void addWebRecipe() {
		String materialPatern = "101010101";
		String itemId = "web";
		UnitConfig config = new UnitConfig(Main.config.getConfigDir().resolve( ForgeLocating.Folders.items.name() ), itemId);
		CraftingRecipe main = CraftingRecipe.CreateMain(config, materialPatern, itemId, 1, "string");
		CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, materialPatern, itemId, 1, "string");
		ForgeRegistrator.addCrafting(Main.registrator, main, reserve);
		config.save();
	}

	public void addHookRecipe(HookType hookType, String materialPatern, String[] mainMaterials, String[] reserveMaterials) {
		int hookEssenceSize = 1;
		Hook hook = hookType.hook;
		ForgeConfig config = hook.getConfig();
		String itemId = hook.getId().toString();
		CraftingRecipe main = CraftingRecipe.CreateMain(config, materialPatern, itemId, hookEssenceSize, mainMaterials);
		CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, materialPatern, itemId, hookEssenceSize, reserveMaterials);
		ForgeRegistrator.addCrafting(Main.registrator, main, reserve);
		config.save();
	}

	public void addHookLauncherRecipe(HookType hookType, String mainDye, String reserveDye, String mainMaterial, String reserveMaterial) {
		ForgeConfig config = hookType.launcher.getConfig();
		String materialPatern = "123242521";
		String itemId = hookType.launcher.getId().toString();
		String hook = hookType.hook.getId().toString();
		String lace = "string";
		String button = "wooden_button";
		// The pattern uses the digits 1 to 5, and five materials follow the output count in the
		// order dye, material, hook, lace, button. The main and reserve recipes differ only in dye
		// and material.
		CraftingRecipe main = CraftingRecipe.CreateMain(config, materialPatern, itemId, 1, mainDye, mainMaterial, hook, lace, button);
		CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, materialPatern, itemId, 1, reserveDye, reserveMaterial, hook, lace, button);
		ForgeRegistrator.addCrafting(Main.registrator, main, reserve);
		config.save();
	}

}
