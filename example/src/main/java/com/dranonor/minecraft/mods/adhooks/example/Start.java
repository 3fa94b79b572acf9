/*
 * The start example: plays the loader's part (constructs the entry the way the named loader does
 * and fires its events) and the game's part (a server with one small level, a client and its
 * player, and players who join from elsewhere), reads the player's actions from standard input,
 * one a line, and prints what the mod did.
 */
package com.dranonor.minecraft.mods.adhooks.example;

import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.AdHooksFabric;
import com.dranonor.minecraft.mods.adhooks.AdHooksForge;
import com.dranonor.minecraft.mods.adhooks.AdHooksNeo;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;
import com.dranonor.minecraft.mods.adhooks.properties.SynchronizedProperties;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;
import fuzs.forgeconfigapiport.fabric.api.v5.ModConfigEvents;
import fuzs.forgeconfigapiport.fabric.api.v5.client.ConfigScreenFactoryRegistry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.CommonLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.fabricmc.fabric.api.itemgroup.v1.ItemGroupEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.core.registries.BuiltInClientRegistries;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.data.DataGenerator;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.joml.Vector3f;

/**
 * Holds one server, one level, one client and its player for the whole run, plus the mod once load
 * has built it. load must run before run, because run's loader switches post to the buses the
 * entry was given, and the keys, key and keys actions read the mappings that load collected.
 */
public class Start {

    /**
     * One of fabric, forge or neoforge. Any other value reaches load's default arm and throws. The
     * later switches have no such arm and send every value that is not fabric or forge to
     * NeoForge.
     */
    final String loader;
    final MinecraftServer server = new MinecraftServer();
    /**
     * The one level that the player, the dropped item, joined players and hook shots all share;
     * tick, render and the block action all read it.
     */
    final ServerLevel level = server.createLevel();
    final Minecraft client = new Minecraft();
    /**
     * The server's side of the player, kept apart from client.player. tick copies the client
     * player's position, rotation, motion and ground state into it each tick.
     */
    final ServerPlayer player;
    /**
     * The attack action's target, and the entity whose position tick reports when it changes.
     */
    final ItemEntity droppedItem;
    /**
     * Filled in load with only the mappings whose name starts with key.<ID>.; the linked map keeps
     * the order found in client.options, and the keys action prints in that order.
     */
    final Map<String, KeyMapping> keys = new LinkedHashMap<>();
    /**
     * Players added by join; printSentSettings reads and then clears the packets sent to each of
     * them.
     */
    final List<ServerPlayer> others = new ArrayList<>();
    /**
     * Null until load; the config and datagen actions and load's closing lines all read it.
     */
    AdHooks mod;
    /** The buses that NeoForge and Forge hand the mod for its own events. */
    final IEventBus neoModBus = BusBuilder.builder().build();
    /**
     * The Forge entry is constructed with this context, and every Forge mod-bus post below goes
     * through its getModBusGroup, so the entry and its events share one bus group.
     */
    final FMLJavaModLoadingContext forgeContext = new FMLJavaModLoadingContext(AdHooks.ID);
    /**
     * The dropped item's last reported position. tick prints only when the item has moved since
     * then, and stores the new position in the same step.
     */
    Vec3 itemAt;

