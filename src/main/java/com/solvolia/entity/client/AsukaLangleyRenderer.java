/*
 * Draws AsukaLangleyEntity with GeckoLib and adds handling for the transformed form and the mecha
 * cockpit. While WaifuTransform.showsForm is true, the model is flipped, tilted, and scaled up
 * tenfold. Rendering is skipped completely when MechaCockpitHud reports the entity as the
 * first-person pilot. The name label is hidden during a cockpit preview. The face and work-tool
 * layers sit on top, as they do for the other entities.
 */
package com.solvolia.entity.client;

import com.solvolia.client.MechaCockpitHud;
import com.solvolia.client.WaifuPreviewRenderer;
import com.solvolia.entity.AsukaLangleyEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class AsukaLangleyRenderer extends GeoEntityRenderer<AsukaLangleyEntity> {
    public AsukaLangleyRenderer(class_5617.class_5618 context) {
        super(context, new AsukaLangleyModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(AsukaLangleyEntity animatable) {
        // Unlike the other renderers, the label depends on state: it is false whenever
        // WaifuPreviewRenderer says this entity is in a cockpit preview.
        return !WaifuPreviewRenderer.isCockpitPreview(animatable);
    }

    @Override
    public void method_3936(AsukaLangleyEntity animatable, float yaw, float partialTick, class_4587 poseStack,
                            class_4597 buffers, int packedLight) {
        // When the camera is inside the cockpit as the pilot, nothing is drawn, including the
        // layers.
        if (!MechaCockpitHud.isFirstPersonPilot(animatable)) {
            super.method_3936(animatable, yaw, partialTick, poseStack, buffers, packedLight);
        }
    }

    @Override
    protected void applyRotations(AsukaLangleyEntity animatable, class_4587 poseStack, float ageInTicks, float rotationYaw,
                                  float partialTick, float nativeScale) {
        // The standard body rotation runs first, so the extra turns below build on the entity's
        // yaw.
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
        // Extra rotations apply only while the transformed form is shown. Otherwise the pose
        // matches the base renderer's.
        if (WaifuTransform.showsForm(animatable)) {
            // Turns 180 degrees about one axis, then rotates by MECHA_TILT degrees about another;
            // the order of the two multiplies affects the result.
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0f));
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(MECHA_TILT));
        }
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack,
                                    AsukaLangleyEntity animatable, BakedGeoModel model, boolean isReRender, float partialTick,
                                    int packedLight, int packedOverlay) {
        // The transformed form renders ten times larger
        float scale = WaifuTransform.showsForm(animatable) ? 10.0f : 1.0f;
        // Both axes are multiplied by the same factor, so proportions stay the same. For example,
        // a width scale of 1.0 becomes 10.0 while the form shows.
        super.scaleModelForRender(widthScale * scale, heightScale * scale, poseStack, animatable, model,
                isReRender, partialTick, packedLight, packedOverlay);
    }

    /**
     * Tilt angle in degrees for the transformed form, read in applyRotations. At 0.0 the second
     * rotation leaves the pose unchanged.
     */
    private static final float MECHA_TILT = 0.0f;
}
