// Stand-in for Minecraft's background (fog) renderer (class_758): keeps the fog colour and the shader fog start.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

public class class_758 {
    private static float field_4034;
    private static float field_4033;
    private static float field_4032;

    public static void method_3210(class_4184 camera, float tickDelta, class_638 world, int viewDistance,
            float skyDarkness) {
        // The fog colour is a fixed tint scaled by time of day and sky darkness, unlike the game,
        // which also blends biome, weather and submersion colours.
        float time = Math.floorMod(world.method_8532(), 24000L) / 24000.0F;
        float daylight = Math.max(0.0F, Math.min(1.0F, (float) Math.cos(time * Math.PI * 2.0) * 2.0F + 0.5F));
        field_4034 = 0.7529412F * daylight * (1.0F - skyDarkness);
        field_4033 = 0.84705883F * daylight * (1.0F - skyDarkness);
        field_4032 = 1.0F * daylight * (1.0F - skyDarkness);
        RenderSystem.clearColor(field_4034, field_4033, field_4032, 0.0F);
    }

    public static void method_3211(class_4184 camera, class_4596 fogType, float viewDistance, boolean thickFog,
            float tickDelta) {
        float start = fogType == class_4596.field_20945 ? 0.0F
                : viewDistance - Math.max(4.0F, Math.min(viewDistance / 10.0F, 64.0F));
        RenderSystem.setShaderFogStart(thickFog ? viewDistance * 0.05F : start);
    }

    public static void method_23792() {
        RenderSystem.setShaderFogStart(Float.MAX_VALUE);
    }

    public enum class_4596 {
        field_20945
    }
}
