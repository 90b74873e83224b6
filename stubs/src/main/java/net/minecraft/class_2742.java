// Stand-in for Minecraft's bed part (class_2742): only what this mod uses.
package net.minecraft;

public enum class_2742 {
    field_12560,
    field_12557;

    @Override
    public String toString() {
        return this == field_12560 ? "head" : "foot";
    }
}
