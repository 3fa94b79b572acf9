/*
 * Item for a hook that carries its HookType, so code such as Items.hooksExceptPrototype can tell
 * hook kinds apart.
 */
package com.dranonor.minecraft.mods.adhooks.items;

import com.dranonor.minecraft.forge.items.BaseItem;
import com.dranonor.minecraft.mods.adhooks.properties.HookType;

public class HookItem extends BaseItem {

    public final HookType hookType;

    public HookItem(HookType hookType, BaseItem.Properties<?> properties) {
        super(null, properties);
        this.hookType = hookType;
    }
}
