// Stand-in for Minecraft's simple option (class_7172): a named option value.
package net.minecraft;

public final class class_7172<T> {
    private final String key;
    private T value;

    public class_7172(String key, T defaultValue) {
        this.key = key;
        this.value = defaultValue;
    }

    public T method_41753() {
        return value;
    }

    @Override
    public String toString() {
        return key;
    }
}
