/*
 * A supplier that keeps the first result its wrapped supplier returns and never calls that
 * supplier again afterwards.
 */
package com.dranonor.common;

import java.util.function.Supplier;

/** Computes its value once, on the first get. */
public class Lazy<T> implements Supplier<T> {
    private Supplier<? extends T> supplier;
    private T value;

    protected Lazy(Supplier<? extends T> supplier) {
        this.supplier = supplier;
    }

    public static <T> Lazy<T> of(Supplier<? extends T> supplier) {
        return new Lazy<>(supplier);
    }

    @Override
    public synchronized T get() {
        if (supplier != null) {
            value = supplier.get();
            // Clearing the supplier marks the value computed, even when it is null, and lets the
            // supplier be collected.
            supplier = null;
        }
        return value;
    }
}
