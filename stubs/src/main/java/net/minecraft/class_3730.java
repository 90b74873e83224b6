// Stand-in for Minecraft's spawn reason (class_3730): only what this mod uses.
package net.minecraft;

public enum class_3730 {
    field_16459,
    field_16472,
    field_16469,
    field_16467,
    field_16471
}
