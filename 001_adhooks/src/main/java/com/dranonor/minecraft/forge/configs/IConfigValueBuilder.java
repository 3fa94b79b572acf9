package com.dranonor.minecraft.forge.configs;

import java.util.List;
import java.util.function.Supplier;

/** Defines a mod's config values in sections; each define gives the value the config holds. */
public interface IConfigValueBuilder {
    void push(String section);

    void pop();

    Supplier<Boolean> define(String key, boolean defaultValue, String comment);

    Supplier<Integer> defineInRange(String key, int defaultValue, int min, int max, String comment);

    Supplier<Double> defineInRange(String key, double defaultValue, double min, double max, String comment);

    Supplier<List<String>> defineList(String key, List<String> defaultValue, String comment);
}
