package com.dranonor.minecraft.forge.properties.synched;

import java.util.function.Supplier;

import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

/**
 * A setting that the config defines and the server can override on its players: the server's
 * value wins, then the config's, then the default.
 */
public abstract class SynchedProperty<T> {
    public final String key;
    public final T defaultValue;
    public final String description;
    protected Supplier<T> configValue;
    protected T serverValue;

    protected SynchedProperty(String key, T defaultValue, String description) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.description = description;
    }

    public abstract void define(IConfigValueBuilder builder);

    /** Reads a value as written by toText, from the server. */
    protected abstract T parse(String text);

    public T getValue() {
        if (serverValue != null) return serverValue;
        return configValue != null ? configValue.get() : defaultValue;
    }

    public T getConfigValue() {
        return configValue != null ? configValue.get() : defaultValue;
    }

    public String toText() {
        return String.valueOf(getConfigValue());
    }

    public void setServerValue(String text) {
        this.serverValue = parse(text);
    }

    public void resetToConfigValue() {
        this.serverValue = null;
    }
}
