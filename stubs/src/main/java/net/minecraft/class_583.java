// Stand-in for Minecraft's entity model (class_583): only what this mod uses.
package net.minecraft;

import java.util.function.Function;

public abstract class class_583<T extends class_1297> extends class_3879 {
    protected class_583() {
        this(class_1921::method_23578);
    }

    protected class_583(Function<class_2960, class_1921> layerFactory) {
        super(layerFactory);
    }

    // Declared with the erased entity type: the mod overrides it with a class_1297 parameter.
    public abstract void method_2819(class_1297 entity, float limbAngle, float limbDistance, float animationProgress,
            float headYaw, float headPitch);
}
