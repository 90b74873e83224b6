// Stand-in for Minecraft's string-identifiable values (class_3542): only what this mod uses.
package net.minecraft;

public interface class_3542 {
    String method_15434();
}
