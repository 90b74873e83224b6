// Stand-in for Minecraft's reloadable registries (class_9383): the loot tables by key.
package net.minecraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class class_9383 {
    private class_9383() {
    }

    public static class class_9385 {
        private final Map<class_5321<class_52>, class_52> lootTables = new HashMap<>();

        public class_9385() {
            // The fish of the game's fishing table (weights of its fish pool).
            lootTables.put(class_39.field_353, new class_52(List.of(
                    new class_52.Entry(() -> new class_1799(class_1802.field_8429), 60),
                    new class_52.Entry(() -> new class_1799(class_1802.field_8209), 25),
                    new class_52.Entry(() -> new class_1799(class_1802.field_8846), 2),
                    new class_52.Entry(() -> new class_1799(class_1802.field_8323), 13))));
        }

        public class_52 method_58295(class_5321<class_52> key) {
            return lootTables.getOrDefault(key, class_52.field_948);
        }
    }
}
