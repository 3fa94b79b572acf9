package com.dranonor.minecraft.forge.client;

import com.dranonor.minecraft.forge.core.IGameMod;

import java.util.Arrays;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

/** Adds an item's tooltip lines, each translated from "tooltip.<mod id>.<name>.<key>". */
public class Tooltip {
    private final String prefix;
    private final Consumer<Component> consumer;

    private Tooltip(String prefix, Consumer<Component> consumer) {
        this.prefix = prefix;
        this.consumer = consumer;
    }

    public static Tooltip of(IGameMod mod, String name, Consumer<Component> consumer) {
        return new Tooltip("tooltip." + mod.getId() + "." + name + ".", consumer);
    }

    /** A heading. */
    public void add(String key, ChatFormatting format) {
        consumer.accept(Component.translatable(prefix + key).withStyle(format));
    }

    /** A figure: the label, then the value, both in the format. */
    public void add(ChatFormatting format, String key, Object value) {
        consumer.accept(Component.translatable(prefix + key, value).withStyle(format));
    }

    /** A line in the label's format, its arguments in the text's format. */
    public void add(String key, ChatFormatting labelFormat, ChatFormatting textFormat, Object... args) {
        Object[] texts = Arrays.stream(args).map(arg -> Component.literal(String.valueOf(arg)).withStyle(textFormat)).toArray();
        consumer.accept(Component.translatable(prefix + key, texts).withStyle(labelFormat));
    }
}
