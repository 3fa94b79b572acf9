/*
 * Tests the common config file and server-to-client setting sync through the NeoForge entry. The
 * mod and its bus are static, so the class loads the mod once and all its tests share one config.
 * The last test rewrites that file and restores it in a finally block.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adhooks.network.MakeShotMsg;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.dranonor.minecraft.mods.adhooks.properties.SynchronizedProperties;

import java.nio.file.Files;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.TagsUpdatedEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;

import org.junit.jupiter.api.Test;

class SynchronizedSettingsTest {

    /**
     * The same bus is posted to for config reloads in two of the tests.
     */
    static final IEventBus modBus = BusBuilder.builder().build();
    static final AdHooksNeo mod = new AdHooksNeo(modBus, new ModContainer(AdHooks.ID));

    @Test
    void configHoldsASectionPerHookTypeExceptPrototype() throws Exception {
        // Sections are "[<type>.<part>]" for pudge, spear and web with parts Hook, Launcher and
        // Rope; no prototype section is written.
        String config = Files.readString(mod.getCommonConfig().getPath());
        for (String section : new String[] { "pudge", "spear", "web" })
            for (String part : new String[] { "Hook", "Launcher", "Rope" })
                assertTrue(config.contains("[" + section + "." + part + "]"), section + "." + part);
        assertFalse(config.contains("[prototype"));
        // The exact tab-indented text: a comment, the range 0.1 to 4.0, then the default 0.6.
        assertTrue(config.contains("# Controls how fast the launcher reels in the rope\n\t# Range: 0.1 ~ 4.0\n\treelingSpeed = 0.6"));
    }

    @Test
    void playerUsesTheServersValuesUntilTheLevelUnloads() {
        var server = new MinecraftServer();
        var serverPlayer = new ServerPlayer(server.createLevel(), "Player");
        serverPlayer.level().addFreshEntity(serverPlayer);
        var client = new Minecraft();
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Player");
        // Starting the server comes after both sides exist and before any message is sent.
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));

        var fromServer = new SynchronizedProperties();
        // Two lines in the sync format; handle splits each at its first '='.
        fromServer.values = "SPEAR.Launcher.reelingSpeed=2.5\nWEB.Rope.maxLength=12";
        fromServer.sendToPlayer(serverPlayer);
        // The values apply as soon as sendToPlayer returns, with no tick in between.
        assertEquals(2.5F, HookType.SPEAR.launcher.getReelingSpeed());
        assertEquals(12, HookType.WEB.rope.getMaxLength());

        NeoForge.EVENT_BUS.post(new LevelEvent.Unload(client.level));
        // Unloading the client level puts both back to the config's 0.6 and 30.
        assertEquals(0.6F, HookType.SPEAR.launcher.getReelingSpeed());
        assertEquals(30, HookType.WEB.rope.getMaxLength());
        Minecraft.close();
    }

    @Test
    void aPlayerPlayingElsewhereIsSentTheValuesAtLoginAndAfterAReload() {
        var server = new MinecraftServer();
        var other = new ServerPlayer(server.createLevel(), "Second");
        other.level().addFreshEntity(other);
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));

        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
        modBus.post(new ModConfigEvent.Reloading());
        NeoForge.EVENT_BUS.post(new TagsUpdatedEvent(new RegistryAccess() {}, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
        var sent = other.connection.getSent();
        // Login, reload and tags update together send three packets to this player.
        assertEquals(3, sent.size());
        var settings = (SynchronizedProperties) ((ClientboundCustomPayloadPacket) sent.get(1)).payload();
        // The second packet is read as the settings message, and the trailing "\n" means
        // reelingSpeed is not its last line.
        assertTrue(settings.values.contains("SPEAR.Launcher.reelingSpeed=0.6\n"));
    }

    @Test
    void listedHookableBlocksAreTheOnlyOnesTheHookHolds() throws Exception {
        var file = mod.getCommonConfig().getPath();
        String original = Files.readString(file);
        // The finally block restores the file and reloads even when an assertion fails.
        try {
            listedHookableBlocksAreTheOnlyOnesTheHookHolds(file, original);
        } finally {
            // The config file is the one every test class loads.
            Files.writeString(file, original);
            modBus.post(new ModConfigEvent.Reloading());
        }
    }

    void listedHookableBlocksAreTheOnlyOnesTheHookHolds(java.nio.file.Path file, String original) throws Exception {
        // The regex matches the first empty hookableBlocks list in the file. The shots below use
        // the Pudge launcher, so that entry must be the Pudge hook's.
        Files.writeString(file, original.replaceFirst("hookableBlocks = \\[]", "hookableBlocks = [\"minecraft:oak_planks\"]"));
        // The reload makes the edited list the one the hook tests against.
        modBus.post(new ModConfigEvent.Reloading());

        var server = new MinecraftServer();
        var level = server.createLevel();
        level.setBlock(new BlockPos(0, 5, 0), Blocks.STONE.defaultBlockState());
        var player = Loading.playerLookingUp(level);
        var launcher = new ItemStack(HookType.PUDGE.launcher.item.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, launcher);

        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        HookShot shot = Launcher.findAttachedHookShot(launcher, level).orElseThrow();
        // Only the game's tick runs here; the shot's state changes without the mod's tick event.
        for (int i = 0; i < 5; i++) server.tickServer();
        assertEquals(HookShot.State.REELING, shot.getState());

        level.setBlock(new BlockPos(0, 5, 0), Blocks.OAK_PLANKS.defaultBlockState());
        // Frees the launcher from the first shot so the next MakeShotMsg gives it a new attached
        // one.
        Launcher.unattach(launcher);
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        shot = Launcher.findAttachedHookShot(launcher, level).orElseThrow();
        for (int i = 0; i < 5; i++) server.tickServer();
        // Oak planks are listed, so the same shot path now hooks instead of reeling.
        assertEquals(HookShot.State.HOOKING_BLOCK, shot.getState());
    }
}
