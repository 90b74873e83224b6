// Stand-in for Minecraft's render system: only what this mod uses (no GL device; the state it is asked back for is kept).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.class_2960;
import net.minecraft.class_5944;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public class RenderSystem {
    private static final Matrix4fStack MODEL_VIEW = new Matrix4fStack(16);
    private static final Matrix4f PROJECTION = new Matrix4f();
    private static Supplier<class_5944> shader = () -> null;
    private static float fogStart;

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFunc(GlStateManager.class_4535 src, GlStateManager.class_4534 dst) {
    }

    public static void blendFuncSeparate(GlStateManager.class_4535 srcColor, GlStateManager.class_4534 dstColor,
            GlStateManager.class_4535 srcAlpha, GlStateManager.class_4534 dstAlpha) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthFunc(int func) {
    }

    public static void depthMask(boolean mask) {
    }

    public static void colorMask(boolean red, boolean green, boolean blue, boolean alpha) {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enablePolygonOffset() {
    }

    public static void disablePolygonOffset() {
    }

    public static void polygonOffset(float factor, float units) {
    }

    public static void clear(int mask, boolean checkError) {
    }

    public static void clearColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderFogStart(float start) {
        fogStart = start;
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    /**
     * Keeps the supplier and calls it on every getShader. Minecraft's RenderSystem calls it once
     * here and keeps the program it returns.
     */
    public static void setShader(Supplier<class_5944> program) {
        shader = program;
    }

    public static class_5944 getShader() {
        return shader.get();
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    /**
     * Starts as the identity matrix, and nothing in this stub replaces it; Minecraft's changes
     * through setProjectionMatrix.
     */
    public static Matrix4f getProjectionMatrix() {
        return PROJECTION;
    }

    public static Matrix4fStack getModelViewStack() {
        return MODEL_VIEW;
    }

    public static void applyModelViewMatrix() {
    }

    public static void resetTextureMatrix() {
    }
}
