package com.solvolia.mixin;

import com.solvolia.vfx.VfxFog;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_4184;
import net.minecraft.class_638;
import net.minecraft.class_758;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies {@link VfxFog}'s tint by re-stamping the fog renderer's RGB fields and the GL
 * clear colour right after the vanilla fog colour setup (so the vanilla colour is the one
 * tinted), and its distance squeeze by scaling the shader fog start. Both are no-ops when
 * {@link VfxFog} leaves the values unchanged.
 */
@Mixin(class_758.class)
public abstract class FogTintMixin {

    @Shadow private static float field_4034;
    @Shadow private static float field_4033;
    @Shadow private static float field_4032;

    /**
     * TAIL, so the vanilla fog colour is already written and is the input being tinted.
     */
    @Inject(method = "method_3210", at = @At("TAIL"))
    private static void solvolia$fogColor(class_4184 camera, float partialTick, class_638 level, int renderDistance, float bossColorModifier, CallbackInfo ci) {
        float[] c = VfxFog.tint(field_4034, field_4033, field_4032, partialTick);
        // An exact float compare means the fields and clear colour are only rewritten when a
        // channel actually changed. Otherwise vanilla's clear colour stays.
        if (c[0] != field_4034 || c[1] != field_4033 || c[2] != field_4032) {
            field_4034 = c[0];
            field_4033 = c[1];
            field_4032 = c[2];
            // The clear colour is set too, so the cleared background matches the tinted fog.
            RenderSystem.clearColor(field_4034, field_4033, field_4032, 0f);
        }
    }

    /**
     * TAIL, so the scale applies to the fog start vanilla just set.
     */
    @Inject(method = "method_3211", at = @At("TAIL"))
    private static void solvolia$fogStart(class_4184 camera, class_758.class_4596 mode, float renderDistance, boolean isFoggy, float partialTick, CallbackInfo ci) {
        float factor = VfxFog.nearFactor(partialTick);
        // Factors of 1 or more are ignored, so the fog can only be pulled closer. For example, a
        // start of 96 with factor 0.5 becomes 48.
        if (factor < 1.0f) {
            RenderSystem.setShaderFogStart(
                RenderSystem.getShaderFogStart() * factor);
        }
    }
}
