// Stand-in for Minecraft's positioned sound instance (class_1109): only what this mod uses.
package net.minecraft;

public class class_1109 extends class_1102 {
    /**
     * Only the id and the repeat flag are kept here; category, volume, pitch, attenuation and
     * position are dropped, unlike Minecraft, which stores them all.
     */
    public class_1109(class_2960 id, class_3419 category, float volume, float pitch, class_5819 random,
            boolean repeat, int repeatDelay, class_1113.class_1114 attenuationType, double x, double y, double z,
            boolean relative) {
        super(id);
        this.field_5446 = repeat;
    }

    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, class_5819 random, double x,
            double y, double z) {
        this(sound.method_14833(), category, volume, pitch, random, false, 0, class_1113.class_1114.field_5476, x, y, z,
                false);
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return method_4757(sound, pitch, 0.25F);
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4758(sound.comp_349(), pitch);
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound.method_14833(), class_3419.field_15250, volume, pitch, class_5819.method_43047(),
                false, 0, class_1113.class_1114.field_5478, 0.0, 0.0, 0.0, true);
    }
}
