// Stand-in for Minecraft's enchantment (class_1887, Enchantment): only what this mod uses.
package net.minecraft;

public final class class_1887 {
}
