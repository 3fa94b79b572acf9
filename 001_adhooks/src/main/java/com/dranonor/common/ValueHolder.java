package com.dranonor.common;

import java.util.Optional;

/** A mutable holder, for setting a value from inside a lambda. */
public class ValueHolder<T> {
    private T value;

    public static <T> ValueHolder<T> empty() {
        return new ValueHolder<>();
    }

    public void set(T value) {
        this.value = value;
    }

    public Optional<T> value() {
        return Optional.ofNullable(value);
    }
}
