/*
 * Loads the mod once through its NeoForge entry. Each test gets a new server and level with stone
 * under the player and eight blocks above, and a player at (0.5, 0, 0.5) looking straight up.
 * Client messages are handled directly with handle(level, player). tick advances the game and then
 * posts NeoForge's server tick event, which is what drives the motion controllers that move pulled
 * entities. Tests cover hooking, breaking and bouncing, dragging items, damage, refused shots,
 * repair, unhooking, loosening, tearing free, jumps and attacks.
 */
package com.dranonor.minecraft.mods.adhooks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dranonor.minecraft.mods.adhooks.client.IsLauncherLoaded;
import com.dranonor.minecraft.mods.adhooks.motion.MotionControllers;
import com.dranonor.minecraft.mods.adhooks.network.JumpBoostMsg;
import com.dranonor.minecraft.mods.adhooks.network.MakeShotMsg;
import com.dranonor.minecraft.mods.adhooks.network.TarzanJumpMsg;
import com.dranonor.minecraft.mods.adhooks.network.WatchedBoolMsg;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.parts.Launcher;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A player below a stone block shoots straight up; the server handles the client's messages. */
class GameplayTest {

    /**
     * Replaced before each test, so no shot or block carries over.
     */
    MinecraftServer server;
    ServerLevel level;
    ServerPlayer player;

    @BeforeAll
    static void load() {
        // Constructing the entry once registers the items and listeners every test relies on.
        new AdHooksNeo(BusBuilder.builder().build(), new ModContainer(AdHooks.ID));
    }

    @BeforeEach
    void world() {
        server = new MinecraftServer();
        level = server.createLevel();
        // The floor under the player, so they start on the ground.
        level.setBlock(new BlockPos(0, -1, 0), Blocks.STONE.defaultBlockState());
        // The ceiling the straight-up shots hook.
        level.setBlock(new BlockPos(0, 8, 0), Blocks.STONE.defaultBlockState());
        player = Loading.playerLookingUp(level);
    }

    /**
     * Replaces whatever was in the main hand; the returned stack is the key for finding its shot.
     */
    ItemStack hold(HookType type) {
        var stack = new ItemStack(type.launcher.item.get());
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return stack;
    }

    /** Holds a launcher of the type and shoots it, as the client's MakeShotMsg asks. */
    ItemStack shoot(HookType type) {
        var launcher = hold(type);
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        return launcher;
    }

