/*
 * Keeps one motion target per entity in separate server and client maps, each created on first
 * lookup through getTarget. Each tick handler walks its side's map, applies motion to targets that
 * still exist and drops the rest.
 */
package com.dranonor.minecraft.mods.adhooks.motion;

import com.dranonor.minecraft.forge.entities.ForgeEntity;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.TickEvent;

/**
 * Tracks motion targets per entity in the relevant side maps and dispatches per-tick motion updates for server and client ticks.
 */
public class MotionController
{
    public static float mainFactor = 4f / 3;

    /**
     * Computed once at class load as 0.5 × 4/3 ≈ 0.667; later changes to mainFactor do not update
     * it.
     */
    public static float motionDamping = 0.5f * MotionController.mainFactor;

    protected static final Map<Entity, EntityTarget<?>> SERVER_TARGETS = new ConcurrentHashMap<>();

    protected static final Map<Entity, EntityTarget<?>> CLIENT_TARGETS = new ConcurrentHashMap<>();

    public static Optional<EntityTarget<?>> getTarget(Entity gotAttracted) {
        if (ForgeEntity.isClientSide(gotAttracted)) {
            return getClientTarget(gotAttracted);
        }
        else if (ForgeEntity.isServerSide(gotAttracted) && !(gotAttracted instanceof Player)) {
            // Players are excluded on the server side, so they never get a server target.
            var target = SERVER_TARGETS.computeIfAbsent(gotAttracted, e -> new EntityTarget<>(e, motionDamping));
            return Optional.of(target);
        }
        return Optional.empty();
    }

    @OnlyIn(Dist.CLIENT)
    static Optional<EntityTarget<?>> getClientTarget(Entity gotAttracted) {
        // Only the local player gets a ClientPlayerTarget; among other client entities, only items
        // get a target.
        if (gotAttracted.level().isClientSide() && gotAttracted instanceof LocalPlayer player) {
            var target = CLIENT_TARGETS.computeIfAbsent(player, k -> new ClientPlayerTarget(player, motionDamping));
            return Optional.of(target);
        }
        else if (gotAttracted instanceof ItemEntity) {
            var target = CLIENT_TARGETS.computeIfAbsent(gotAttracted, e -> new EntityTarget<>(e, motionDamping));
            return Optional.of(target);
        }
        return Optional.empty();
    }

    public static void onServerTick(TickEvent.ServerTickEvent.Post event) {
        applyTo(SERVER_TARGETS.values());
    }

    public static void onClientTick(TickEvent.ClientTickEvent.Post event) {
        applyTo(CLIENT_TARGETS.values());
    }

    protected static <T extends EntityTarget<?>> void applyTo(Collection<T> targets) {
        // Removing through the values iterator also deletes the map entry, and the concurrent map
        // tolerates this during iteration.
        var that = targets.iterator();
        while (that.hasNext()) {
            var target = that.next();
            if (target.exists())
                target.applyMotions();
            else
                that.remove();
        }
    }

}
