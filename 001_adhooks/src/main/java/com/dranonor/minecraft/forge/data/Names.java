package com.dranonor.minecraft.forge.data;

/** Joins name parts with a delimiter, as translation keys and ids are made. */
public final class Names {
    private final String delimiter;

    private Names(String delimiter) {
        this.delimiter = delimiter;
    }

    public static Names dotted() {
        return new Names(".");
    }

    public String join(String... parts) {
        return String.join(delimiter, parts);
    }
}
