// Stand-in for Fabric API's world render context (what a world render hook gets).
package net.fabricmc.fabric.api.client.rendering.v1;

import net.minecraft.class_4184;
import net.minecraft.class_9779;

import org.joml.Matrix4f;

public interface WorldRenderContext {
    class_9779 tickCounter();

    class_4184 camera();

    Matrix4f projectionMatrix();
}
