// Stand-in for Minecraft's default attribute container (class_5132): only what this mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_5132 {
    private final Map<class_6880<class_1320>, class_1324> instances;

    public class_5132(Map<class_6880<class_1320>, class_1324> instances) {
        this.instances = Map.copyOf(instances);
    }

    public static class_5132.class_5133 method_26861() {
        return new class_5132.class_5133();
    }

    private class_1324 require(class_6880<class_1320> attribute) {
        class_1324 instance = this.instances.get(attribute);
        if (instance == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute);
        }
        return instance;
    }

    public double method_26864(class_6880<class_1320> attribute) {
        return this.require(attribute).method_6194();
    }

    public boolean method_27310(class_6880<class_1320> attribute) {
        return this.instances.containsKey(attribute);
    }

    /** A fresh instance carrying the default base value and modifiers. */
    public class_1324 method_26862(class_6880<class_1320> attribute) {
        class_1324 base = this.instances.get(attribute);
        if (base == null) {
            return null;
        }
        class_1324 instance = new class_1324(attribute);
        instance.method_6185(base);
        return instance;
    }

    public static class class_5133 {
        private final Map<class_6880<class_1320>, class_1324> instances = new LinkedHashMap<>();
        private boolean unmodifiable;

        private class_1324 checkedAdd(class_6880<class_1320> attribute) {
            // Minecraft checks this flag in a change callback on each instance, so edits to a
            // built default's instances throw there; this stub checks only when adding.
            if (this.unmodifiable) {
                throw new UnsupportedOperationException("Tried to change value for default attribute instance");
            }
            class_1324 instance = new class_1324(attribute);
            this.instances.put(attribute, instance);
            return instance;
        }

        public class_5132.class_5133 method_26867(class_6880<class_1320> attribute) {
            this.checkedAdd(attribute);
            return this;
        }

        public class_5132.class_5133 method_26868(class_6880<class_1320> attribute, double baseValue) {
            this.checkedAdd(attribute).method_6192(baseValue);
            return this;
        }

        public class_5132 method_26866() {
            this.unmodifiable = true;
            return new class_5132(this.instances);
        }
    }
}
