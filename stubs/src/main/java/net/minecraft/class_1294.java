// Stand-in for Minecraft's status effects (class_1294): only what this mod uses.
package net.minecraft;

/**
 * Only some of Minecraft's effects are defined; water breathing, hunger and health boost, among
 * others, are not.
 */
public class class_1294 {
    public static final class_6880<class_1291> field_5904 = register("speed",
            new class_1291(class_4081.field_18271, 0x33EBFF).method_5566(class_5134.field_23719,
                    class_2960.method_60656("effect.speed"), 0.2, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5909 = register("slowness",
            new class_1291(class_4081.field_18272, 0x8BAFE0).method_5566(class_5134.field_23719,
                    class_2960.method_60656("effect.slowness"), -0.15, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5917 = register("haste",
            new class_1291(class_4081.field_18271, 0xD9C043).method_5566(class_5134.field_23723,
                    class_2960.method_60656("effect.haste"), 0.1, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5901 = register("mining_fatigue",
            new class_1291(class_4081.field_18272, 0x4A4217).method_5566(class_5134.field_23723,
                    class_2960.method_60656("effect.mining_fatigue"), -0.1, class_1322.class_1323.field_6331));
    public static final class_6880<class_1291> field_5910 = register("strength",
            new class_1291(class_4081.field_18271, 0xFFC700).method_5566(class_5134.field_23721,
                    class_2960.method_60656("effect.strength"), 3.0, class_1322.class_1323.field_6328));
    /**
     * No attribute modifier is attached here, unlike Minecraft, where jump boost adds 1 safe fall
     * distance per level.
     */
    public static final class_6880<class_1291> field_5913 = register("jump_boost", new class_1291(class_4081.field_18271, 0xFDFF84));
    public static final class_6880<class_1291> field_5916 = register("nausea", new class_1291(class_4081.field_18272, 0x551D4A));
    public static final class_6880<class_1291> field_5924 = register("regeneration", new Periodic(class_4081.field_18271, 0xCD5CAB, 50, Periodic.HEAL));
    public static final class_6880<class_1291> field_5907 = register("resistance", new class_1291(class_4081.field_18271, 0x9146F0));
    public static final class_6880<class_1291> field_5918 = register("fire_resistance", new class_1291(class_4081.field_18271, 0xFF9900));
    public static final class_6880<class_1291> field_5905 = register("invisibility", new class_1291(class_4081.field_18271, 0xF6F6F6));
    public static final class_6880<class_1291> field_5919 = register("blindness", new class_1291(class_4081.field_18272, 0x1F1F23));
    public static final class_6880<class_1291> field_5925 = register("night_vision", new class_1291(class_4081.field_18271, 0xC2FF66));
    public static final class_6880<class_1291> field_5911 = register("weakness",
            new class_1291(class_4081.field_18272, 0x484D48).method_5566(class_5134.field_23721,
                    class_2960.method_60656("effect.weakness"), -4.0, class_1322.class_1323.field_6328));
    public static final class_6880<class_1291> field_5899 = register("poison", new Periodic(class_4081.field_18272, 0x87A363, 25, Periodic.POISON));
    public static final class_6880<class_1291> field_5920 = register("wither", new Periodic(class_4081.field_18272, 0x736156, 40, Periodic.WITHER));
    /**
     * No attribute modifier is attached here, unlike Minecraft, where absorption raises max
     * absorption by 4 per level.
     */
    public static final class_6880<class_1291> field_5898 = register("absorption", new class_1291(class_4081.field_18271, 0x2552A5));
    public static final class_6880<class_1291> field_5922 = register("saturation", new class_1291(class_4081.field_18271, 0xF82423));
    public static final class_6880<class_1291> field_5912 = register("glowing", new class_1291(class_4081.field_18273, 0x94A061));
    public static final class_6880<class_1291> field_5902 = register("levitation", new class_1291(class_4081.field_18272, 0xCEFFFF));
    public static final class_6880<class_1291> field_5926 = register("luck",
            new class_1291(class_4081.field_18271, 0x59C106).method_5566(class_5134.field_23726,
                    class_2960.method_60656("effect.luck"), 1.0, class_1322.class_1323.field_6328));
    public static final class_6880<class_1291> field_5906 = register("slow_falling", new class_1291(class_4081.field_18271, 0xF3CFB9));

    private static class_6880<class_1291> register(String id, class_1291 effect) {
        return class_2378.method_47985(class_7923.field_41174, class_2960.method_60656(id), effect);
    }

    /** Acts every (interval >> amplifier) ticks: regeneration, poison, wither. */
    static final class Periodic extends class_1291 {
        static final int HEAL = 0;
        static final int POISON = 1;
        static final int WITHER = 2;

        private final int interval;
        private final int kind;

        Periodic(class_4081 category, int color, int interval, int kind) {
            super(category, color);
            this.interval = interval;
            this.kind = kind;
        }

        @Override
        public boolean method_5552(int duration, int amplifier) {
            int i = this.interval >> amplifier;
            return i <= 0 || duration % i == 0;
        }

        @Override
        public boolean method_5572(class_1309 entity, int amplifier) {
            switch (this.kind) {
                case HEAL -> {
                    if (entity.method_6032() < entity.method_6063()) entity.method_6025(1.0F);
                }
                case POISON -> {
                    if (entity.method_6032() > 1.0F) entity.method_5643(entity.method_48923().method_48831(), 1.0F);
                }
                // Wither uses the same damage source call as poison here; Minecraft hurts with a
                // wither damage source and uses magic for poison.
                default -> entity.method_5643(entity.method_48923().method_48831(), 1.0F);
            }
            return true;
        }
    }
}