    /**
     * Builds the world only; nothing is registered here, and no mod exists until load.
     */
    Start(String loader) {
        this.loader = loader;
        // A stone floor, a ceiling block 8 above the player and a dropped item beside them.
        for (int x = -3; x <= 3; x++)
            for (int z = -3; z <= 3; z++) level.setBlock(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        level.setBlock(new BlockPos(0, 8, 0), Blocks.STONE.defaultBlockState());
        player = new ServerPlayer(level, "Player");
        // snapTo takes x, y, z, yaw, pitch: the player stands at the centre of block (0, 0), with
        // yaw 0 and pitch -90, which in the game's convention looks straight up at the ceiling
        // block.
        player.snapTo(0.5, 0, 0.5, 0, -90);
        // Two blocks along x from the player, on the same floor.
        droppedItem = new ItemEntity(level, 2.5, 0, 0.5, new ItemStack(Items.STRING));
        // Starts at the spawn position, so tick prints nothing for the item until it actually
        // moves.
        itemAt = droppedItem.position();
        client.level = new ClientLevel();
        // The client's own level and player, separate objects from the server's level and player,
        // under the same name.
        client.player = new LocalPlayer(client.level, "Player");
    }

    /** Constructs the entry as the loader does, then the loader's registration moments and the server's start. */
    void load() throws ReflectiveOperationException, IOException {
        mod = switch (loader) {
            case "fabric" -> {
                // Fabric constructs the main entry point that the mod's fabric.mod.json names.
                var metadata = JsonParser.parseString(resource("fabric.mod.json")).getAsJsonObject();
                // Takes the first class named in entrypoints.main, loads it by name and calls its
                // public no-argument constructor. The cast to AdHooksFabric throws
                // ClassCastException if that class is something else.
                var entry = (AdHooksFabric) Class.forName(metadata.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString()).getConstructor().newInstance();
                // Fabric's initialisation call; it runs before any event below is fired.
                entry.onInitialize();
                yield entry;
            }
            // Forge and NeoForge construct the entry whose @Mod value is the modId of the mod's toml.
            case "forge" -> {
                // The entry's @Mod value must equal the first modId in the toml, or checkModId
                // throws and no entry is built.
                checkModId(AdHooksForge.class.getAnnotation(net.minecraftforge.fml.common.Mod.class).value(), "META-INF/mods.toml");
                yield new AdHooksForge(forgeContext);
            }
            case "neoforge" -> {
                checkModId(AdHooksNeo.class.getAnnotation(net.neoforged.fml.common.Mod.class).value(), "META-INF/neoforge.mods.toml");
                // The NeoForge entry gets the same bus that the mod-bus posts below use, and a
                // container under the mod's id.
                yield new AdHooksNeo(neoModBus, new ModContainer(AdHooks.ID));
            }
            // An unknown or empty loader fails here, before any event fires.
            default -> throw new IllegalArgumentException("loader: fabric, forge or neoforge");
        };
        // Registration comes before the server starts. Fabric fires only the server start here;
        // Forge and NeoForge first post key-mapping registration to the mod's bus, then the server
        // start to the game-wide bus.
        switch (loader) {
            case "fabric" -> ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
            case "forge" -> {
                RegisterKeyMappingsEvent.getBus(forgeContext.getModBusGroup()).post(new RegisterKeyMappingsEvent(client.options));
                ServerStartingEvent.BUS.post(new ServerStartingEvent(server));
            }
            default -> {
                neoModBus.post(new net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent(client.options));
                NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStartingEvent(server));
            }
        }
        // The game lists the registered key mappings in its options.
        for (KeyMapping mapping : client.options.keyMappings)
            if (mapping.getName().startsWith("key." + AdHooks.ID + ".")) keys.put(mapping.getName(), mapping);
        // The item enters the level only after the mod's registration and server start.
        level.addFreshEntity(droppedItem);
        // The client connection is set up first; logIn then adds the player to the level and fires
        // the loader's login event.
        player.connectLocalClient(client);
        logIn(player);
        System.out.println("loaded " + mod.getClass().getSimpleName() + " through " + loader);
        // The config action later rewrites this same file, found through the same getCommonConfig
        // call.
        System.out.println("config " + mod.getCommonConfig().getPath().toAbsolutePath());
    }

