/*
 * Renders ZankouEntity through GeckoLib with a new ZankouModel and sets field_4673 to 0.5. It adds
 * no extra render layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.ZankouEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class ZankouRenderer extends GeoEntityRenderer<ZankouEntity> {

    public ZankouRenderer(class_5617.class_5618 context) {
        super(context, new ZankouModel());
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(ZankouEntity entity) {
        return true; // Entity name is always visible above the waifu
    }
}
