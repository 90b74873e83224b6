// Stand-in for Minecraft's tracked data handler (class_2941): only what this mod uses.
package net.minecraft;

public interface class_2941<T> {
    default class_2940<T> method_12717(int id) {
        return new class_2940<>(id);
    }
}
