// Stand-in for Minecraft's spawn restrictions (class_1317): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1317 {
    private static final Map<class_1299<?>, class_1317.class_4306<?>> RESTRICTIONS = new HashMap<>();

    public static <T extends class_1297> void register(class_1299<T> type, class_1317.class_4306<T> predicate) {
        if (RESTRICTIONS.put(type, predicate) != null) {
            throw new IllegalStateException("Restriction for " + type + " is already registered");
        }
    }

    /** Whether a natural or other spawn of the type may happen here (unregistered types may). */
    @SuppressWarnings("unchecked")
    public static <T extends class_1297> boolean method_20638(class_1299<T> type, class_5425 world,
                                                             class_3730 spawnReason, class_2338 pos,
                                                             class_5819 random) {
        class_1317.class_4306<T> predicate = (class_1317.class_4306<T>) RESTRICTIONS.get(type);
        return predicate == null || predicate.test(type, world, spawnReason, pos, random);
    }

    @FunctionalInterface
    public interface class_4306<T extends class_1297> {
        boolean test(class_1299<T> type, class_5425 world, class_3730 spawnReason, class_2338 pos, class_5819 random);
    }
}