    /**
     * Each round runs the game's tick, then the mod's tick event.
     */
    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        }
    }

    /**
     * Empty when the launcher has no attached shot.
     */
    Optional<HookShot> shot(ItemStack launcher) {
        return Launcher.findAttachedHookShot(launcher, level);
    }

    @Test
    void shotHooksTheCeilingAndPullsThePlayerUp() {
        var launcher = hold(HookType.PUDGE);
        // A new launcher is loaded; after the shot it is unloaded and has taken DAMAGE_ON_SHOT
        // damage from zero.
        assertTrue(new IsLauncherLoaded().get(launcher, null, player, 0, ItemDisplayContext.GUI));
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        assertEquals(Launcher.DAMAGE_ON_SHOT, launcher.getDamageValue());
        assertFalse(new IsLauncherLoaded().get(launcher, null, player, 0, ItemDisplayContext.GUI));

        tick(5);
        HookShot shot = shot(launcher).orElseThrow();
        assertEquals(HookShot.State.HOOKING_BLOCK, shot.getState());
        assertEquals(new BlockPos(0, 8, 0), shot.getHookedBlockPos());
        // The hook rests 0.05 below the stone's underside at y = 8.
        assertEquals(7.95, shot.getY(), 1e-3);

        tick(3);
        // Three more rounds of pulling lift the player above y = 1, off the floor.
        assertTrue(player.getY() > 1, "pulled up to " + player.getY());
    }

    @Test
    void pudgeBreaksALanternInItsWayAndTheSpearBouncesFromIron() {
        var pos = new BlockPos(0, 5, 0);
        // A lantern at y = 5 is in the upward path.
        level.setBlock(pos, Blocks.LANTERN.defaultBlockState());
        var pudge = shoot(HookType.PUDGE);
        tick(3);
        assertEquals(HookShot.State.REELING, shot(pudge).orElseThrow().getState());
        assertTrue(level.isEmptyBlock(pos));

        // An iron block at the same spot: the spear reels back from it and the block stays.
        level.setBlock(pos, Blocks.IRON_BLOCK.defaultBlockState());
        var spear = shoot(HookType.SPEAR);
        tick(3);
        assertEquals(HookShot.State.REELING, shot(spear).orElseThrow().getState());
        assertFalse(level.isEmptyBlock(pos));
    }

    @Test
    void pudgeDragsTheHookedItemToTheShootersFeet() {
        // Stone under the item two blocks east, so it rests at y = 0.
        level.setBlock(new BlockPos(2, -1, 0), Blocks.STONE.defaultBlockState());
        var item = new ItemEntity(level, 2.5, 0, 0.5, new ItemStack(Items.STRING));
        level.addFreshEntity(item);
        // Facing east with a positive, downward pitch, toward the item.
        player.snapTo(0.5, 0, 0.5, -90, 36.87F);
        var launcher = shoot(HookType.PUDGE);

        tick(1);
        HookShot shot = shot(launcher).orElseThrow();
        // One round hooks the item; two more bring it in, remove the shot and leave the item at
        // exactly the player's position.
        assertEquals(HookShot.State.HOOKING_ENTITY, shot.getState());
        tick(2);
        assertTrue(shot.isRemoved());
        assertEquals(player.position(), item.position());
    }

    @Test
    void spearHurtsTheHookedPlayerByItsDamage() {
        level.setBlock(new BlockPos(3, -1, 0), Blocks.STONE.defaultBlockState());
        var other = new ServerPlayer(level, "Other");
        // The other player stands three blocks east, facing back toward the shooter.
        other.snapTo(3.5, 0, 0.5, 90, 0);
        level.addFreshEntity(other);
        float health = other.getHealth();
        player.snapTo(0.5, 0, 0.5, -90, 0);
        var launcher = shoot(HookType.SPEAR);

        tick(2);
        assertEquals(HookShot.State.HOOKING_ENTITY, shot(launcher).orElseThrow().getState());
        // The loss equals the spear hook's damage, within 1e-6.
        assertEquals(health - HookType.SPEAR.hook.getDamage(), other.getHealth(), 1e-6);
    }

    @Test
    void brokenOrPrototypeLauncherDoesNotShoot() {
        var launcher = hold(HookType.SPEAR);
        // At maximum damage the launcher is broken.
        launcher.setDamageValue(launcher.getMaxDamage());
        new MakeShotMsg(InteractionHand.MAIN_HAND).handle(level, player);
        assertFalse(Launcher.isShotAttached(launcher));

        // The prototype launcher attaches no shot even when new.
        var prototype = shoot(HookType.PROTOTYPE);
        assertFalse(Launcher.isShotAttached(prototype));
    }

    @Test
    void aLauncherIsRepairedWithStringAlone() {
        // Checked on a launcher that has already taken a shot's damage.
        var launcher = shoot(HookType.SPEAR);
        assertTrue(launcher.isValidRepairItem(new ItemStack(Items.STRING)));
        assertFalse(launcher.isValidRepairItem(new ItemStack(Items.IRON_INGOT)));
    }

    @Test
    void unhookingSendsTheShotBackUntilItIsGone() {
        var launcher = shoot(HookType.SPEAR);
        tick(7);
        HookShot shot = shot(launcher).orElseThrow();
        assertEquals(HookShot.State.HOOKING_BLOCK, shot.getState());

        // The same message a client sends when the unhook key goes down.
        new WatchedBoolMsg(InteractionHand.MAIN_HAND, HookShot.SynchedBools.UNHOOKING, true).handle(level, player);
        tick(1);
        assertEquals(HookShot.State.REELING, shot.getState());
        // Within twenty rounds the reeling shot is gone and the launcher is free again.
        tick(20);
        assertTrue(shot.isRemoved());
        assertFalse(Launcher.isShotAttached(launcher));
    }

    @Test
    void looseningLetsOutRope() {
        var launcher = shoot(HookType.SPEAR);
        tick(7);
        HookShot shot = shot(launcher).orElseThrow();
        float ropeLength = shot.getRopeLength();

        new WatchedBoolMsg(InteractionHand.MAIN_HAND, HookShot.SynchedBools.LOOSENING, true).handle(level, player);
        tick(3);
        // Rope grows by one reeling speed per round: with the config's 0.6, three rounds add 1.8.
        assertEquals(ropeLength + 3 * HookType.SPEAR.launcher.getReelingSpeed(), shot.getRopeLength(), 1e-3);
    }

    @Test
    void aPullStrongerThanTheHookTearsItFree() {
        var launcher = shoot(HookType.SPEAR);
        tick(7);
        HookShot shot = shot(launcher).orElseThrow();
        assertEquals(HookShot.State.HOOKING_BLOCK, shot.getState());

        // Teleporting the player twelve blocks below the floor stretches the rope at once, and
        // within one round the hook lets go.
        player.snapTo(0.5, -12, 0.5, 0, -90);
        tick(1);
        assertEquals(HookShot.State.REELING, shot.getState());
    }

    @Test
    void jumpBoostLiftsThePlayerByTheLaunchersStrength() {
        new JumpBoostMsg(HookType.WEB.launcher.getJumpBoostStrength()).handle(level, player);
        // The upward motion is the launcher's jump-boost strength scaled by MotionControllers'
        // main factor.
        assertEquals(HookType.WEB.launcher.getJumpBoostStrength() * MotionControllers.getMainFactor(), player.getDeltaMovement().y, 1e-6);
    }

    @Test
    void doubleJumpInTheAirLetsGoWithTheTarzanJump() {
        var launcher = shoot(HookType.SPEAR);
        tick(7);
        HookShot shot = shot(launcher).orElseThrow();
        new WatchedBoolMsg(InteractionHand.MAIN_HAND, HookShot.SynchedBools.PULLING, true).handle(level, player);
        tick(3);
        // Three rounds of pulling lift the player off the floor before the double jump.
        assertFalse(player.onGround());

        // A double jump in the air lets go of the hook, leaving the shot reeling.
        new WatchedBoolMsg(InteractionHand.MAIN_HAND, HookShot.SynchedBools.DOUBLE_JUMPING, true).handle(level, player);
        tick(1);
        assertEquals(HookShot.State.REELING, shot.getState());

        float strength = HookType.SPEAR.launcher.getTarzanJumpStrength() * MotionControllers.getMainFactor();
        new TarzanJumpMsg(HookType.SPEAR.launcher.getTarzanJumpStrength()).handle(level, player);
        // The vertical motion is 0.42 scaled by one plus the scaled Tarzan strength.
        assertEquals(0.42 * (1 + strength), player.getDeltaMovement().y, 1e-6);
    }

    @Test
    void onlyThePudgeLauncherAttacks() {
        var target = new ItemEntity(level, 1, 0, 0, new ItemStack(Items.STRING));
        hold(HookType.SPEAR);
        // Attacking while holding a non-Pudge launcher is cancelled; with the Pudge launcher the
        // event goes through.
        assertTrue(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled());
        hold(HookType.PUDGE);
        assertFalse(NeoForge.EVENT_BUS.post(new AttackEntityEvent(player, target)).isCanceled());
    }
}
