// Stand-in for Minecraft's vertex formats (class_290): only what this mod uses.
package net.minecraft;

public class class_290 {
    public static final class_293 field_1576 = new class_293("position_color");
    public static final class_293 field_1575 = new class_293("position_texture_color");
    public static final class_293 field_1580 = new class_293("position_color_texture_overlay_light_normal");
}
