// Stand-in for Minecraft's map color (class_3620): only what this mod uses.
package net.minecraft;

public final class class_3620 {
    public static final class_3620 field_16008 = new class_3620(0, 0);
    public static final class_3620 field_15996 = new class_3620(13, 0x8F7748);
    public static final class_3620 field_16010 = new class_3620(3, 0xA7A7A7);
    public static final class_3620 field_16023 = new class_3620(11, 0x707070);
    public static final class_3620 field_16030 = new class_3620(20, 0xF27FA5);
    public static final class_3620 field_33532 = new class_3620(59, 0x646464);

    public final int field_16021;
    public final int field_16011;

    private class_3620(int id, int color) {
        this.field_16021 = id;
        this.field_16011 = color;
    }
}
