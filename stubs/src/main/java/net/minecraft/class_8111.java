// Stand-in for Minecraft's damage types (class_8111): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public interface class_8111 {
    class_5321<class_8110> field_42319 = Keys.of("mob_attack", "mob");
    class_5321<class_8110> field_42320 = Keys.of("mob_attack_no_aggro", "mob");
    class_5321<class_8110> field_42360 = Keys.of("player_attack", "player");
    class_5321<class_8110> field_42345 = Keys.of("magic", "magic");
    class_5321<class_8110> field_42334 = Keys.of("indirect_magic", "indirectMagic");
    class_5321<class_8110> field_42346 = Keys.of("generic", "generic");
    class_5321<class_8110> field_42347 = Keys.of("out_of_world", "outOfWorld");
    class_5321<class_8110> field_51563 = Keys.of("generic_kill", "genericKill");
    class_5321<class_8110> field_42335 = Keys.of("explosion", "explosion");
    class_5321<class_8110> field_42336 = Keys.of("player_explosion", "explosion.player");
    class_5321<class_8110> field_42330 = Keys.of("on_fire", "onFire");
    class_5321<class_8110> field_42337 = Keys.of("in_fire", "inFire");
    class_5321<class_8110> field_42355 = Keys.of("freeze", "freeze");
    class_5321<class_8110> field_42338 = Keys.of("fall", "fall");
    class_5321<class_8110> field_42339 = Keys.of("lightning_bolt", "lightningBolt");
    class_5321<class_8110> field_42350 = Keys.of("thrown", "thrown");
    class_5321<class_8110> field_42351 = Keys.of("mob_projectile", "mob");
    class_5321<class_8110> field_42352 = Keys.of("arrow", "arrow");
    class_5321<class_8110> field_42353 = Keys.of("falling_block", "fallingBlock");
    class_5321<class_8110> field_42340 = Keys.of("wither", "wither");

    /** The fixed damage type entries (no data packs ship): key to entry and back. */
    final class Keys {
        private static final Map<class_5321<class_8110>, class_6880<class_8110>> ENTRIES = new HashMap<>();
        private static final Map<class_6880<class_8110>, class_5321<class_8110>> KEYS = new HashMap<>();

        private Keys() {
        }

        static class_5321<class_8110> of(String name, String messageId) {
            class_5321<class_8110> key = class_5321.method_29179(class_7924.field_42534, class_2960.method_60656(name));
            // Each type is a direct entry that holds only its message id, unlike the game, where
            // damage types are registry entries loaded from data and also carry scaling,
            // exhaustion and effects.
            class_6880<class_8110> entry = class_6880.method_40223(new class_8110(messageId));
            ENTRIES.put(key, entry);
            KEYS.put(entry, key);
            return key;
        }

        public static class_6880<class_8110> entry(class_5321<class_8110> key) {
            return ENTRIES.get(key);
        }

        public static class_5321<class_8110> key(class_6880<class_8110> entry) {
            return KEYS.get(entry);
        }
    }
}
