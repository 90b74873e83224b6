// Stand-in for Minecraft's client play packet listener (class_2602): only what this mod uses.
package net.minecraft;

public interface class_2602 {
}
