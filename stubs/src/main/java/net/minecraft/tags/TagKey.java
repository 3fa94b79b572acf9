// Stand-in for the game's class, not the game's code: only the members the mod calls.
package net.minecraft.tags;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * A named tag; the stand-in keeps the tag's members with it.
 */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, Identifier location, Set<Identifier> members) {
    public static <T> TagKey<T> create(ResourceKey<? extends Registry<T>> registry, Identifier location) {
        return new TagKey<>(registry, location, new HashSet<>());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TagKey<?> tag && tag.registry.equals(registry) && tag.location.equals(location);
    }

    @Override
    public int hashCode() {
        return location.hashCode();
    }
}
