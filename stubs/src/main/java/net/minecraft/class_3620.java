// Stand-in for Minecraft's map color (class_3620): only what this mod uses (no map draws it).
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_15996 = new class_3620();
    public static final class_3620 field_16010 = new class_3620();
    public static final class_3620 field_16023 = new class_3620();
    public static final class_3620 field_16030 = new class_3620();
    public static final class_3620 field_33532 = new class_3620();

    private class_3620() {
    }
}
