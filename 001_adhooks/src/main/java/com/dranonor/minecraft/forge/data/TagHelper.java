/*
 * Builds item tag keys: createItemTag("ns", "ingots") gives the tag ns:ingots in the item
 * registry.
 */
package com.dranonor.minecraft.forge.data;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public final class TagHelper {
    private TagHelper() {
    }

    public static TagKey<Item> createItemTag(String namespace, String path) {
        return TagKey.create(Registries.ITEM, Identifier.fromNamespaceAndPath(namespace, path));
    }
}
