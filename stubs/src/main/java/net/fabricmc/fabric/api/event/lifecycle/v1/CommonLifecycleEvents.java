// Stand-in for the loader's class, not the loader's code: only the members the mod calls.
package net.fabricmc.fabric.api.event.lifecycle.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.core.RegistryAccess;

public final class CommonLifecycleEvents {
    public static final Event<TagsLoaded> TAGS_LOADED = new Event<>(callbacks -> (registries, client) -> callbacks.forEach(c -> c.onTagsLoaded(registries, client)));

    @FunctionalInterface
    public interface TagsLoaded {
        void onTagsLoaded(RegistryAccess registries, boolean client);
    }
}
