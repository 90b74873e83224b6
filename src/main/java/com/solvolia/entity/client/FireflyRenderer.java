/*
 * Renders Firefly through GeckoLib with FireflyModel, adding face, work-tool, form-glow and
 * VFX-glow layers. While WaifuTransform.showsForm is true, it scales the model up and switches to
 * a different render type built from the same texture. Otherwise it defers to GeckoLib's defaults.
 * The label shows only while the entity is not invisible.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.FireflyEntity;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * Renderer de Firefly. En su forma crece (×1.15) y usa otro tipo de render.
 * Muestra el nametag salvo si es invisible.
 */
public class FireflyRenderer extends GeoEntityRenderer<FireflyEntity> {
    /**
     * Multiplier applied to both width and height while the form shows.
     */
    private static final float SAM_SCALE = 1.15F;

    public FireflyRenderer(class_5617.class_5618 context) {
        super(context, new FireflyModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        // The form-glow layer gets its own glow texture and a 0.85 value. Being added after the
        // face and tool layers, it runs after them.
        addRenderLayer(new WaifuFormGlowLayer<>(this, "",
                class_2960.method_60655("solvolia", "textures/entity/firefly_sam_glow.png"), 0.85F));
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        // The shadow radius is 0.5 and is not changed by the form scale.
        this.field_4673 = 0.5F;
    }

    @Override
    public void scaleModelForRender(float widthScale, float heightScale, class_4587 poseStack,
                                    FireflyEntity animatable, BakedGeoModel model, boolean isReRender,
                                    float partialTick, int packedLight, int packedOverlay) {
        // Incoming scales are multiplied, not replaced. For example, a width scale of 0.9 in form
        // becomes 0.9 × 1.15 = 1.035, and outside the form it stays 0.9.
        float scale = WaifuTransform.showsForm(animatable) ? SAM_SCALE : 1.0F;
        super.scaleModelForRender(widthScale * scale, heightScale * scale, poseStack,
                animatable, model, isReRender, partialTick, packedLight, packedOverlay);
    }

    @Override
    public class_1921 getRenderType(FireflyEntity animatable, class_2960 texture,
                                    @Nullable class_4597 bufferSource, float partialTick) {
        // showsForm is checked again here, independently of the scale step, and both checks read
        // the same entity state.
        if (WaifuTransform.showsForm(animatable)) {
            // Only the texture chooses this render type. bufferSource and partialTick are not used
            // on this branch.
            return class_1921.method_23580(texture);
        }
        return super.getRenderType(animatable, texture, bufferSource, partialTick);
    }

    @Override
    public boolean method_3921(FireflyEntity animatable) {
        // The label check follows the entity's invisibility, so an invisible Firefly shows no
        // label.
        return !animatable.method_5767();
    }
}
