package com.solvolia.entity.client;

import com.solvolia.client.MechaCockpitHud;
import com.solvolia.client.WaifuPreviewRenderer;
import com.solvolia.entity.ReiAyanamiEntity;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxClones;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.util.Color;

/**
 * GeckoLib renderer for Rei Ayanami. While VFX clones render, the entity uses
 * the clone skin, tint and a translucent render type (see
 * {@link #getRenderColor}/{@link #getRenderType}).
 *
 * Transform form (see {@link TransformModels}): the body is skipped while she
 * is piloted in first person, and the form renders rotated 180° at
 * {@link #MECHA_SCALE}.
 */
public class ReiAyanamiRenderer extends GeoEntityRenderer<ReiAyanamiEntity> {

    /** Model scale while the transform form shows. */
    private static final float MECHA_SCALE = 1.496124f;

    public ReiAyanamiRenderer(class_5617.class_5618 ctx) {
        super(ctx, new ReiAyanamiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Only this renderer adds the VFX glow layer.
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(ReiAyanamiEntity entity) {
        // Layers are skipped while VFX clones render and in the cockpit preview.
        return !VfxClones.active()
                && !WaifuPreviewRenderer.isCockpitPreview(entity);
    }

    @Override
    public class_2960 method_3931(ReiAyanamiEntity animatable) {
        // While VFX clones render, use their skin when one is set.
        if (VfxClones.active() && VfxClones.skin() != null)
            return VfxClones.skin();
        // Without a clone skin, clones fall back to the normal texture.
        return super.method_3931(animatable);
    }

    @Override
    public Color getRenderColor(ReiAyanamiEntity animatable, float partialTick, int packedLight) {
        // VFX clones take their colour from the clone context.
        if (VfxClones.active()) {
            int argb = VfxClones.argb();
            // Unpacks a packed ARGB int. For example, 0x80FF0000 gives alpha 128, red 255, green 0
            // and blue 0. The unsigned shift keeps alpha from sign-extending.
            return Color.ofARGB((argb >>> 24) & 0xFF, (argb >> 16) & 0xFF, (argb >> 8) & 0xFF, argb & 0xFF);
        }
        return super.getRenderColor(animatable, partialTick, packedLight);
    }

    @Override
    public class_1921 getRenderType(ReiAyanamiEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource, float partialTick) {
        // VFX clones draw translucent.
        if (VfxClones.active()) {
            return class_1921.method_23580(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public void method_3936(ReiAyanamiEntity animatable, float entityYaw, float partialTick,
                                    class_4587 poseStack, class_4597 buffer, int packedLight) {
        // Skip the body while she is piloted in first person.
        if (!MechaCockpitHud.isFirstPersonPilot(animatable)) {
            // Skipping super skips the whole draw, render layers included.
            super.method_3936(animatable, entityYaw, partialTick, poseStack, buffer, packedLight);
        }
    }

    @Override
    protected void applyRotations(ReiAyanamiEntity animatable, class_4587 poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        // Base rotations come first, so the 180° turn is added on top of the entity's yaw.
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
        // Turn the model around while the transform form shows.
        if (WaifuTransform.showsForm(animatable))
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(180f));
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack,
                                    ReiAyanamiEntity animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Width and height get the same factor. For example, 1.0 becomes 1.496124 while the form
        // shows; outside it, both pass through unchanged.
        float s = WaifuTransform.showsForm(animatable) ? MECHA_SCALE : 1f;
        super.scaleModelForRender(widthScale * s, heightScale * s, poseStack, animatable, model, isReRender, partialTick, packedLight, packedOverlay);
    }

    // Route the GeoAnimatable entry point through the entity texture lookup.
    @Override
    public class_2960 getTextureLocation(GeoAnimatable animatable) {
        // This lets the clone skin apply on this path too. The cast assumes only ReiAyanamiEntity
        // reaches this renderer; anything else throws ClassCastException.
        return method_3931((ReiAyanamiEntity) animatable);
    }
}
