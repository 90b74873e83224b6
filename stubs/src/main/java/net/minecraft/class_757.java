// Stand-in for Minecraft's game renderer (class_757): the camera and the shader programs; no GL behind them.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import org.jetbrains.annotations.Nullable;

public class class_757 {
    @Nullable
    private static class_5944 positionColorProgram;
    @Nullable
    private static class_5944 positionTexColorProgram;
    private final class_4184 camera = new class_4184();
    private final float viewDistance;

    public class_757(class_310 client) {
        this.viewDistance = client.field_1690.method_42503().method_41753() * 16.0F;
    }

    // Loads the core programs: the game's and those mods register through Fabric's callback.
    public void method_34538(class_5912 factory) {
        // Only these two core programs are built here, while the game loads many more, so the
        // other program getters of the game have no counterpart.
        positionColorProgram = new class_5944(factory, "position_color", class_290.field_1576);
        positionTexColorProgram = new class_5944(factory, "position_tex_color", class_290.field_1575);
        try {
            CoreShaderRegistrationCallback.EVENT.invoker().registerShaders((id, format, loadCallback) ->
                    loadCallback.accept(new class_5944(factory, id.toString(), format)));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not reload shaders", e);
        }
    }

    public class_4184 method_19418() {
        return camera;
    }

    public float method_32796() {
        return viewDistance * 4.0F;
    }

    @Nullable
    public static class_5944 method_34540() {
        return positionColorProgram;
    }

    @Nullable
    public static class_5944 method_34543() {
        return positionTexColorProgram;
    }
}
