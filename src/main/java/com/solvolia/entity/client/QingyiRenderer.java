/*
 * Wraps a new QingyiModel and adds the face and work-tool layers in that order; field_4673 is then
 * set to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.QingyiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/**
 * GeckoLib renderer for Qingyi, with the face and work-tool layers.
 */
public class QingyiRenderer extends GeoEntityRenderer<QingyiEntity> {

    public QingyiRenderer(class_5617.class_5618 ctx) {
        super(ctx, new QingyiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    /**
     * Always true, for any entity.
     */
    @Override
    public boolean method_3921(QingyiEntity entity) {
        return true;
    }
}
