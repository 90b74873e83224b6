// Stand-in for Minecraft's damage type tags (class_8103): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public interface class_8103 {
    class_6862<class_8110> field_42242 = Members.of("bypasses_invulnerability",
            class_8111.field_42347, class_8111.field_51563);
    class_6862<class_8110> field_42247 = Members.of("is_projectile",
            class_8111.field_42350, class_8111.field_42351, class_8111.field_42352);
    class_6862<class_8110> field_42969 = Members.of("bypasses_cooldown");
    class_6862<class_8110> field_42246 = Members.of("is_fire",
            class_8111.field_42330, class_8111.field_42337);
    class_6862<class_8110> field_42249 = Members.of("is_explosion",
            class_8111.field_42335, class_8111.field_42336);
    class_6862<class_8110> field_42241 = Members.of("bypasses_armor", class_8111.field_42345,
            class_8111.field_42334, class_8111.field_42347, class_8111.field_51563, class_8111.field_42340,
            class_8111.field_42330, class_8111.field_42355, class_8111.field_42338);

    /** The built-in tag contents (no data packs ship). */
    final class Members {
        private static final Map<class_6862<class_8110>, Set<class_5321<class_8110>>> TAGS = new HashMap<>();

        private Members() {
        }

        @SafeVarargs
        static class_6862<class_8110> of(String name, class_5321<class_8110>... members) {
            class_6862<class_8110> tag = class_6862.method_40092(class_7924.field_42534, class_2960.method_60656(name));
            TAGS.put(tag, Set.of(members));
            return tag;
        }

        /**
         * Contents come only from the fixed sets passed to of, so any other tag or a null key
         * gives false, while the game loads tag contents from data packs.
         */
        public static boolean contains(class_6862<class_8110> tag, class_5321<class_8110> key) {
            Set<class_5321<class_8110>> members = TAGS.get(tag);
            return members != null && key != null && members.contains(key);
        }
    }
}
