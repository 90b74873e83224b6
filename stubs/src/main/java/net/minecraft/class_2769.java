// Stand-in for Minecraft's block state property (class_2769): only what this mod uses.
package net.minecraft;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

public abstract class class_2769<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;

    protected class_2769(String name, Class<T> type) {
        this.name = name;
        this.type = type;
    }

    public String method_11899() {
        return name;
    }

    public Class<T> method_11902() {
        return type;
    }

    public abstract Collection<T> method_11898();

    public abstract String method_11901(T value);

    /**
     * Matches names exactly, so an int property parses "05" to nothing here, while Minecraft's
     * parses it as a number and gives 5.
     */
    public Optional<T> method_11900(String value) {
        for (T candidate : method_11898()) {
            if (method_11901(candidate).equals(value)) {
                return Optional.of(candidate);
            }
        }
        return Optional.empty();
    }

    @Override
    public boolean equals(Object other) {
        // Like vanilla: two properties are the same when name, type and values agree.
        return this == other || other instanceof class_2769<?> p && name.equals(p.name) && type == p.type
                && List.copyOf(method_11898()).equals(List.copyOf(p.method_11898()));
    }

    @Override
    public int hashCode() {
        return 31 * name.hashCode() + type.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
