// Stand-in for Minecraft's saved data (class_18): written to NBT by its manager when dirty.
package net.minecraft;

import java.util.function.Supplier;

public abstract class class_18 {
    private boolean dirty;

    public abstract class_2487 method_75(class_2487 nbt, class_7225.class_7874 registries);

    public void method_80() {
        method_78(true);
    }

    public void method_78(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean method_79() {
        return dirty;
    }

    /** How to make a fresh instance and how to read one back from NBT. */
    public record class_8645<T extends class_18>(Supplier<T> constructor, Loader<T> deserializer, Object dataFixType) {
    }

    @FunctionalInterface
    public interface Loader<T> {
        T load(class_2487 nbt, class_7225.class_7874 registries);
    }
}
