// Stand-in for Minecraft's block sound group (class_2498): only what this mod uses (sounds are not played).
package net.minecraft;

public class class_2498 {
    public static final class_2498 field_11547 = new class_2498();
    public static final class_2498 field_11544 = new class_2498();
    public static final class_2498 field_11537 = new class_2498();
    public static final class_2498 field_29033 = new class_2498();
    public static final class_2498 field_11543 = new class_2498();

    private class_2498() {
    }
}
