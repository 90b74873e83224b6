// Stand-in for Minecraft's server world access (class_5425): only what this mod uses.
package net.minecraft;

public interface class_5425 extends class_1936 {
    default class_1266 method_8404(class_2338 pos) {
        return new class_1266();
    }
}
