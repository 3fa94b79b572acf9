/*
 * A decimal synched setting whose config range comes from float bounds. Values received from the
 * server pass through those bounds' enclose.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.FloatBounds;
import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

public class SynchedDoubleProperty extends SynchedProperty<Double> {
    public final FloatBounds bounds;

    public SynchedDoubleProperty(String key, double defaultValue, FloatBounds bounds, String description) {
        // The default goes through float and back, so a double default is cut to float precision
        // first.
        super(key, asDecimal((float) defaultValue), description);
        this.bounds = bounds;
    }

    @Override
    public void define(IConfigValueBuilder builder) {
        // The float bounds are converted the same way, so the config shows their short decimal
        // forms.
        configValue = builder.defineInRange(key, defaultValue, asDecimal(bounds.getMin()), asDecimal(bounds.getMax()), description);
    }

    @Override
    protected Double parse(String text) {
        // Text that is not a number throws NumberFormatException before enclose runs.
        return bounds.enclose(Double.parseDouble(text));
    }

    /** The float's shortest decimal, so that 0.7F reads 0.7 and not 0.699999988079071. */
    private static double asDecimal(float value) {
        return Double.parseDouble(Float.toString(value));
    }
}
