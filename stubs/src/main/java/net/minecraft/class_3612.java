// Stand-in for Minecraft's fluids (class_3612): only what this mod uses.
package net.minecraft;

public class class_3612 {
    public static final class_3611 field_15906 = new class_3611("empty", false);
    public static final class_3611 field_15909 = new class_3611("flowing_water", false);
    public static final class_3611 field_15910 = new class_3611("water", true);
    public static final class_3611 field_15907 = new class_3611("flowing_lava", false);
    public static final class_3611 field_15908 = new class_3611("lava", true);
}
