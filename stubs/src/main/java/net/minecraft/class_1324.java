// Stand-in for Minecraft's entity attribute instance (class_1324): only what this mod uses.
package net.minecraft;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class class_1324 {
    private final class_6880<class_1320> type;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private final Map<class_2960, class_1322> persistentModifiers = new LinkedHashMap<>();
    private double baseValue;
    private boolean dirty = true;
    private double value;

    public class_1324(class_6880<class_1320> type) {
        this.type = type;
        this.baseValue = type.comp_349().method_6194();
    }

    public class_6880<class_1320> method_6198() {
        return this.type;
    }

    public double method_6201() {
        return this.baseValue;
    }

    public void method_6192(double baseValue) {
        if (baseValue != this.baseValue) {
            this.baseValue = baseValue;
            this.onUpdate();
        }
    }

    public boolean method_6196(class_2960 id) {
        return this.modifiers.containsKey(id);
    }

    public class_1322 method_6199(class_2960 id) {
        return this.modifiers.get(id);
    }

    public void method_26837(class_1322 modifier) {
        if (this.modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
        this.onUpdate();
    }

    public void method_55696(class_1322 modifier) {
        class_1322 old = this.modifiers.put(modifier.comp_2447(), modifier);
        if (modifier != old) {
            this.onUpdate();
        }
    }

    public void method_26835(class_1322 modifier) {
        this.method_26837(modifier);
        this.persistentModifiers.put(modifier.comp_2447(), modifier);
    }

    public void method_61163(class_1322 modifier) {
        this.method_6200(modifier.comp_2447());
        this.method_26835(modifier);
    }

    public boolean method_6200(class_2960 id) {
        class_1322 removed = this.modifiers.remove(id);
        if (removed == null) {
            return false;
        }
        this.persistentModifiers.remove(id);
        this.onUpdate();
        return true;
    }

    public Collection<class_1322> persistentModifiers() {
        return this.persistentModifiers.values();
    }

    public double method_6194() {
        if (this.dirty) {
            this.value = this.compute();
            this.dirty = false;
        }
        return this.value;
    }

    private double compute() {
        double base = this.baseValue;
        for (class_1322 m : this.modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6328) base += m.comp_2449();
        }
        double result = base;
        for (class_1322 m : this.modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6330) result += base * m.comp_2449();
        }
        for (class_1322 m : this.modifiers.values()) {
            if (m.comp_2450() == class_1322.class_1323.field_6331) result *= 1.0 + m.comp_2449();
        }
        return this.type.comp_349().method_6165(result);
    }

    public void method_6185(class_1324 other) {
        this.baseValue = other.baseValue;
        this.modifiers.clear();
        this.modifiers.putAll(other.modifiers);
        this.persistentModifiers.clear();
        this.persistentModifiers.putAll(other.persistentModifiers);
        this.onUpdate();
    }

    /**
     * Only marks the cached value dirty, while Minecraft's instance also runs the update callback
     * passed to its constructor, which this stub's constructor lacks.
     */
    private void onUpdate() {
        this.dirty = true;
    }
}
