package com.solvolia.registry;

import java.util.function.Supplier;

/**
 * Holds an entry that was registered eagerly and hands it back; it defers nothing.
 */
public class RegistrySupplier<T> implements Supplier<T> {

    private final T value;

    public RegistrySupplier(T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }
}
