// Stand-in for Minecraft's inventory screen (class_490): only its entity drawing, which goes through the entity renderers.
package net.minecraft;

import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class class_490 {
    public static void method_48472(class_332 context, float x, float y, float size, Vector3f translation,
            Quaternionf rotation, @Nullable Quaternionf cameraRotation, class_1309 entity) {
        context.method_51448().method_22903();
        context.method_51448().method_22904(x, y, 50.0);
        context.method_51448().method_22905(size, size, -size);
        context.method_51448().method_46416(translation.x, translation.y, translation.z);
        context.method_51448().method_22907(rotation);
        class_898 dispatcher = class_310.method_1551().method_1561();
        if (cameraRotation != null) {
            dispatcher.method_24196(cameraRotation.conjugate(new Quaternionf()).rotateY((float) Math.PI));
        }
        // Unlike Minecraft, no entity lighting is set up or restored around this draw.
        dispatcher.method_3948(false);
        dispatcher.method_3954(entity, 0.0, 0.0, 0.0, 0.0F, 1.0F, context.method_51448(), context.method_51450(),
                15728880);
        context.method_51452();
        dispatcher.method_3948(true);
        context.method_51448().method_22909();
    }
}
