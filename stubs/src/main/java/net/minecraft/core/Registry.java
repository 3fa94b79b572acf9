// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Unlike the game's registries, which refuse new entries once frozen after startup, this stub is
 * never frozen and accepts registrations at any time.
 */
public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<Identifier, T> byId = new LinkedHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public static <T, V extends T> V register(Registry<T> registry, Identifier id, V value) {
        if (registry.byId.containsKey(id)) throw new IllegalStateException("Duplicate registration: " + id);
        registry.byId.put(id, value);
        return value;
    }

    public static <T, V extends T> V register(Registry<T> registry, ResourceKey<T> key, V value) {
        return register(registry, key.location(), value);
    }

    public Optional<T> getOptional(Identifier id) {
        return Optional.ofNullable(byId.get(id));
    }

    public Optional<Identifier> getKey(T value) {
        // This stub searches entries in order, comparing by identity, and returns an Optional,
        // whereas the game's getKey returns the identifier itself, or null.
        return byId.entrySet().stream().filter(e -> e.getValue() == value).map(Map.Entry::getKey).findFirst();
    }

    public Set<Identifier> keySet() {
        return byId.keySet();
    }
}
