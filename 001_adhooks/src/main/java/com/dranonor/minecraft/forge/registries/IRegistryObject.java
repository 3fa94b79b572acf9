package com.dranonor.minecraft.forge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.Identifier;

/** An object registered under an id, made on first get. */
public interface IRegistryObject<T> extends Supplier<T> {
    Identifier getId();
}
