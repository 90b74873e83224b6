// Stand-in for Minecraft's tooltip type (class_1836, TooltipType): only what this mod uses.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = () -> false;
    class_1836 field_41071 = () -> true;

    boolean method_8035();

    default boolean method_47370() {
        return false;
    }
}
