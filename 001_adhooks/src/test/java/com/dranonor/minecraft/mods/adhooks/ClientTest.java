/*
 * Runs the client side under Fabric. One static client with a level and local player is set up
 * once, the mod is initialised, and its key mappings are gathered from the client options. Tests
 * check key bindings per hand and action, tooltips under Shift and Control, creative tab contents,
 * how a hooked shot is drawn, the sideways swing while hanging, and the config screen. swing
 * replaces client.level and client.player with new ones on each call, so later tests see whichever
 * it left.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adhooks.client.ControlBindings;
import com.dranonor.minecraft.mods.adhooks.network.MakeShotMsg;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The client's side of the mod, loaded by Fabric in a game that runs as a client. */
class ClientTest {

    /**
     * Static, so load and every test work on the same client and its options.
     */
    static final Minecraft client = new Minecraft();
    /**
     * Filled once in load and only read by the key-mapping test.
     */
    static final List<net.minecraft.client.KeyMapping> keys = new ArrayList<>();

    @BeforeAll
    static void load() {
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Player");
        // Only Fabric's main initialiser is called; the ten mappings found below show it also adds
        // the mod's key mappings to client.options.
        var mod = new AdHooksFabric();
        mod.onInitialize();
        // The "key.<mod id>." prefix keeps the game's own mappings out of the list.
        for (var mapping : client.options.keyMappings)
            if (mapping.getName().startsWith("key." + AdHooks.ID + ".")) keys.add(mapping);
    }

    @Test
    void keyMappingsPerHandAndActionStartOnTheGamesKeys() {
        assertEquals(10, keys.size());
        // The off-hand pulling key sits in the "adhooks:off_hand" category.
        assertEquals("adhooks:off_hand", ControlBindings.getKeyBindingFor(InteractionHand.OFF_HAND, HookShot.SynchedBools.PULLING).orElseThrow().getCategory().id().toString());
        // The off-hand launch key starts on the game's use key.
        assertEquals(client.options.keyUse.key, ControlBindings.getKeyBindingFor(InteractionHand.OFF_HAND, HookShot.SynchedBools.LAUNCHING).orElseThrow().key);
        // Jumping has one key for both hands, while launching has a separate key per hand.
        assertTrue(ControlBindings.areSameForBothHands(HookShot.SynchedBools.JUMPING));
        assertFalse(ControlBindings.areSameForBothHands(HookShot.SynchedBools.LAUNCHING));
        // The main-hand launch key clashes with attack or use (the tooltip below names attack),
        // but the main-hand jump key does not.
        assertTrue(ControlBindings.conflictsWithAttackOrUse(ControlBindings.getKeyBindingFor(InteractionHand.MAIN_HAND, HookShot.SynchedBools.LAUNCHING)));
        assertFalse(ControlBindings.conflictsWithAttackOrUse(ControlBindings.getKeyBindingFor(InteractionHand.MAIN_HAND, HookShot.SynchedBools.JUMPING)));
    }

