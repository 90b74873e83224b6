/*
 * Renders ZeroTwoEntity in two shapes: the normal body and, while WaifuTransform.showsForm is
 * true, a mecha that is turned 180 degrees, tilted forward and scaled up.
 * MechaCockpitHud.isFirstPersonPilot skips the draw entirely.
 * WaifuPreviewRenderer.isCockpitPreview turns off method_3921 and gives selected bones fixed
 * values for the render, and a finally block puts the animated values back.
 */
package com.solvolia.entity.client;

import com.solvolia.client.MechaCockpitHud;
import com.solvolia.client.WaifuPreviewRenderer;
import com.solvolia.entity.ZeroTwoEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_5617;
import net.minecraft.class_7833;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZeroTwoRenderer extends GeoEntityRenderer<ZeroTwoEntity> {

    /* Forward tilt of the mecha form, in degrees. */
    private static final float MECHA_TILT = 15.0F;

    public ZeroTwoRenderer(class_5617.class_5618 context) {
        super(context, new ZeroTwoModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        // This is 2.6, where the other renderers here use 0.5.
        this.field_4673 = 2.6f;
    }

    @Override
    public boolean method_3921(ZeroTwoEntity entity) {
        // Hidden on the cockpit preview only.
        return !WaifuPreviewRenderer.isCockpitPreview(entity);
    }

    @Override
    public void method_3936(ZeroTwoEntity animatable, float entityYaw, float partialTick,
                       class_4587 poseStack, class_4597 bufferSource, int packedLight) {
        // The pilot's own mecha is not drawn in first person.
        if (MechaCockpitHud.isFirstPersonPilot(animatable)) return;
        super.method_3936(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    protected void applyRotations(ZeroTwoEntity animatable, class_4587 poseStack, float ageInTicks,
                                  float rotationYaw, float partialTick, float nativeScale) {
        // The superclass rotations run first, so the mecha turn and tilt stack on top of them
        // instead of replacing them.
        super.applyRotations(animatable, poseStack, ageInTicks, rotationYaw, partialTick, nativeScale);
        if (WaifuTransform.showsForm(animatable)) {
            // Turn the mecha around and tilt it forward.
            poseStack.method_22907(class_7833.field_40716.rotationDegrees(180.0F));
            poseStack.method_22907(class_7833.field_40714.rotationDegrees(MECHA_TILT));
        }
    }

    /*
     * The mecha form is rendered scaled up.
     */
    @Override
    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack,
                                    ZeroTwoEntity animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Width and height get the same factor, so proportions are kept. With both scales at 1,
        // the mecha is drawn at 6.9444447 on each axis, while the normal body passes them through
        // unchanged.
        float scale = WaifuTransform.showsForm(animatable)
                ? 6.9444447F
                : 1.0F;
        super.scaleModelForRender(widthScale * scale, heightScale * scale, poseStack, animatable,
                model, isReRender, partialTick, packedLight, packedOverlay);
    }

    /*
     * On the cockpit preview the bones are posed temporarily for this render and
     * restored afterwards.
     */
    @Override
    public void renderRecursively(class_4587 poseStack, ZeroTwoEntity animatable, GeoBone bone,
                                  class_1921 renderType, class_4597 bufferSource,
                                  class_4588 buffer, boolean isReRender, float partialTick,
                                  int packedLight, int packedOverlay, int colour) {
        if (!WaifuPreviewRenderer.isCockpitPreview(animatable)) {
            super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource,
                    buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
            return;
        }
        // Only the three values that the switch below can change are saved.
        float originalRotationX = bone.getRotX();
        float originalY = bone.getPosY();
        float originalZ = bone.getPosZ();
        // Only root, body, head, the arms and the legs get fixed values. Any other bone falls into
        // the empty default and keeps its animated pose.
        switch (bone.getName()) {
            case "root" -> bone.setPosY(-6.0F);
            case "body" -> {
                bone.setRotX(-0.65F);
                bone.setPosY(-2.45F);
                bone.setPosZ(-7.25F);
            }
            case "head" -> bone.setRotX(0.58F);
            case "left_arm", "right_arm" -> bone.setRotX(1.85F);
            case "left_leg", "right_leg" -> bone.setRotX(-1.33F);
            default -> {
            }
        }
        try {
            super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource,
                    buffer, isReRender, partialTick, packedLight, packedOverlay, colour);
        } finally {
            // Restoring in finally puts the animated values back even if rendering throws, so the
            // preview pose does not carry into later renders. Each setter is called only when its
            // value differs.
            if (bone.getRotX() != originalRotationX) {
                bone.setRotX(originalRotationX);
            }
            if (bone.getPosY() != originalY) {
                bone.setPosY(originalY);
            }
            if (bone.getPosZ() != originalZ) {
                bone.setPosZ(originalZ);
            }
        }
    }
}
