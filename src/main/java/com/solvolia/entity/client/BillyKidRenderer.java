/*
 * Builds the GeckoLib renderer for the BillyKid entity from a new BillyKidModel and adds no extra
 * render layers. method_3921 returns true for every instance.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.BillyKidEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class BillyKidRenderer extends GeoEntityRenderer<BillyKidEntity> {

    public BillyKidRenderer(class_5617.class_5618 context) {
        super(context, new BillyKidModel());
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(BillyKidEntity animatable) {
        return true;
    }
}
