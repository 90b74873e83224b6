// Stand-in for Minecraft's flying item entity interface (class_3856): only what this mod uses.
package net.minecraft;

public interface class_3856 {
    class_1799 method_7495();
}
