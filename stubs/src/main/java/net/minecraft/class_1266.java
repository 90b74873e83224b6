// Stand-in for Minecraft's local difficulty (class_1266): only what this mod's calls need (nothing reads it).
package net.minecraft;

public class class_1266 {
}
