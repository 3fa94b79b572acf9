package com.dranonor.minecraft.mods.adhooks.init;

import com.dranonor.minecraft.forge.ForgeMod;
import com.dranonor.minecraft.forge.configs.UnitConfig;
import com.dranonor.minecraft.mods.adhooks.Hook;
import com.dranonor.minecraft.mods.adhooks.Launcher;
import com.dranonor.minecraft.mods.adhooks.Rope;

import java.nio.file.Path;

public enum HookType {

    PUDGE( 4.0f,0.0f,  100, 0.7f, 20, 3f,  0.0f,  0xffbf0000),
    SPEAR( 2.5f,2.0f,  60,  0.6f, 40, 4f,  0.5f,  0xbf000000  ),
    WEB(   1.0f,0.0f,  80,  0.8f, 30, 6f,  0.95f, 0xffffffff);

    public final Hook hook;
    public final Rope rope;
    public final Launcher launcher;


    /**
     * Runs once per constant when the enum is first touched. Main.instance and its config must
     * already be set by then, so the enum must not be referenced before Main.preInit calls
     * setConfig.
     */
    HookType(
            float hookStrength, float hookDamage, int durability, float reelingSpeed,
            int ropeMaxLength, float ropeWidth, float ropeElasticity, int ropeColorARGB)
    {
        final ForgeMod mod = Main.instance;
        final Path configDir = mod.getConfig().getConfigDir();

        // hook
        final UnitConfig hookConfig = new UnitConfig(configDir, "hooks", name());
        this.hook = new Hook(mod, hookConfig, this, hookStrength, hookDamage, hookStrength);

        // launcher
        final UnitConfig launcherConfig = new UnitConfig(configDir, "launchers", name());
        // The rope and the launcher read from the same launcher config file.
        this.rope = new Rope(launcherConfig, ropeMaxLength, ropeWidth, ropeElasticity, ropeColorARGB);
        this.launcher = new Launcher(mod, name(), launcherConfig, hook, durability, reelingSpeed);

        // Both files are saved only after every unit has read its values from them.
        hookConfig.save();
        launcherConfig.save();
    }

}
