package com.dranonor.minecraft.forge.configs;

import java.util.Locale;

/** An enum named in lower case, for keys and config entries. */
public interface INamedEnum {
    String name();

    default String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
