/*
 * Draws NatsukiEntity through NatsukiModel with two added layers: face first, then work tool.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.NatsukiEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class NatsukiRenderer extends GeoEntityRenderer<NatsukiEntity> {
    public NatsukiRenderer(class_5617.class_5618 context) {
        super(context, new NatsukiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    /**
     * Fixed to true no matter the entity, unlike the clone check in NicoRobinRenderer.
     */
    @Override
    public boolean method_3921(NatsukiEntity animatable) {
        return true;
    }
}
