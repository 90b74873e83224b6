// Stand-in for Minecraft's packet (class_2596): only what this mod uses.
package net.minecraft;

public interface class_2596<T> {
}
