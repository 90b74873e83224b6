// Stand-in for Minecraft's entity model layers (class_5602): only the layers this mod uses.
package net.minecraft;

public class class_5602 {
    public static final class_5601 field_27577 = new class_5601(class_2960.method_60656("player"), "main");
    public static final class_5601 field_27581 = new class_5601(class_2960.method_60656("player_slim"), "main");
    public static final class_5601 field_27636 = new class_5601(class_2960.method_60656("wolf"), "main");
}
