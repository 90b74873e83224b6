/*
 * Builds the GeckoLib renderer for the BenBigger entity from a new BenBiggerModel and adds no
 * extra render layers. method_3921 returns true for every instance.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.BenBiggerEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BenBiggerRenderer extends GeoEntityRenderer<BenBiggerEntity> {

    public BenBiggerRenderer(class_5617.class_5618 context) {
        super(context, new BenBiggerModel());
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(BenBiggerEntity animatable) {
        return true;
    }
}
