// Stand-in for Minecraft's structure (class_3195): only the type the mod's structure tags name.
package net.minecraft;

public abstract class class_3195 {
}
