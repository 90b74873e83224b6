// Stand-in for Minecraft's movement type (class_1313): only what this mod uses.
package net.minecraft;

public enum class_1313 {
    field_6308
}
