/*
 * A whole-number synched setting whose config entry is limited to the bounds' min and max.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.IntBounds;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

public class SynchedIntProperty extends SynchedProperty<Integer> {
    public final IntBounds bounds;

    public SynchedIntProperty(String key, int defaultValue, IntBounds bounds, String description) {
        super(key, defaultValue, description);
        this.bounds = bounds;
    }

    @Override
    public void define(IConfigValueBuilder builder) {
        configValue = builder.defineInRange(key, defaultValue, bounds.getMin(), bounds.getMax(), description);
    }

    @Override
    protected Integer parse(String text) {
        // Server text is parsed and passed through bounds.enclose. Text that is not an int throws
        // NumberFormatException.
        return bounds.enclose(Integer.parseInt(text));
    }
}
