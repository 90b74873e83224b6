/*
 * Draws PanYinhuEntity with GeckoLib from a PanYinhuModel alone. Unlike the other renderers here,
 * it adds no render layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PanYinhuEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class PanYinhuRenderer extends GeoEntityRenderer<PanYinhuEntity> {
    public PanYinhuRenderer(class_5617.class_5618 context) {
        super(context, new PanYinhuModel());
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(PanYinhuEntity entity) {
        return true;
    }
}
