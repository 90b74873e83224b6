/*
 * Builds the GeckoLib renderer for YorForgerEntity around a new YorForgerModel. It adds the face
 * layer and then the work-tool layer, in that order, and sets field_4673 to 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YorForgerEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YorForgerRenderer extends GeoEntityRenderer<YorForgerEntity> {

    public YorForgerRenderer(class_5617.class_5618 context) {
        super(context, new YorForgerModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(YorForgerEntity entity) {
        return true; // Entity name is always visible above the waifu
    }
}
