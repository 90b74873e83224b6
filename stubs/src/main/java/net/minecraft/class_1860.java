// Stand-in for Minecraft's recipe (class_1860): only what this mod uses.
package net.minecraft;

public interface class_1860<T extends class_9695> {
    boolean method_8115(T input, class_1937 world);

    class_1799 method_8110(class_7225.class_7874 registries);

    default class_2371<class_1856> method_8117() {
        return class_2371.method_10211();
    }

    class_3956<?> method_17716();
}
