// Stand-in for Minecraft's particle types (class_2398): the vanilla particles used, registered under the vanilla id where known, else the field name.
package net.minecraft;

public final class class_2398 {
    public static final class_2396<class_2388> field_11217 = register("block", new class_2396<class_2388>() {});
    /**
     * Simple types here carry no always-show flag, which Minecraft sets on a few of them, such as
     * explosion_emitter.
     */
    public static final class_2400 field_11201 = register("heart", new class_2400());
    public static final class_2400 field_11202 = register("splash", new class_2400());
    public static final class_2400 field_11203 = register("poof", new class_2400());
    public static final class_2400 field_11204 = register("cloud", new class_2400());
    public static final class_2400 field_11205 = register("crit", new class_2400());
    public static final class_2400 field_11207 = register("end_rod", new class_2400());
    public static final class_2400 field_11208 = register("enchanted_hit", new class_2400());
    public static final class_2400 field_11209 = register("damage_indicator", new class_2400());
    public static final class_2400 field_11211 = register("happy_villager", new class_2400());
    public static final class_2400 field_11214 = register("portal", new class_2400());
    public static final class_2400 field_11215 = register("enchant", new class_2400());
    public static final class_2400 field_11220 = register("totem_of_undying", new class_2400());
    public static final class_2400 field_11221 = register("explosion_emitter", new class_2400());
    public static final class_2400 field_11224 = register("field_11224", new class_2400());
    public static final class_2400 field_11227 = register("sweep_attack", new class_2400());
    public static final class_2400 field_11231 = register("angry_villager", new class_2400());
    public static final class_2400 field_11232 = register("field_11232", new class_2400());
    public static final class_2400 field_11233 = register("squid_ink", new class_2400());
    public static final class_2400 field_11236 = register("explosion", new class_2400());
    public static final class_2400 field_11237 = register("large_smoke", new class_2400());
    public static final class_2400 field_11239 = register("lava", new class_2400());
    public static final class_2400 field_11240 = register("flame", new class_2400());
    public static final class_2400 field_11244 = register("fishing", new class_2400());
    public static final class_2400 field_11247 = register("bubble", new class_2400());
    public static final class_2400 field_11249 = register("field_11249", new class_2400());
    public static final class_2400 field_11251 = register("smoke", new class_2400());
    public static final class_2400 field_17430 = register("campfire_cosy_smoke", new class_2400());
    public static final class_2400 field_17909 = register("flash", new class_2400());
    public static final class_2400 field_18306 = register("field_18306", new class_2400());
    public static final class_2400 field_22246 = register("soul_fire_flame", new class_2400());
    public static final class_2400 field_22247 = register("soul", new class_2400());
    public static final class_2400 field_23114 = register("field_23114", new class_2400());
    public static final class_2400 field_23190 = register("reverse_portal", new class_2400());
    public static final class_2400 field_27783 = register("field_27783", new class_2400());
    public static final class_2400 field_28013 = register("snowflake", new class_2400());
    public static final class_2400 field_28479 = register("field_28479", new class_2400());
    public static final class_2400 field_29642 = register("field_29642", new class_2400());
    public static final class_2400 field_29643 = register("field_29643", new class_2400());
    public static final class_2400 field_29644 = register("field_29644", new class_2400());
    public static final class_2400 field_38908 = register("sonic_boom", new class_2400());
    public static final class_2400 field_43379 = register("field_43379", new class_2400());

    private class_2398() {
    }

    private static <T extends class_2396<?>> T register(String id, T type) {
        return class_2378.method_10230(class_7923.field_41180, class_2960.method_60656(id), type);
    }
}
