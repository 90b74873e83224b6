// Stand-in for Minecraft's data-tracked object (class_9221): only what this mod uses.
package net.minecraft;

public interface class_9221 {
    void method_5674(class_2940<?> data);
}
