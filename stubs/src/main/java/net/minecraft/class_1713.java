// Stand-in for Minecraft's slot action type (class_1713, SlotActionType): only what this mod uses.
package net.minecraft;

public enum class_1713 {
    field_7790,
    field_7794
}
