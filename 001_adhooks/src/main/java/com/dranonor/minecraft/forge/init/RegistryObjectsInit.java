/*
 * Registers objects of one kind in a given game registry and keeps a handle to each. register
 * builds the object from its supplier at once and registers it under the mod's namespaced id. It
 * then returns a handle whose get always gives that registered instance. streamAll walks the
 * handles in the order register was called.
 */
package com.dranonor.minecraft.forge.init;

import com.dranonor.minecraft.forge.core.IGameMod;
import com.dranonor.minecraft.forge.registries.IRegistryObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;

/** Registers a mod's objects of one kind in the game's registry, each under "<mod id>:<name>". */
public class RegistryObjectsInit<T> {

    protected final IGameMod mod;
    protected final Registry<T> registry;
    /**
     * The order of this list is the order streamAll yields the objects in.
     */
    private final List<IRegistryObject<? extends T>> objects = new ArrayList<>();

    public RegistryObjectsInit(IGameMod mod, Registry<T> registry) {
        this.mod = mod;
        this.registry = registry;
    }

    public <V extends T> IRegistryObject<V> register(String name, Supplier<V> supplier) {
        Identifier id = mod.getNamespace().identifier(name);
        // The supplier runs exactly once, here. The handle keeps the value that Registry.register
        // returns.
        V value = Registry.register(registry, id, supplier.get());
        IRegistryObject<V> object = new IRegistryObject<>() {
            @Override
            public Identifier getId() {
                return id;
            }

            @Override
            public V get() {
                return value;
            }
        };
        objects.add(object);
        return object;
    }

    /** The registered objects, in the order of registration. */
    public Stream<T> streamAll() {
        return objects.stream().map(Supplier::get);
    }
}
