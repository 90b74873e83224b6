// Stand-in for Minecraft's status effect (class_1291): only what this mod uses.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_1291 {
    private final class_4081 category;
    private final Map<class_6880<class_1320>, class_1322> attributeModifiers = new LinkedHashMap<>();
    private String translationKey;

    /**
     * The color is dropped here, unlike Minecraft, which keeps it for the effect.
     */
    protected class_1291(class_4081 category, int color) {
        this.category = category;
    }

    public class_4081 method_18792() {
        return this.category;
    }

    public boolean method_5573() {
        return this.category == class_4081.field_18271;
    }

    public boolean method_5552(int duration, int amplifier) {
        return false;
    }

    public boolean method_5572(class_1309 entity, int amplifier) {
        return true;
    }

    public class_1291 method_5566(class_6880<class_1320> attribute, class_2960 id, double amount, class_1322.class_1323 operation) {
        this.attributeModifiers.put(attribute, new class_1322(id, amount, operation));
        return this;
    }

    /** Adds this effect's modifiers (scaled by level) to the entity's attributes. */
    public void method_52520(class_5131 attributes, int amplifier) {
        for (Map.Entry<class_6880<class_1320>, class_1322> e : this.attributeModifiers.entrySet()) {
            class_1324 instance = attributes.method_45329(e.getKey());
            if (instance != null) {
                class_1322 m = e.getValue();
                instance.method_6200(m.comp_2447());
                instance.method_26837(new class_1322(m.comp_2447(), m.comp_2449() * (amplifier + 1), m.comp_2450()));
            }
        }
    }

    public void method_5562(class_5131 attributes) {
        for (Map.Entry<class_6880<class_1320>, class_1322> e : this.attributeModifiers.entrySet()) {
            class_1324 instance = attributes.method_45329(e.getKey());
            if (instance != null) {
                instance.method_6200(e.getValue().comp_2447());
            }
        }
    }

    public String method_5567() {
        if (this.translationKey == null) {
            class_2960 id = class_7923.field_41174.method_10221(this);
            // Unlike Minecraft, an unregistered effect gives effect.unregistered rather than
            // effect.unregistered_sadface, and slashes in the path are not turned into dots.
            this.translationKey = id == null ? "effect.unregistered" : "effect." + id.method_12836() + "." + id.method_12832();
        }
        return this.translationKey;
    }
}
