package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.forge.math.Vect3d;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** What every loader entry must give: the registered objects, and server ticks reaching the motion controllers. */
final class Loading {
    private Loading() {
    }

    static void assertRegistered() {
        for (HookType type : HookType.values()) {
            assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, type.hook.name)).isPresent(), type.hook.name);
            assertTrue(BuiltInRegistries.ITEM.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, type.launcher.name)).isPresent(), type.launcher.name);
        }
        assertTrue(BuiltInRegistries.ENTITY_TYPE.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, "hook_shot")).isPresent());
    }

    /** A file of the mod's jar, as its loader reads it. */
    static String resource(String name) throws IOException {
        try (var in = Loading.class.getClassLoader().getResourceAsStream(name)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A player at (0.5, 0, 0.5) of the level, looking straight up. */
    static ServerPlayer playerLookingUp(ServerLevel level) {
        var player = new ServerPlayer(level, "Player");
        player.snapTo(0.5, 0, 0.5, 0, -90);
        level.addFreshEntity(player);
        return player;
    }

    /** Fires the loader's server tick on a server where an entity waits for a pull. */
    static void assertServerTickMovesPulledEntity(java.util.function.Consumer<MinecraftServer> fireServerTick) {
        var server = new MinecraftServer();
        var entity = new ItemEntity(server.createLevel(), 0, 0, 0, new ItemStack(Items.STRING));
        MotionControllers.getTarget(entity).orElseThrow().addDampedMotion(Vect3d.from(0, 1, 0));
        fireServerTick.accept(server);
        assertEquals(1, entity.getDeltaMovement().y, 1e-9);
    }
}
