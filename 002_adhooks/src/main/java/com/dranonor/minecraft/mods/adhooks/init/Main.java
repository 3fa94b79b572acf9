/*
 * Forge mod entry point that sets up the hook launchers across the load phases. Pre-initialization
 * loads the mod config and makes every HookType constant build its parts. It then registers
 * crafting recipes, each with a main and a reserve variant, saves the config each recipe was built
 * from, and calls the base class last. Initialization registers the key-press network message and
 * the hook shot entity, and on the client the shot renderer is registered as well. Missing-mapping
 * events remap items saved under old names to the current hooks and launchers.
 */
package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.ForgeLocating;
import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.ForgeConfig;
import com.dranonor.minecraft.forge.configs.ModConfig;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.forge.materials.CraftingRecipe;
import com.dranonor.minecraft.mods.adhooks.Hook;
import com.dranonor.minecraft.mods.adhooks.Launcher;
import com.dranonor.minecraft.mods.adhooks.shot.HookShot;
import com.dranonor.minecraft.mods.adhooks.shot.HookShotRenderFactory;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLMissingMappingsEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.registry.GameRegistry;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

@Mod(modid = Main.ID,
        name = Main.NAME,
        version = "1.11.2-2.0.3.0",
        acceptedMinecraftVersions = "[1.11.2]",
        dependencies = "required-after:forgeendertech@[2.0.4.0,)")
public class Main extends ForgeMod {
    public static final String ID = "adhooks";
    public static final String NAME = "Advanced Hook Launchers";
    @Mod.Instance(ID)
    public static Main instance;

    @Override
    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        printInitMsg(event);
        // This must come first, because addWebRecipe reads the config directory through getConfig.
        this.setConfig(new ModConfig(getId(), event));

        // Initialization of all hooks & launchers
        HookType.values();

        this.addWebRecipe();

        // Each hook recipe has a main component set and a reserve set; only the web hook uses the
        // same set for both.
        this.addHookRecipe(HookType.PUDGE, "011 101 200", new String[]{"steel_ingot", "stick"}, new String[]{"iron_ingot", "stick"});
        this.addHookRecipe(HookType.SPEAR, "001 020 100", new String[]{"steel_ingot", "stick"}, new String[]{"iron_ingot", "stick"});
        this.addHookRecipe(HookType.WEB,   "001 020 200", new String[]{"web", "string"},        new String[]{"web", "string"});

        // The arguments are main dye, reserve dye, main material and reserve material;
        // addLauncherRecipe adds the hook itself, string and a wooden button.
        this.addLauncherRecipe(HookType.PUDGE, "dye:1",  "dye:1",  "harden_leather", "leather");
        this.addLauncherRecipe(HookType.SPEAR, "dye:8",  "dye:0",  "steel_ingot",    "iron_ingot");
        this.addLauncherRecipe(HookType.WEB,   "dye:8",  "dye:12", "mithril_ingot",  "obsidian");

        super.preInit(event);
    }

    @Mod.EventHandler
    @SideOnly(Side.CLIENT)
    public void preInitClient(FMLPreInitializationEvent event) {
        getRegistrator().registerRenderingHandler(HookShot.class, new HookShotRenderFactory());
    }

    @Override
    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        printInitMsg(event);
        getRegistrator().registerNetMessageForServer(Launcher.KeyPressedMsg.class, new Launcher.KeyPressedMsg());

        getRegistrator().registerEntity(this, ID, HookShot.class,
                HookShot.RENDER_DISTANCE, 20, false);

        super.init(event);
    }

    @Override
    @Mod.EventHandler
    public void postInit(FMLPostInitializationEvent event) {
        printInitMsg(event);
        super.postInit(event);
    }

    // Mapping hooks to old ids
    @Mod.EventHandler
    public void onMissingMappings(FMLMissingMappingsEvent event) {
        final Map<String, Hook> hookMap = new HashMap<>();
        final Map<String, Launcher> launcherMap = new HashMap<>();

        // Each key joins the old prefix to the lowercased constant name, so PUDGE gives
        // "hookpudge" and "hooklauncherpudge"; PROTOTYPE gets keys too.
        for (HookType element : HookType.values()) {
            hookMap.put("hook" + element.name().toLowerCase(Locale.ROOT), element.hook);
            launcherMap.put("hooklauncher" + element.name().toLowerCase(Locale.ROOT), element.launcher);
        }

        for (FMLMissingMappingsEvent.MissingMapping mapping : event.get()) {
            // The name is lowercased so the lookup matches the lowercase keys built above,
            // whatever case the saved name used.
            final String oldName = mapping.resourceLocation.func_110623_a().toLowerCase(Locale.ROOT);
            // Only item mappings are handled, and names found in neither map are left alone. No
            // name can be a key in both maps, so each mapping gets at most one remap.
            if (mapping.type == GameRegistry.Type.ITEM) {
                Hook hook = hookMap.get(oldName);
                Launcher launcher = launcherMap.get(oldName);
                if (hook != null) mapping.remap(hook);
                if (launcher != null) mapping.remap(launcher);
            }
        }
    }

    public String getId() {
        return ID;
    }

    public String getName() {
        return NAME;
    }

    public ForgeMod getInstance() {
        return instance;
    }

    private void addWebRecipe() {
        final String pattern = "101 010 101";
        final String web = "web";

        // The web recipe has no HookType part to hold its config, so it gets a standalone config
        // in the items folder, named by the upper-case constant name.
        UnitConfig config = new UnitConfig(getConfig().getConfigDir(), ForgeLocating.Folders.items.name(), HookType.WEB.name());

        // The main and reserve recipes both craft one web from string with the same pattern.
        CraftingRecipe main = CraftingRecipe.CreateMain(config, pattern, web, 1, new String[]{"string"});
        CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, pattern, web, 1, new String[]{"string"});

        getRegistrator().addCrafting(main, reserve);

        config.save();
    }

    private void addHookRecipe(HookType hookType, String pattern, String[] mainComponents, String[] reserveComponents) {
        final int amount = 1;

        Hook hook = hookType.hook;
        // Both recipes are built from the hook's own config, which is saved once after both are
        // registered.
        ForgeConfig config = hook.getConfig();
        String id = hook.getStringId();

        CraftingRecipe main = CraftingRecipe.CreateMain(config, pattern, id, amount, mainComponents);
        CraftingRecipe reserve = CraftingRecipe.CreateReserve(config, pattern, id, amount, reserveComponents);

        getRegistrator().addCrafting(main, reserve);

        config.save();
    }

    private void addLauncherRecipe(HookType hookType, String mainDye, String reserveDye, String mainMaterial, String reserveMaterial) {
        ForgeConfig config = hookType.launcher.getConfig();

        // Every launcher uses this same pattern; only the dye and the material change, between
        // types and between main and reserve.
        String pattern = "123 242 521";

        String launcher = hookType.launcher.getStringId();
        String hook = hookType.hook.getStringId();
        String reel = "string";
        String button = "wooden_button";

        CraftingRecipe main = CraftingRecipe.CreateMain(
                config, pattern, launcher, 1,
                new String[]{mainDye, mainMaterial, hook, reel, button}
        );

        CraftingRecipe reserve = CraftingRecipe.CreateReserve(
                config, pattern, launcher, 1,
                new String[]{reserveDye, reserveMaterial, hook, reel, button}
        );

        getRegistrator().addCrafting(main, reserve);

        config.save();
    }

}