    /**
     * Holds the given modifier key only while appendHoverText runs, collecting each tooltip line
     * as plain text.
     */
    List<String> tooltip(HookType type, int modifierKey) {
        var stack = new ItemStack(type.launcher.item.get());
        var lines = new ArrayList<String>();
        InputConstants.setKeyDown(modifierKey, true);
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> lines.add(line.getString()), TooltipFlag.NORMAL);
        // Releasing the key keeps its state from leaking into the next tooltip or test.
        InputConstants.setKeyDown(modifierKey, false);
        return lines;
    }

    @Test
    void tooltipShowsTheFiguresWithShiftAndTheKeysWithControl() {
        List<String> figures = tooltip(HookType.SPEAR, InputConstants.KEY_LSHIFT);
        // Six lines with Shift; the fourth is read from the launcher's current reeling speed, so a
        // synced value would show here too.
        assertEquals(6, figures.size());
        assertEquals("Reeling speed: " + HookType.SPEAR.launcher.getReelingSpeed(), figures.get(3));

        List<String> controls = tooltip(HookType.SPEAR, InputConstants.KEY_LCONTROL);
        // Eighteen lines with Control; the second names the launch key by the attack key's
        // translated text.
        assertEquals(18, controls.size());
        assertEquals("Launch: " + client.options.keyAttack.getTranslatedKeyMessage().getString(), controls.get(1));
    }

    @Test
    void onlyTheToolsTabListsTheHooksAndLeavesOutThePrototypeHook() {
        var tools = new ArrayList<ItemLike>();
        // Calling the event's invoker with tools::add collects exactly what the mod's listener
        // adds to the tools tab.
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).invoker().modifyEntries(tools::add);
        assertEquals(7, tools.size());
        assertFalse(tools.contains(HookType.PROTOTYPE.hook.item.get()));
        // The combat tab's callback throws, so any item the mod added there fails the test.
        ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.COMBAT).invoker().modifyEntries(item -> { throw new AssertionError(item); });
    }

    @Test
    void hookedShotIsDrawnAsItsHookAndARopeOfSixteenTubeSegmentsInTheRopesColour() {
        var server = new MinecraftServer();
        var level = server.createLevel();
        // A stone block eight blocks above the player, who looks straight up, is what the spear
        // hooks.
        level.setBlock(new BlockPos(0, 8, 0), Blocks.STONE.defaultBlockState());
        var player = Loading.playerLookingUp(level);
        var launcher = new ItemStack(HookType.SPEAR.launcher.item.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, launcher);
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        // Five server ticks are enough for the spear to reach the stone and hook it.
        for (int i = 0; i < 5; i++) server.tickServer();
        HookShot shot = Launcher.findAttachedHookShot(launcher, level).orElseThrow();
        assertTrue(shot.isHookingBlock());

        // The renderer is the one the dispatcher picks for a HookShot.
        var collector = draw(new EntityRenderDispatcher(client.options).getRenderer(shot), shot);
        assertEquals(HookType.SPEAR.hook.item.get(), collector.items.get(0).stack().getItem());
        var rope = collector.buffers.values().iterator().next().vertices;
        // Sixteen segments of sixteen vertices each make 256 vertices.
        assertEquals(16 * 4 * 4, rope.size());
        var colour = HookType.SPEAR.rope.getColor();
        // The rope's first vertex carries the rope colour's red, green, blue and alpha values
        // unchanged.
        assertEquals(List.of(colour.getRed().value, colour.getGreen().value, colour.getBlue().value, colour.getAlpha().value),
            List.of(rope.get(0).red, rope.get(0).green, rope.get(0).blue, rope.get(0).alpha));
    }

    /**
     * Runs a renderer's three steps in order: create a state, extract the shot into it at partial
     * tick 1.0, then submit into a fresh collector. The collector records the items and buffers
     * the test inspects.
     */
    static <S extends EntityRenderState> SubmitNodeCollector draw(EntityRenderer<? super HookShot, S> renderer, HookShot shot) {
        S state = renderer.createRenderState();
        renderer.extractRenderState(shot, state, 1.0F);
        var collector = new SubmitNodeCollector();
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        return collector;
    }

    /**
     * The player hangs from a spear hooked above and to the east and swings towards it; from the
     * fifth tick they face south and hold the given sideways input. Gives the client player's motion.
     */
    Vec3 swing(float xxa) {
        var server = new MinecraftServer();
        var level = server.createLevel();
        // The stone at (3, 8, 0) lies east of and above the player.
        level.setBlock(new BlockPos(3, 8, 0), Blocks.STONE.defaultBlockState());
        var player = new ServerPlayer(level, "Player");
        // Yaw -90 faces east (+x) and the negative pitch tilts the view upward, toward the stone.
        player.snapTo(0.5, 0, 0.5, -90, -65);
        level.addFreshEntity(player);
        // A new client level and player per call, so the two swings start alike.
        client.level = new ClientLevel();
        client.player = new LocalPlayer(client.level, "Player");
        // Links the server player to this client so messages between them are delivered.
        player.connectLocalClient(client);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HookType.SPEAR.launcher.item.get()));
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        for (int tick = 0; tick < 8; tick++) {
            // At tick five the view turns south (yaw 0). A positive xxa is the left input, which
            // facing south points east, the way the swing already goes.
            if (tick == 5) {
                client.player.setYRot(0);
                client.player.xxa = xxa;
            }
            client.level.tickEntities();
            // Each tick the server player takes the client player's position, rotation and motion,
            // so server-side hook logic sees where the client moved.
            player.snapTo(client.player.getX(), client.player.getY(), client.player.getZ(), client.player.getYRot(), client.player.getXRot());
            player.setDeltaMovement(client.player.getDeltaMovement());
            // The client tick event runs before the server tick, and the server tick event after
            // it, within each of the eight rounds.
            ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            server.tickServer();
            ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        }
        // The client player's motion after the eighth round.
        return client.player.getDeltaMovement();
    }

    @Test
    void theLeftKeySwingsTheHangingPlayerOnAlongTheRope() {
        Vec3 hanging = swing(0);
        Vec3 swinging = swing(1);
        // With no input the hanging player still moves east; the left input only adds to that.
        assertTrue(hanging.x > 0, "swings east towards the hook: " + hanging);
        assertTrue(swinging.x > hanging.x, swinging + " after " + hanging);
    }

    @Test
    void configScreenIsRegisteredForTheMod() {
        // A null parent screen is passed; only whether a factory exists matters.
        assertTrue(ConfigScreenFactoryRegistry.INSTANCE.createScreen(AdHooks.ID, null).isPresent());
    }
}
