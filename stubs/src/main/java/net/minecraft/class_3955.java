// Stand-in for Minecraft's crafting recipe (class_3955): matched against a crafting grid's stacks.
package net.minecraft;

public interface class_3955 extends class_1860<class_9695> {
    @Override
    default class_3956<?> method_17716() {
        return class_3956.field_17545;
    }
}