    /**
     * Reads a class-path resource as UTF-8 text. A missing resource raises IOException instead of
     * returning null, and try-with-resources closes the stream.
     */
    static String resource(String name) throws IOException {
        try (var in = Start.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) throw new IOException("no " + name + " on the class path");
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * The pattern takes the quoted value after the first modId =, spaces allowed around the =. For
     * a line modId = "abc", group 1 is abc, and entryModId must equal it exactly. A toml with no
     * such line fails find and throws the same exception.
     */
    static void checkModId(String entryModId, String toml) throws IOException {
        Matcher modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(resource(toml));
        if (!modId.find() || !modId.group(1).equals(entryModId)) throw new IllegalStateException(toml + " names no mod of id " + entryModId);
    }

    /**
     * Runs one game tick and prints the hook shots, the player and any changed motion.
     */
    void tick() {
        // The client ticks first: its level moves its entities (its own player and the copies of the
        // server's), and its player's movement packet moves the server's player; then the loader's
        // client tick runs the mod's listeners, where the local player's launchers read the keys
        // and send messages.
        client.level.tickEntities();
        // These three steps play the movement packet: the server's player takes the client
        // player's position, rotation, motion and ground state, so the server tick below works
        // from where the client moved.
        player.snapTo(client.player.getX(), client.player.getY(), client.player.getZ(), client.player.getYRot(), client.player.getXRot());
        player.setDeltaMovement(client.player.getDeltaMovement());
        player.setOnGround(client.player.onGround());
        switch (loader) {
            // Fabric and Forge fire the end of the client tick; NeoForge fires its Pre event at
            // this point.
            case "fabric" -> ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
            case "forge" -> TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
            default -> NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        }
        // Captured after the client listeners and before the server tick, so a difference seen at
        // the end can only come from the server's side.
        Vec3 clientMotion = client.player.getDeltaMovement();
        server.tickServer();
        switch (loader) {
            // The loader's server tick event runs after the server has ticked its level.
            case "fabric" -> ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
            case "forge" -> TickEvent.ServerTickEvent.Post.BUS.post(new TickEvent.ServerTickEvent.Post(server));
            default -> NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(server));
        }
        // Prints every hook shot in the level, with the rope length to two decimals and the hooked
        // block only when isHookingBlock is true. Locale.ROOT keeps the decimal point as a dot
        // under any default locale.
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof HookShot shot)
                System.out.printf(Locale.ROOT, "  shot %d %s at %s rope %.2f%s%n", shot.getId(), shot.getState(), shot.getCurPosition(), shot.getRopeLength(),
                    shot.isHookingBlock() ? " on block " + shot.getHookedBlockPos() : "");
        }
        System.out.printf(Locale.ROOT, "  player at %s motion %s%n", client.player.position(), clientMotion);
        // The assignment inside the argument updates itemAt only when the item has moved.
        if (!droppedItem.position().equals(itemAt)) System.out.printf(Locale.ROOT, "  item at %s%n", itemAt = droppedItem.position());
        // A change here means the server's tick set the client player's motion, as a message to
        // the client would.
        if (!client.player.getDeltaMovement().equals(clientMotion))
            System.out.printf(Locale.ROOT, "  client player motion %s from the server's message%n", client.player.getDeltaMovement());
    }

    /**
     * Puts a new launcher of the given type into one hand of both players.
     */
    void hold(InteractionHand hand, HookType type) {
        // The client's player holds the very stack the server's does, as the game keeps them in step.
        ItemStack stack = new ItemStack(type.launcher.item.get());
        player.setItemInHand(hand, stack);
        client.player.setItemInHand(hand, stack);
        System.out.println("  holds " + type.launcher.name + " in " + hand);
    }

    /**
     * Builds the mapping name from the hand's enum name in lower case: OFF_HAND with action fire
     * gives key.<ID>.off_hand.fire. An unknown name throws before any key state changes.
     */
    void key(InteractionHand hand, String action, boolean down) {
        String name = "key." + AdHooks.ID + "." + hand.name().toLowerCase(Locale.ROOT) + "." + action;
        KeyMapping mapping = keys.get(name);
        if (mapping == null) throw new IllegalArgumentException("no key " + name);
        // As the game does, the physical key sets every mapping bound to it.
        keys.values().stream().filter(other -> other.key.equals(mapping.key)).forEach(other -> other.setDown(down));
        // Prints the bound key's display name, not the mapping's name.
        System.out.println("  " + mapping.getTranslatedKeyMessage().getString() + (down ? " down" : " up"));
    }

    /** A second player, whose client runs elsewhere, joins the server. */
    void join(String name) {
        // Stands one block on the other side of the player along x, with yaw 0 and pitch 0.
        var other = new ServerPlayer(level, name);
        other.snapTo(-1.5, 0, 0.5, 0, 0);
        // Added to others before logIn, so printSentSettings also sees what was sent on login.
        others.add(other);
        logIn(other);
    }

    /** The player enters the level, and the loader tells the mod that they logged in. */
    void logIn(ServerPlayer joining) {
        // Shared by load and join: the player enters the level before the loader's login event
        // fires, so listeners find them there.
        level.addFreshEntity(joining);
        switch (loader) {
            case "fabric" -> ServerPlayerEvents.JOIN.invoker().onJoin(joining);
            case "forge" -> PlayerEvent.PlayerLoggedInEvent.BUS.post(new PlayerEvent.PlayerLoggedInEvent(joining));
            default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedInEvent(joining));
        }
    }

    /** Prints the settings, starting with the given name, that the server sent to the other players' clients. */
    void printSentSettings(String name) {
        for (ServerPlayer other : others) {
            // Only custom payloads carrying SynchronizedProperties are read; other packets are
            // skipped.
            for (Packet packet : other.connection.getSent()) {
                if (packet instanceof ClientboundCustomPayloadPacket custom && custom.payload() instanceof SynchronizedProperties settings)
                    settings.values.lines().filter(line -> line.toLowerCase(Locale.ROOT).startsWith(name)).forEach(line -> System.out.println("  " + other.getName() + " was sent " + line));
            }
            // The list is cleared whether or not anything matched, so each call shows only the
            // packets sent since the previous call.
            other.connection.getSent().clear();
        }
    }

    /** Draws every hook shot as the game's frame does, and prints what the renderer submitted. */
    void render() {
        // A new dispatcher each call, built from the client's options; entities other than hook
        // shots are not drawn.
        var dispatcher = new EntityRenderDispatcher(client.options);
        for (Entity entity : level.getAllEntities()) {
            if (entity instanceof HookShot shot) render(dispatcher.getRenderer(shot), shot);
        }
    }

    <S extends EntityRenderState> void render(EntityRenderer<? super HookShot, S> renderer, HookShot shot) {
        S state = renderer.createRenderState();
        // A partial tick of 1.0 draws the shot at its position at the end of the tick.
        renderer.extractRenderState(shot, state, 1.0F);
        var collector = new SubmitNodeCollector();
        // The collector records everything submitted; nothing is drawn to a screen.
        renderer.submit(state, new PoseStack(), collector, new CameraRenderState());
        System.out.println("  " + renderer.getClass().getSimpleName() + " draws shot " + shot.getId() + " " + shot.getState());
        var format = NumberFormat.getInstance(Locale.ROOT);
        // For each submitted item, prints its id and the translation of its pose, formatted in the
        // root locale.
        collector.items.forEach(item -> System.out.println("  item " + item.stack().getItem().getId().location() + " at " + item.pose().getTranslation(new Vector3f()).toString(format)));
        collector.buffers.forEach((type, consumer) -> {
            // Only the first and last vertices of each buffer are printed, and the colour comes
            // from the first vertex.
            var first = consumer.vertices.get(0);
            var last = consumer.vertices.get(consumer.vertices.size() - 1);
            System.out.printf(Locale.ROOT, "  %s: %d vertices, colour %d %d %d %d, from %s to %s%n", type.name(), consumer.vertices.size(),
                first.red, first.green, first.blue, first.alpha, first.position.toString(format), last.position.toString(format));
        });
    }

    /** Plays the game's anvil: each valid repair item restores a quarter of the held item's durability. */
    void repair(InteractionHand hand, ItemStack material) {
        ItemStack stack = player.getItemInHand(hand);
        String name = stack.getItem().getId().location() + " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage();
        if (!stack.isValidRepairItem(material)) {
            System.out.println("  " + material.getItem().getId().location() + " does not repair " + name);
            return;
        }
        int used = 0;
        // Each unit of material takes maxDamage / 4 (integer division) off the damage. The loop
        // stops when the material runs out or the damage is no longer above 0. With max 100,
        // damage 50 and 5 units: 50 to 25 to 0, so used is 2.
        for (; used < material.getCount() && stack.getDamageValue() > 0; used++) stack.setDamageValue(stack.getDamageValue() - stack.getMaxDamage() / 4);
        System.out.println("  " + name + " repaired with " + used + " " + material.getItem().getId().location() + " to " + stack.getDamageValue() + "/" + stack.getMaxDamage());
    }

    void attack() {
        String result = switch (loader) {
            // Fabric's callback result is printed as it is; the hand is the main hand, and the
            // last argument, the hit result, is null.
            case "fabric" -> String.valueOf(AttackEntityCallback.EVENT.invoker().interact(player, level, InteractionHand.MAIN_HAND, droppedItem, null));
            // Forge's post returns true when a listener cancelled the event.
            case "forge" -> AttackEntityEvent.BUS.post(new AttackEntityEvent(player, droppedItem)) ? "cancelled" : "goes ahead";
            // NeoForge's post returns the event, whose isCanceled flag gives the result.
            default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(player, droppedItem)).isCanceled() ? "cancelled" : "goes ahead";
        };
        System.out.println("  attack: " + result);
    }

    /**
     * Prints the tooltip lines of the main-hand item.
     */
    void tooltip(String modifier) {
        // Only the words shift and control press a modifier; any other word, or the empty string,
        // leaves both keys up.
        InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, modifier.equals("shift"));
        InputConstants.setKeyDown(InputConstants.KEY_LCONTROL, modifier.equals("control"));
        ItemStack stack = player.getItemInHand(InteractionHand.MAIN_HAND);
        stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT, line -> System.out.println("  " + line.getString()), TooltipFlag.NORMAL);
        // Both keys are released afterwards, so later tooltips and key reads do not see a modifier
        // left held down.
        InputConstants.setKeyDown(InputConstants.KEY_LSHIFT, false);
        InputConstants.setKeyDown(InputConstants.KEY_LCONTROL, false);
    }

    /**
     * words[0] picks the action. A missing argument raises ArrayIndexOutOfBoundsException and a
     * bad number NumberFormatException; main catches neither, so either ends the run.
     */
    void run(String line) throws IOException {
        String[] words = line.strip().split("\\s+");
        switch (words[0]) {
            case "registry" -> {
                // Item ids are sorted as strings; entity type ids are printed in the order the
                // registry's key set gives them.
                BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(AdHooks.ID)).map(Object::toString).sorted().forEach(id -> System.out.println("  item " + id));
                BuiltInRegistries.ENTITY_TYPE.keySet().stream().filter(id -> id.getNamespace().equals(AdHooks.ID)).forEach(id -> System.out.println("  entity " + id));
            }
            case "block" -> {
                // Puts the named block there when one is named, then tells which block is there.
                BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                // An unknown block id makes orElseThrow throw NoSuchElementException before
                // anything is set.
                if (words.length > 4) level.setBlock(pos, BuiltInRegistries.BLOCK.getOptional(Identifier.parse(words[4])).orElseThrow().defaultBlockState());
                System.out.println("  " + BuiltInRegistries.BLOCK.getKey(level.getBlockState(pos).getBlock()).orElseThrow() + " at " + pos);
            }
            case "join" -> {
                join(words[1]);
                // Only the reeling speed setting from what the join sent is printed.
                printSentSettings("spear.launcher.reelingspeed=");
            }
            case "look" -> {
                // The client's player turns, and its rotation packet turns the server's.
                for (var looking : List.of(client.player, player)) looking.snapTo(looking.getX(), looking.getY(), looking.getZ(), Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                System.out.println("  looks along " + player.getLookAngle());
            }
            case "move" -> {
                // The game's movement keys set the client's player's input: left is +xxa, forward is +zza.
                client.player.xxa = words[1].equals("left") ? 1 : words[1].equals("right") ? -1 : 0;
                client.player.zza = words[1].equals("forward") ? 1 : words[1].equals("back") ? -1 : 0;
                System.out.println("  input xxa " + client.player.xxa + " zza " + client.player.zza);
            }
            // The type word is upper-cased to an enum constant name; an unknown type makes valueOf
            // throw IllegalArgumentException.
            case "hold" -> hold(hand(words[1]), HookType.valueOf(words[2].toUpperCase(Locale.ROOT)));
            // Any word other than down releases the key.
            case "key" -> key(hand(words[1]), words[2], words[3].equals("down"));
            case "tick" -> {
                // Defaults to one tick; 0 or a negative count runs none.
                int ticks = words.length > 1 ? Integer.parseInt(words[1]) : 1;
                for (int i = 0; i < ticks; i++) tick();
            }
            case "damage" -> {
                for (InteractionHand hand : InteractionHand.values()) {
                    ItemStack stack = player.getItemInHand(hand);
                    // Empty hands are skipped.
                    if (!stack.isEmpty()) System.out.println("  " + hand + " " + stack.getItem().getId().location() + " damage " + stack.getDamageValue() + "/" + stack.getMaxDamage());
                }
            }
            // Arguments are the hand, an item id and the count of that item offered as repair
            // material.
            case "repair" -> repair(hand(words[1]), new ItemStack(BuiltInRegistries.ITEM.getOptional(Identifier.parse(words[2])).orElseThrow(), Integer.parseInt(words[3])));
            case "attack" -> attack();
            // Prints each collected mapping's name, its translation, the key bound to it and its
            // category id.
            case "keys" -> keys.values().forEach(mapping -> System.out.println("  " + mapping.getName() + " (" + Component.translatable(mapping.getName()).getString() + ") = "
                + mapping.getTranslatedKeyMessage().getString() + " in " + mapping.getCategory().id()));
            case "model" -> {
                // The item model reads the property that the mod registered under its id.
                var property = BuiltInClientRegistries.CONDITIONAL_ITEM_MODEL_PROPERTY_TYPE.getOptional(Identifier.fromNamespaceAndPath(AdHooks.ID, "launcher_loaded")).orElseThrow().decode();
                ItemStack stack = client.player.getItemInHand(InteractionHand.MAIN_HAND);
                // Reads the property for the client player's main-hand stack, with seed 0 in the
                // GUI display context.
                System.out.println("  launcher_loaded " + property.get(stack, client.level, client.player, 0, ItemDisplayContext.GUI));
            }
            case "render" -> render();
            case "configscreen" -> {
                // Fabric's mod menu opens the screen that the mod registered with the config-screen port.
                var screen = ConfigScreenFactoryRegistry.INSTANCE.createScreen(AdHooks.ID, null);
                // If there is no factory, or it gives something other than a ConfigurationScreen,
                // the else branch prints that no screen is registered.
                if (screen.orElse(null) instanceof ConfigurationScreen open) {
                    System.out.println("  " + open.getTitle().getString());
                    open.getSections().forEach(section -> System.out.println("  section " + section));
                } else System.out.println("  no config screen registered");
            }
            case "tooltip" -> tooltip(words.length > 1 ? words[1] : "");
            case "tab" -> {
                // The game fills its tools tab, and the loader lets the mods add to it.
                Consumer<ItemLike> tab = item -> System.out.println("  tab " + item.asItem().getId().location());
                switch (loader) {
                    case "fabric" -> ItemGroupEvents.modifyEntriesEvent(CreativeModeTabs.TOOLS_AND_UTILITIES).invoker().modifyEntries(tab::accept);
                    case "forge" -> BuildCreativeModeTabContentsEvent.getBus(forgeContext.getModBusGroup()).post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES, tab));
                    default -> neoModBus.post(new net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES, tab));
                }
            }
            case "datagen" -> {
                // A data generation run: the loader hands the game's generator to the mod (Fabric to its fabric-datagen entry point), then the files written are listed.
                Path folder = Path.of(words[1]);
                switch (loader) {
                    // Under Fabric the entry itself is cast to DataGeneratorEntrypoint and handed
                    // a generator that writes to the folder.
                    case "fabric" -> ((DataGeneratorEntrypoint) mod).onInitializeDataGenerator(new FabricDataGenerator(folder));
                    case "forge" -> GatherDataEvent.getBus(forgeContext.getModBusGroup()).post(new GatherDataEvent(new DataGenerator(folder)));
                    default -> neoModBus.post(new net.neoforged.neoforge.data.event.GatherDataEvent(new DataGenerator(folder)));
                }
                // Lists every regular file under the folder, sorted by path, including any that
                // were there before. A missing folder makes Files.walk throw.
                try (var files = Files.walk(folder)) {
                    files.filter(Files::isRegularFile).sorted().forEach(file -> System.out.println("  wrote " + file));
                }
            }
            case "config" -> {
                // Edits "key = value" in the named section of the config file, then reloads it.
                Path file = mod.getCommonConfig().getPath();
                // Splits at the last dot: a.b.c 5 gives section [a.b] and key c, and each line
                // starting c followed by a space in that section becomes a tab then c = 5. A word
                // with no dot makes substring throw StringIndexOutOfBoundsException.
                String section = "[" + words[1].substring(0, words[1].lastIndexOf('.')) + "]";
                String key = words[1].substring(words[1].lastIndexOf('.') + 1);
                var lines = Files.readAllLines(file);
                boolean inSection = false;
                for (int i = 0; i < lines.size(); i++) {
                    String text = lines.get(i).strip();
                    // Every header line resets inSection, so only lines under the matching header
                    // are edited.
                    if (text.startsWith("[")) inSection = text.equals(section);
                    else if (inSection && text.startsWith(key + " ")) lines.set(i, "\t" + key + " = " + words[2]);
                }
                // The file is written and the reload fired even when no line matched.
                Files.write(file, lines);
                // The loader sees the file change, reads it again and tells the mod.
                switch (loader) {
                    case "fabric" -> ModConfigEvents.reloading(AdHooks.ID).invoker().onModConfigReloading();
                    case "forge" -> ModConfigEvent.Reloading.getBus(forgeContext.getModBusGroup()).post(new ModConfigEvent.Reloading());
                    default -> neoModBus.post(new net.neoforged.fml.event.config.ModConfigEvent.Reloading());
                }
                System.out.println("  config " + words[1] + " = " + words[2] + " reloaded");
                // Shows what the reload sent to the joined players for this key.
                printSentSettings(words[1].toLowerCase(Locale.ROOT) + "=");
            }
            case "reload" -> {
                // The game's reload reads the tags again, and the loader tells the mod.
                RegistryAccess registries = new RegistryAccess() {};
                switch (loader) {
                    case "fabric" -> CommonLifecycleEvents.TAGS_LOADED.invoker().onTagsLoaded(registries, false);
                    case "forge" -> TagsUpdatedEvent.BUS.post(new TagsUpdatedEvent(registries, TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
                    default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.TagsUpdatedEvent(registries, net.neoforged.neoforge.event.TagsUpdatedEvent.UpdateCause.SERVER_DATA_LOAD));
                }
                System.out.println("  tags reloaded");
                // Shows whether the tag reload resent the reeling speed setting to the joined
                // players.
                printSentSettings("spear.launcher.reelingspeed=");
            }
            case "unload" -> {
                switch (loader) {
                    // Fires the loader's level-unload event for the one level; nothing is removed
                    // from it here.
                    case "fabric" -> ServerLevelEvents.UNLOAD.invoker().onLevelUnload(server, level);
                    case "forge" -> LevelEvent.Unload.BUS.post(new LevelEvent.Unload(level));
                    default -> NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.level.LevelEvent.Unload(level));
                }
                System.out.println("  level unloaded");
            }
            // An unknown first word prints the list of actions.
            default -> System.out.println("  actions: registry, keys, model, render, configscreen, join <name>, block <x> <y> <z> [id], look <yaw> <pitch>, move <forward|back|left|right|none>, hold <main|off> <type>, key <main|off> <action> <down|up>, tick [n], damage, repair <main|off> <item id> <count>, attack, tooltip [shift|control], tab, datagen <folder>, config <section.key> <value>, reload, unload");
        }
    }

    /**
     * Only the word off gives the off hand; main and any other word give the main hand.
     */
    static InteractionHand hand(String word) {
        return word.equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND;
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        // With no argument the loader is the empty string, which load rejects with
        // IllegalArgumentException.
        var start = new Start(args.length > 0 ? args[0] : "");
        start.load();
        // Reads standard input in the platform's default charset until end of input.
        var in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            // The # test runs on the unstripped line, so an indented # line is still run and
            // prints the action list.
            if (line.isBlank() || line.startsWith("#")) continue;
            // Echoes each action before its output, so every block of printed lines follows the
            // action that caused it.
            System.out.println("> " + line.strip());
            start.run(line);
        }
    }
}
