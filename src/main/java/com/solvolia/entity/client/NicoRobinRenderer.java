package com.solvolia.entity.client;

import com.solvolia.entity.NicoRobinEntity;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Nico Robin's renderer with support for the clone effect (see
 * {@link com.solvolia.vfx.VfxClones}). While the effect is active the name
 * tag is hidden and the model takes the clone's skin, tint and render type.
 */
public class NicoRobinRenderer extends GeoEntityRenderer<NicoRobinEntity> {

    public NicoRobinRenderer(class_5617.class_5618 context) {
        super(context, new NicoRobinModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /** Hides the name tag while the clone effect is active. */
    @Override
    public boolean method_3921(NicoRobinEntity animatable) {
        return !com.solvolia.vfx.VfxClones.active();
    }

    @Override
    public class_2960 method_3931(NicoRobinEntity animatable) {
        // A null clone skin means no override, so the normal texture is used.
        class_2960 tex = com.solvolia.vfx.VfxClones.skin();
        return tex != null ? tex : super.method_3931(animatable);
    }

    @Override
    public software.bernie.geckolib.util.Color getRenderColor(NicoRobinEntity animatable, float partialTick, int packedLight) {
        if (com.solvolia.vfx.VfxClones.active()) {
            int argb = com.solvolia.vfx.VfxClones.argb();
            // The unsigned shift keeps alpha in 0..255 even when its top bit is set. For example,
            // 0x80FF0000 gives alpha 128, red 255, green 0, blue 0.
            return software.bernie.geckolib.util.Color.ofARGB(argb >>> 24, (argb >>> 16) & 255, (argb >>> 8) & 255, argb & 255);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(NicoRobinEntity animatable, class_2960 texture, @Nullable class_4597 bufferSource, float partialTick) {
        // During the effect, the render type depends only on the clone texture, and bufferSource
        // is ignored.
        return VfxClones.active() ? class_1921.method_42600(texture)
                : super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    /** Bones named {@code demon_*} are only drawn while a clone skin is set. */
    @Override
    public void renderRecursively(class_4587 poseStack, NicoRobinEntity animatable, software.bernie.geckolib.cache.object.GeoBone bone, net.minecraft.class_1921 renderType, class_4597 buffers, class_4588 buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay, int color) {
        // This checks skin(), not active(). Returning before super also leaves all of this bone's
        // child bones undrawn.
        if (bone.getName().startsWith("demon_") && com.solvolia.vfx.VfxClones.skin() == null) return;
        super.renderRecursively(poseStack, animatable, bone, renderType, buffers, buffer, isReRender, partialTick, packedLight, packedOverlay, color);
    }

    @Override
    public net.minecraft.class_2960 getTextureLocation(software.bernie.geckolib.animatable.GeoAnimatable animatable) {
        // Sends GeckoLib's texture lookup through method_3931 so the clone skin applies here too.
        // The cast assumes this renderer only receives NicoRobinEntity.
        return method_3931((NicoRobinEntity) animatable);
    }
}
