/*
 * A true-or-false synched setting, defined in the config as a plain value with no range.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

public class SynchedBoolProperty extends SynchedProperty<Boolean> {
    public SynchedBoolProperty(String key, boolean defaultValue, String description) {
        super(key, defaultValue, description);
    }

    @Override
    public void define(IConfigValueBuilder builder) {
        configValue = builder.define(key, defaultValue, description);
    }

    @Override
    protected Boolean parse(String text) {
        // Any text other than "true", in any letter case, reads as false.
        return Boolean.parseBoolean(text);
    }
}
