/*
 * Renders CartethyiaEntity with CartethyiaModel and adds the face, work-tool and glow layers in
 * that order, setting field_4673 to 0.5f before the glow layer; method_3921 returns true for every
 * entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.CartethyiaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class CartethyiaRenderer extends GeoEntityRenderer<CartethyiaEntity> {
    public CartethyiaRenderer(class_5617.class_5618 renderManager) {
        super(renderManager, new CartethyiaModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
        this.addRenderLayer(new WaifuVfxGlowLayer<>(this));
    }

    @Override
    public boolean method_3921(CartethyiaEntity livingEntity) {
        return true;
    }

}
