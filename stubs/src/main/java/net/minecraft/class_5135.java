// Stand-in for Minecraft's default attribute registry (class_5135): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_5135 {
    private static final Map<class_1299<? extends class_1309>, class_5132> DEFAULTS = new HashMap<>();

    static {
        DEFAULTS.put(class_1299.field_6097, class_1657.method_7330().method_26866());
        DEFAULTS.put(class_1299.field_6071, class_1576.method_26940().method_26866());
        DEFAULTS.put(class_1299.field_6055, class_1493.method_26897().method_26866());
        DEFAULTS.put(class_1299.field_6059, class_1634.method_26925().method_26866());
        DEFAULTS.put(class_1299.field_6115, class_1472.method_26886().method_26866());
    }

    public static class_5132 method_26873(class_1299<? extends class_1309> type) {
        return DEFAULTS.get(type);
    }

    public static boolean method_26875(class_1299<?> type) {
        return DEFAULTS.containsKey(type);
    }

    /** Where Fabric's default attribute registry puts the containers the mod registers. */
    public static void register(class_1299<? extends class_1309> type, class_5132 container) {
        DEFAULTS.put(type, container);
    }
}
