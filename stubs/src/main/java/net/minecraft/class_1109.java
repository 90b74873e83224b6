// Stand-in for Minecraft's positioned sound instance (class_1109): only what this mod uses.
package net.minecraft;

public class class_1109 extends class_1102 {
    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, boolean repeat,
            int repeatDelay, double x, double y, double z, boolean relative) {
        super(sound, category);
        this.field_5442 = volume;
        this.field_5441 = pitch;
        this.field_5446 = repeat;
        this.field_5451 = repeatDelay;
        this.field_5439 = x;
        this.field_5450 = y;
        this.field_5449 = z;
        this.field_18936 = relative;
    }

    public class_1109(class_3414 sound, class_3419 category, float volume, float pitch, double x, double y,
            double z) {
        this(sound, category, volume, pitch, false, 0, x, y, z, false);
    }

    public static class_1109 method_4758(class_3414 sound, float pitch) {
        return method_4757(sound, pitch, 0.25F);
    }

    public static class_1109 method_47978(class_6880<class_3414> sound, float pitch) {
        return method_4758(sound.comp_349(), pitch);
    }

    public static class_1109 method_4757(class_3414 sound, float pitch, float volume) {
        return new class_1109(sound, class_3419.field_15250, volume, pitch, false, 0, 0.0, 0.0, 0.0, true);
    }
}
