/*
 * Client-side table of key bindings for each hand and hook action. register creates one binding
 * per hand and action, starting on a vanilla key, stores it in keyBindingsByHand and hands it to
 * the game. The query methods then look a binding up, compare physical keys, or read its pressed
 * state or label, and give false or empty text for any pair never registered. The static block
 * creates one key category per hand and needs AdHooks.getInstance to be set when the class loads.
 */
package com.dranonor.minecraft.mods.adhooks.client;

import com.dranonor.minecraft.forge.client.GameKeys;
import com.dranonor.minecraft.forge.data.Names;
import com.dranonor.minecraft.mods.adhooks.AdHooks;
import com.dranonor.minecraft.mods.adhooks.parts.HookShot;

import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;

@SuppressWarnings({"UnstableApiUsage"})
public class ControlBindings {

    private static final Map<InteractionHand, KeyMapping.Category> categories = new EnumMap<>(InteractionHand.class);
    // The outer map is filled lazily by mapping, and each inner EnumMap is keyed by action. Values
    // are wrapped in Optional so lookups can fall back to Optional.empty.
    private static final Map<InteractionHand, Map<HookShot.SynchedBools, Optional<KeyMapping>>> keyBindingsByHand = new HashMap<>();

    static {
        for (InteractionHand hand : InteractionHand.values()) {
            Identifier location = AdHooks.getInstance().getNamespace().identifier(hand.name().toLowerCase(Locale.ROOT));
            categories.put(hand, KeyMapping.Category.register(location));
        }
    }

    public static Optional<KeyMapping> getKeyBindingFor(InteractionHand hand, HookShot.SynchedBools action) {
        return keyBindingsByHand.getOrDefault(hand, Collections.emptyMap())
            .getOrDefault(action, Optional.empty());
    }

    // Two present mappings count as equal when they are bound to the same physical key, even if
    // they are different objects. Otherwise the result is true only when both are empty, so one
    // present and one empty gives false.
    public static boolean areKeysEqual(Optional<KeyMapping> mappingA, Optional<KeyMapping> mappingB) {
        if (mappingA.isPresent() && mappingB.isPresent()) {
            return mappingA.get().key.equals(mappingB.get().key);
        } else {
            return mappingA.orElse(null) == mappingB.orElse(null);
        }
    }

    // By default this is false for LAUNCHING, because the main hand starts on attack and the off
    // hand on use. It is true for JUMPING, where both hands start on jump, until the player
    // rebinds one of them.
    public static boolean areSameForBothHands(HookShot.SynchedBools action) {
        return areKeysEqual(
            getKeyBindingFor(InteractionHand.MAIN_HAND, action),
            getKeyBindingFor(InteractionHand.OFF_HAND, action)
        );
    }

    public static boolean isKeyDownFor(InteractionHand hand, HookShot.SynchedBools action) {
        return getKeyBindingFor(hand, action).map(KeyMapping::isDown).orElse(false);
    }

    public static String getTextFor(InteractionHand hand, HookShot.SynchedBools action) {
        return getKeyBindingFor(hand, action).map(kb -> kb.getTranslatedKeyMessage().getString()).orElse("");
    }

    // Compares against the player's current attack and use bindings, not the defaults.
    public static boolean conflictsWithAttackOrUse(Optional<KeyMapping> mapping) {
        Options settings = GameKeys.getGameSettings();
        return areKeysEqual(mapping, Optional.of(settings.keyAttack)) || areKeysEqual(mapping, Optional.of(settings.keyUse));
    }

    private static KeyMapping mapping(InteractionHand hand, HookShot.SynchedBools action, KeyMapping defaultKeyBinding) {
        KeyMapping.Category category = categories.get(hand);
        String handName = hand.name().toLowerCase(Locale.ROOT);
        // Builds a dotted translation key from the literal "key", the mod id, the lowercase hand
        // name and the action name.
        String description = Names.dotted().join("key", AdHooks.ID, handName, action.getName());

        // Only the key type and code are copied from the vanilla binding, so the new mapping
        // starts on the same key but can be rebound on its own.
        KeyMapping keyMapping = AdHooks.getInstance().inGameContextKeyMappingFactory(
            description,
            defaultKeyBinding.key.getType(),
            defaultKeyBinding.key.getValue(),
            category
        ).get();

        // Lookups such as isKeyDownFor can only find this binding after it is stored here. Until
        // register has run, they return false or empty text.
        keyBindingsByHand.computeIfAbsent(hand, h -> new EnumMap<>(HookShot.SynchedBools.class))
            .put(action, Optional.of(keyMapping));

        return keyMapping;
    }

    public static void logError(Exception exception) {
        AdHooks.getInstance().getLogger().error("Unable to register key mappings because of " + exception);
    }

    public static void register(Consumer<KeyMapping> mapping, Options options) {
        for (InteractionHand hand : InteractionHand.values()) {
            // Launch and pull start on attack for the main hand and on use for the off hand. Jump,
            // loosen and unhook start on the same vanilla key for both hands.
            KeyMapping kbAttackOrUse = hand == InteractionHand.MAIN_HAND ? options.keyAttack : options.keyUse;
            mapping.accept(mapping(hand, HookShot.SynchedBools.LAUNCHING, kbAttackOrUse));
            mapping.accept(mapping(hand, HookShot.SynchedBools.PULLING, kbAttackOrUse));
            mapping.accept(mapping(hand, HookShot.SynchedBools.JUMPING, options.keyJump));
            mapping.accept(mapping(hand, HookShot.SynchedBools.LOOSENING, options.keySprint));
            mapping.accept(mapping(hand, HookShot.SynchedBools.UNHOOKING, options.keyShift));
        }
    }
}
