package com.solvolia.entity.client;

import com.solvolia.entity.YixuanEntity;

import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Yixuan, with the face and work-tool layers. Nothing of her is drawn while
 * her ink cloud hides her.
 */
public class YixuanRenderer extends GeoEntityRenderer<YixuanEntity> {

    public YixuanRenderer(class_5617.class_5618 ctx) {
        super(ctx, new YixuanGeoModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public void method_3936(YixuanEntity entity, float yaw, float partialTick, class_4587 poseStack,
                            class_4597 buffers, int packedLight) {
        // The whole render call is skipped while hidden, layers and name tag included.
        if (!entity.isInkHidden()) {
            super.method_3936(entity, yaw, partialTick, poseStack, buffers, packedLight);
        }
    }

    @Override
    public boolean method_3921(YixuanEntity entity) {
        return true;
    }
}
