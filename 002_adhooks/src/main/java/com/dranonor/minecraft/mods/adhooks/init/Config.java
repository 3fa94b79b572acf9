/*
 * Builds crafting recipes for a web item, for hooks and for hook launchers, and registers them.
 * Each add method makes a main and a reserve recipe from one shared pattern and output. It passes
 * both to ForgeRegistrator.addCrafting with the registrator from Main, then saves the config the
 * recipes were built against. Hook and launcher recipes use the config and id of the objects held
 * by the given HookType.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.forge.regs.ForgeRegistrator;
import com.dranonor.minecraft.mods.adhooks.Hook;

import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Config extends ModConfig {
    
    public Config(String modId, FMLPreInitializationEvent event) {
        super(modId, event);
        save();
    }
    
    public void addWebRecipe() {
    
        // Nine characters laid out as three rows of three. The digit 1 appears where the single
        // "string" part goes.
        String pattern = 
            "101" +
            "010" +
            "101";
        
        String name   = "web";
        int    amount = 1;
        
        // The web recipe gets its own config file in the items folder
        UnitConfig         unit    = new UnitConfig(Main.getConfig().getConfigDir().resolve(ForgeLocating.Folders.items.name()), name);
        
        CraftingRecipe main = CraftingRecipe.CreateMain(unit, pattern, name, amount, new String[] {
            "string"
        });
        
        CraftingRecipe reserve = CraftingRecipe.CreateReserve(unit, pattern, name, amount, new String[] {
            "string"
        });
        
        ForgeRegistrator.addCrafting(Main.getRegistrator(), main, reserve);
        
        unit.save();
    }
    
    /**
     * Main and reserve recipes share the pattern, name and amount of 1; only their parts arrays
     * may differ.
     */
    public void addHookRecipe(HookType hookType, String pattern, String[] mainParts, String[] reserveParts) {
        int        amount = 1;
        Hook       hook   = hookType.hook;
        ForgeConfig config = hook.getConfig();
        
        // The hook's id doubles as the recipe name, so each hook type gets its own name.
        String name = hook.getId().toString();
        
        CraftingRecipe main = CraftingRecipe.CreateMain(config, pattern, name, amount, mainParts);
        CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, pattern, name, amount, reserveParts);
        
        ForgeRegistrator.addCrafting(Main.getRegistrator(), main, reserve);
        
        config.save();
    }
    
    public void addHookLauncherRecipe(HookType hookType, String mainDye, String reserveDye, String mainMaterial, String reserveMaterial) {
        ForgeConfig config = hookType.launcher.getConfig();
        
        // Digits 1 to 5 line up with the five parts below, in array order.
        String pattern = 
            "123" +
            "242" +
            "521";
        
        String name = hookType.launcher.getId().toString();
        
        // The matching hook, by id, is itself an ingredient of its launcher.
        String hook   = hookType.hook.getId().toString();
        String string = "string";
        String button = "wooden_button";
        
        CraftingRecipe main = CraftingRecipe.CreateMain(config, pattern, name, 1, new String[] {
            mainDye, mainMaterial, hook, string, button
        });
        
        // This recipe differs from the main one only in dye and material.
        CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, pattern, name, 1, new String[] {
            reserveDye, reserveMaterial, hook, string, button
        });
        
        ForgeRegistrator.addCrafting(Main.getRegistrator(), main, reserve);
        
        config.save();
    }
}
