// Stand-in for Minecraft's biped entity renderer (class_909): only what this mod uses.
package net.minecraft;

public abstract class class_909<T extends class_1308, M extends class_572<T>> extends class_927<T, M> {
    public class_909(class_5617.class_5618 context, M model, float shadowRadius) {
        super(context, model, shadowRadius);
        method_4046(new class_989<>(this, context.method_43338()));
    }
}
