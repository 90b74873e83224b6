// Stand-in for Minecraft's math helpers (class_3532): only what this mod uses.
package net.minecraft;

public final class class_3532 {
    public static final float field_29844 = (float) Math.PI;
    public static final float field_15724 = (float) (Math.PI / 2);
    public static final float field_29846 = (float) (Math.PI * 2);
    public static final float field_29847 = (float) (Math.PI / 180.0);
    public static final float field_29848 = (float) (180.0 / Math.PI);

    private class_3532() {
    }

    public static float method_15374(float value) {
        return (float) Math.sin(value);
    }

    public static float method_15362(float value) {
        return (float) Math.cos(value);
    }

    public static float method_15355(float value) {
        return (float) Math.sqrt(value);
    }

    public static int method_15375(float value) {
        return (int) Math.floor(value);
    }

    public static int method_15357(double value) {
        return (int) Math.floor(value);
    }

    public static long method_15372(double value) {
        return (long) Math.floor(value);
    }

    public static int method_15386(float value) {
        return (int) Math.ceil(value);
    }

    public static int method_15384(double value) {
        return (int) Math.ceil(value);
    }

    public static float method_15379(float value) {
        return Math.abs(value);
    }

    public static int method_38788(int a, int b) {
        return -Math.floorDiv(-a, b);
    }

    public static int method_15340(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }

    public static long method_53062(long value, long min, long max) {
        return Math.min(Math.max(value, min), max);
    }

    public static float method_15363(float value, float min, float max) {
        return value < min ? min : Math.min(value, max);
    }

    public static double method_15350(double value, double min, double max) {
        return value < min ? min : Math.min(value, max);
    }

    public static float method_16439(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    public static double method_16436(double delta, double start, double end) {
        return start + delta * (end - start);
    }

    public static int method_48781(float delta, int start, int end) {
        return start + method_15375(delta * (end - start));
    }

    public static double method_15349(double y, double x) {
        return Math.atan2(y, x);
    }

    public static int method_15392(int degrees) {
        int d = degrees % 360;
        if (d >= 180) d -= 360;
        if (d < -180) d += 360;
        return d;
    }

    public static float method_15393(float degrees) {
        float d = degrees % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static double method_15338(double degrees) {
        double d = degrees % 360.0;
        if (d >= 180.0) d -= 360.0;
        if (d < -180.0) d += 360.0;
        return d;
    }

    public static float method_17821(float delta, float start, float end) {
        return start + delta * method_15393(end - start);
    }

    public static float method_15381(float start, float end) {
        return method_15393(end - start);
    }

    public static float method_20306(float from, float to, float step) {
        float diff = method_15381(from, to);
        return from + method_15363(diff, -step, step);
    }

    public static double method_33723(double value) {
        return value * value;
    }

    public static float method_27285(float value) {
        return value * value;
    }

    public static int method_32751(class_5819 random, int min, int max) {
        return min >= max ? min : random.method_43048(max - min + 1) + min;
    }

    public static float method_32750(class_5819 random, float min, float max) {
        return min >= max ? min : random.method_43057() * (max - min) + min;
    }

    public static double method_15366(double value, double start, double end) {
        return (value - start) / (end - start);
    }

    public static int method_15369(float hue, float saturation, float value) {
        return java.awt.Color.HSBtoRGB(hue, saturation, value) & 0xFFFFFF;
    }
}
