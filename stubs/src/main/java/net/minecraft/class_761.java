// Stand-in for Minecraft's world renderer (class_761): only what this mod uses (a mixin returns into its sky pass).
package net.minecraft;

import org.joml.Matrix4f;

public class class_761 {
    private final class_310 client;

    public class_761(class_310 client) {
        this.client = client;
    }

    public void method_3257(Matrix4f matrix4f, Matrix4f projectionMatrix, float tickDelta, class_4184 camera,
            boolean thickFog, Runnable fogCallback) {
        fogCallback.run();
        if (thickFog || client.field_1687 == null) {
            return;
        }
        class_758.method_23792();
    }
}
