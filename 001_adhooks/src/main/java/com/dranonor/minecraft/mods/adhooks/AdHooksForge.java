/*
 * Forge entry point, constructed by the mod loader. It initializes the shared framework and then
 * subscribes to Forge event buses, routing server ticks, player logins, level unloads and entity
 * attacks to the common logic, with client ticks added only on the client. It also creates key
 * mappings that are limited to the in-game conflict context.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.ValueHolder;
import com.dranonor.minecraft.forge.core.IForgeMod;
import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@SuppressWarnings("UnstableApiUsage")
@Mod(AdHooks.ID)
public class AdHooksForge extends AdHooks implements IForgeMod {

    public AdHooksForge(FMLJavaModLoadingContext modLoadingContext) {
        initialize(modLoadingContext);
        TickEvent.ServerTickEvent.Post.BUS.addListener(event -> MotionControllers.onServerTick());
        PlayerEvent.PlayerLoggedInEvent.BUS.addListener(event -> onPlayerLoggedIn(event.getEntity()));
        LevelEvent.Unload.BUS.addListener(event -> onLevelUnloaded(event.getLevel()));
        AttackEntityEvent.BUS.addListener(event -> {
            // The holder starts empty, and LauncherItem runs the callback only when it handles the
            // attack. The listener then returns true in that case and false otherwise, and Forge
            // cancels the attack event when a listener returns true.
            ValueHolder<Boolean> result = ValueHolder.empty();
            LauncherItem.onAttackEntity(event.getEntity().getActiveItem(), event.getEntity(), event.getTarget(),
                () -> result.set(true));
            return result.value().orElse(false);
        });
        if (isClientSide()) {
            TickEvent.ClientTickEvent.Post.BUS.addListener(event -> MotionControllers.onClientTick());
        }
    }

    @Override
    public Supplier<KeyMapping> inGameContextKeyMappingFactory(String name, InputConstants.Type type, int keyCode, KeyMapping.Category category) {
        // IN_GAME context means these keys only conflict with other bindings active during play,
        // not with screen or GUI bindings.
        return () -> new KeyMapping(name, KeyConflictContext.IN_GAME, type, keyCode, category, 0);
    }
}
