/*
 * Defines the launcher variants as enum constants, and each constant builds its own Hook, Rope and
 * Launcher from its numbers when the enum class initializes. The lowercased constant name gives
 * the config section name and, from it, the hook and launcher names. synchedProperties collects
 * the three parts' synched properties for one type.
 */
package com.dranonor.minecraft.mods.adhooks.properties;

import com.dranonor.minecraft.forge.properties.synched.SynchedProperties;
import com.dranonor.minecraft.mods.adhooks.parts.Hook;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.dranonor.minecraft.mods.adhooks.parts.Rope;

import java.util.List;
import java.util.Locale;

public enum HookType {

    /**
     * The columns follow the constructor: hook strength, hook damage, durability, reeling speed,
     * rope max length, rope width, rope elasticity and rope color; hook strength also sets the
     * hook's resistance.
     */
    PUDGE( 4.0f,0.0f,  100, 0.7f, 20, 3f,  0.0f,  0xffbf0000),
    SPEAR( 2.5f,2.0f,  60,  0.6f, 40, 4f,  0.5f,  0xbf000000  ),
    WEB(   1.0f,0.0f,  80,  0.8f, 30, 6f,  0.95f, 0xffffffff),
    /** Crafted into the other launchers; it never shoots and has no config section. */
    PROTOTYPE;

    /** Every hook flies out at the same launch velocity. */
    public static final float LAUNCH_VELOCITY = 1.5f;

    public final Hook hook;
    public final Rope rope;
    public final Launcher launcher;

    HookType(
            float hookStrength, float hookDamage, int durability, float reelingSpeed,
            int ropeMaxLength, float ropeWidth, float ropeElasticity, int ropeColorARGB)
    {
        // name() is already set when a constant's constructor body runs, so PUDGE gives
        // "pudge_hook" and "pudge_launcher".
        final String name = getCategoryName();

        // hook
        this.hook = new Hook(this, Hook.Properties.of(name + "_hook")
            .strength(hookStrength).damage(hookDamage).resistance(hookStrength));

        // launcher
        this.rope = new Rope(Rope.Properties.of()
            .maxLength(ropeMaxLength).width(ropeWidth).elasticity(ropeElasticity).color(ropeColorARGB));
        this.launcher = new Launcher(this, Launcher.Properties.of(name + "_launcher")
            .durability(durability).reelingSpeed(reelingSpeed).launchVelocity(LAUNCH_VELOCITY));
    }

    /**
     * Only PROTOTYPE uses this constructor; each of its parts keeps whatever its Properties.of
     * builder starts with.
     */
    HookType()
    {
        final String name = getCategoryName();
        this.hook = new Hook(this, Hook.Properties.of(name + "_hook"));
        this.rope = new Rope(Rope.Properties.of());
        this.launcher = new Launcher(this, Launcher.Properties.of(name + "_launcher"));
    }

    /** The name of the type's config section. */
    public String getCategoryName()
    {
        return name().toLowerCase(Locale.ROOT);
    }

    public List<SynchedProperties> synchedProperties()
    {
        // List.of returns an unmodifiable list in hook, launcher, rope order, and it throws if any
        // entry is null.
        return List.of(hook.getSynchedProperties(), launcher.getSynchedProperties(), rope.getSynchedProperties());
    }
}
