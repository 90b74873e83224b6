// Stand-in for Minecraft's enum block state property (class_2754): only what this mod uses.
package net.minecraft;

import java.util.Collection;
import java.util.List;

public class class_2754<T extends Enum<T>> extends class_2769<T> {
    private final List<T> values;

    protected class_2754(String name, Class<T> type, Collection<T> values) {
        super(name, type);
        this.values = List.copyOf(values);
    }

    public static <T extends Enum<T>> class_2754<T> method_11850(String name, Class<T> type) {
        return new class_2754<>(name, type, List.of(type.getEnumConstants()));
    }

    @Override
    public Collection<T> method_11898() {
        return values;
    }

    /**
     * Uses the value's toString, where Minecraft's enum property uses the value's asString name.
     */
    @Override
    public String method_11901(T value) {
        return value.toString();
    }
}
