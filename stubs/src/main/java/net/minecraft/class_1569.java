// Stand-in for Minecraft's monster marker (class_1569): only what this mod uses.
package net.minecraft;

public interface class_1569 {
}
