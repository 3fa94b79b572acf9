/*
 * Serves as the NeoForge entry point for the mod. The constructor first hands the mod bus and
 * container to the shared base's initialize, then registers game-bus listeners. These forward
 * server ticks, player logins, level unloads and entity attacks to shared handlers, and client
 * ticks only on the client side.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.minecraft.forge.core.INeoForgeMod;
import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.mojang.blaze3d.platform.InputConstants;

import java.util.function.Supplier;

import net.minecraft.client.KeyMapping;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.settings.KeyConflictContext;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@Mod(AdHooks.ID)
public class AdHooksNeo extends AdHooks
        implements INeoForgeMod
{
    public AdHooksNeo(IEventBus modEventBus, ModContainer modContainer)
    {
        initialize(modEventBus, modContainer);

        getGameEventBus().addListener((ServerTickEvent.Pre event) -> MotionControllers.onServerTick());
        getGameEventBus().addListener((PlayerEvent.PlayerLoggedInEvent event) -> onPlayerLoggedIn(event.getEntity()));
        getGameEventBus().addListener((LevelEvent.Unload event) -> onLevelUnloaded(event.getLevel()));
    
        // Cancellation is passed as a callback, so the attack event is cancelled only if
        // onAttackEntity chooses to invoke it.
        getGameEventBus().addListener((AttackEntityEvent event) -> {
            LauncherItem.onAttackEntity(
                event.getEntity().getActiveItem(),
                event.getEntity(),
                event.getTarget(),
                ()-> event.setCanceled(true)
            );
        });
    
    
        // On a dedicated server this listener is never registered, so onClientTick is not reached
        // from here.
        if (isClientSide())
        {
            getGameEventBus().addListener((ClientTickEvent.Pre event) -> MotionControllers.onClientTick());
        }
    }

    @Override
    public Supplier<KeyMapping> inGameContextKeyMappingFactory(
            final String name, final InputConstants.Type inputType,final int keyCode, final KeyMapping.Category category)
    {
        // Each get() builds a new KeyMapping with the in-game conflict context, deferring
        // construction until the supplier is called.
        return ()-> new KeyMapping(name, KeyConflictContext.IN_GAME, inputType, keyCode, category);
    }
}
