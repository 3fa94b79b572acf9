/*
 * Lets a part declare each of its settings in one call. Every helper builds a bool, double or int
 * synched property, adds it to the part's collection and returns it, so the caller can keep it in
 * a field. The type of the default value picks the overload.
 */
package com.dranonor.minecraft.forge.properties.synched;

import com.dranonor.common.FloatBounds;
import com.dranonor.common.IntBounds;

/** A part whose settings are synched properties; each helper makes one and adds it. */
public interface IHaveSynchedProperties {
    /**
     * The helpers add to whatever this returns, so it must give the same collection on every call.
     */
    SynchedProperties getSynchedProperties();

    default SynchedBoolProperty synchedProperty(String key, boolean defaultValue, String description) {
        return getSynchedProperties().add(new SynchedBoolProperty(key, defaultValue, description));
    }

    default SynchedDoubleProperty synchedProperty(String key, double defaultValue, FloatBounds bounds, String description) {
        return getSynchedProperties().add(new SynchedDoubleProperty(key, defaultValue, bounds, description));
    }

    default SynchedIntProperty synchedProperty(String key, int defaultValue, IntBounds bounds, String description) {
        return getSynchedProperties().add(new SynchedIntProperty(key, defaultValue, bounds, description));
    }
}
