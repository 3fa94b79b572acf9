// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.itemgroup.v1;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

public final class ItemGroupEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyEntries>> MODIFY_ENTRIES = new HashMap<>();

    /** The event fired while the game fills the tab of that key. */
    public static Event<ModifyEntries> modifyEntriesEvent(ResourceKey<CreativeModeTab> tab) {
        return MODIFY_ENTRIES.computeIfAbsent(tab, key -> new Event<>(callbacks -> entries -> callbacks.forEach(c -> c.modifyEntries(entries))));
    }

    @FunctionalInterface
    public interface ModifyEntries {
        void modifyEntries(FabricItemGroupEntries entries);
    }
}
