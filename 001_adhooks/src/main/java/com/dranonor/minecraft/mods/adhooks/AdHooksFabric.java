/*
 * Fabric entry point that connects the shared AdHooks handlers and MotionControllers to Fabric's
 * server, player, level and client events. Tick callbacks drive MotionControllers on each side.
 * Attacks are routed through LauncherItem, which can cancel them. Registrations that need the
 * client run only on the client side. Key mappings are built lazily through the supplier factory.
 */
package com.dranonor.minecraft.mods.adhooks;

import com.dranonor.common.ValueHolder;
import com.dranonor.minecraft.forge.client.ClientHelpers;
import com.dranonor.minecraft.forge.core.IFabricMod;
import com.dranonor.minecraft.mods.adhooks.items.LauncherItem;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.mojang.blaze3d.platform.InputConstants;

import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.client.KeyMapping;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionResult;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;

public class AdHooksFabric extends AdHooks implements IFabricMod {

    @Override
    public void onInitialize() {
        IFabricMod.super.onInitialize();

        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer instance) -> MotionControllers.onServerTick());
        ServerPlayerEvents.JOIN.register(this::onPlayerLoggedIn);
        ServerLevelEvents.UNLOAD.register((instance, level) -> onLevelUnloaded(level));

        // The holder starts empty and is filled only if LauncherItem invokes the cancel callback.
        // In that case FAIL stops the attack. Otherwise PASS lets later callbacks and vanilla
        // handling proceed.
        AttackEntityCallback.EVENT.register((player, level, hand, entity, hitResult) -> {
            ValueHolder<InteractionResult> result = ValueHolder.empty();
            LauncherItem.onAttackEntity(player.getActiveItem(), player, entity, () -> result.set(InteractionResult.FAIL));
            return result.value().orElse(InteractionResult.PASS);
        });

        if (isClientSide()) {
            // On disconnect the current client level, if any, goes through the same unload handler
            // used for server levels. Nothing happens when no client level is present.
            ClientPlayConnectionEvents.DISCONNECT.register((listener, minecraft) -> ClientHelpers.getClientLevel().ifPresent(this::onLevelUnloaded));
            ClientTickEvents.END_CLIENT_TICK.register((instance) -> MotionControllers.onClientTick());

            // Uses the NeoForge configuration screen, keyed by this mod's id, through the config
            // API port.
            ConfigScreenFactoryRegistry.INSTANCE.register(getId(), ConfigurationScreen::new);
        }
    }

    @Override
    public Supplier<KeyMapping> inGameContextKeyMappingFactory(String name, InputConstants.Type type, int keyCode, KeyMapping.Category category) {
        // Each get() on the returned supplier constructs a new KeyMapping.
        return () -> new KeyMapping(name, type, keyCode, category);
    }

}
