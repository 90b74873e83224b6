/*
 * Draws MomoYaoyorozuEntity from MomoYaoyorozuModel, adding the face layer first and the work-tool
 * layer second.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MomoYaoyorozuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class MomoYaoyorozuRenderer extends GeoEntityRenderer<MomoYaoyorozuEntity> {
    public MomoYaoyorozuRenderer(class_5617.class_5618 context) {
        super(context, new MomoYaoyorozuModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Answers true for every entity, whereas NicoRobinRenderer answers false while its clone
     * effect is active.
     */
    @Override
    public boolean method_3921(MomoYaoyorozuEntity animatable) {
        return true;
    }
}
