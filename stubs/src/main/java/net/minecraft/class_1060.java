// Stand-in for Minecraft's texture manager (class_1060): only what this mod's callers need; binds nothing.
package net.minecraft;

public class class_1060 {
}
