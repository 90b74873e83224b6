// Stand-in for Minecraft's tooltip type (class_1836, TooltipType): only what this mod uses.
package net.minecraft;

public interface class_1836 {
    class_1836 field_41070 = new class_1836() {
    };
}
