/*
 * Collects one part's synched properties in the order they are added, and defines them in the
 * config inside a section named after the part.
 */
package com.dranonor.minecraft.forge.properties.synched;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.dranonor.minecraft.forge.configs.IConfigValueBuilder;

/** The synched properties of one part, defined into the config under its own section name. */
public class SynchedProperties {
    public final String name;
    private final List<SynchedProperty<?>> properties = new ArrayList<>();

    public SynchedProperties(String name) {
        this.name = name;
    }

    /**
     * Returns the same property, so a caller can add it and keep it in one step.
     */
    public <P extends SynchedProperty<?>> P add(P property) {
        properties.add(property);
        return property;
    }

    public List<SynchedProperty<?>> getAll() {
        // The view is read-only, so properties can only be added through add.
        return Collections.unmodifiableList(properties);
    }

    public void define(IConfigValueBuilder builder) {
        // push and pop must pair, or the definitions that follow would land inside this section.
        builder.push(name);
        properties.forEach(property -> property.define(builder));
        builder.pop();
    }
}
