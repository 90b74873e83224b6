/*
 * Builds the GeckoLib renderer for the Camellya entity from a new CamellyaModel and stacks the
 * face layer, then the work-tool layer, on top. method_3921 returns true for every instance.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.CamellyaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CamellyaRenderer extends GeoEntityRenderer<CamellyaEntity> {

    public CamellyaRenderer(class_5617.class_5618 context) {
        super(context, new CamellyaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(CamellyaEntity animatable) {
        return true;
    }
}
