// Stand-in for Minecraft's attribute container (class_5131): only what this mod uses.
package net.minecraft;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class class_5131 {
    private final Map<class_6880<class_1320>, class_1324> custom = new HashMap<>();
    private final class_5132 fallback;

    public class_5131(class_5132 defaultAttributes) {
        this.fallback = defaultAttributes;
    }

    public class_1324 method_45329(class_6880<class_1320> attribute) {
        // Unlike Minecraft, no change-tracking callback is attached to the instances this creates.
        return this.custom.computeIfAbsent(attribute, a -> this.fallback.method_26862(a));
    }

    public boolean method_45331(class_6880<class_1320> attribute) {
        return this.custom.get(attribute) != null || this.fallback.method_27310(attribute);
    }

    public double method_26852(class_6880<class_1320> attribute) {
        class_1324 instance = this.custom.get(attribute);
        return instance != null ? instance.method_6194() : this.fallback.method_26864(attribute);
    }

    public Collection<class_1324> instancesInUse() {
        return this.custom.values();
    }
}
