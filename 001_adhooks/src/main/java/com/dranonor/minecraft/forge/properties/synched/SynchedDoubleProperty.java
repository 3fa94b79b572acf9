package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

public class SynchedDoubleProperty extends SynchedProperty<Double> {
    public final FloatBounds bounds;

    public SynchedDoubleProperty(String key, double defaultValue, FloatBounds bounds, String description) {
        super(key, defaultValue, description);
        this.bounds = bounds;
    }

    @Override
    public void define(IConfigValueBuilder builder) {
        configValue = builder.defineInRange(key, defaultValue, bounds.getMin(), bounds.getMax(), description);
    }

    @Override
    protected Double parse(String text) {
        return bounds.enclose(Double.parseDouble(text));
    }
}
