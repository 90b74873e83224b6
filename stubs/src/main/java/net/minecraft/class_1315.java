// Stand-in for Minecraft's spawn data of a mob (class_1315): only what this mod uses.
package net.minecraft;

public interface class_1315 {
}
