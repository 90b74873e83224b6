/*
 * Renders Ye Shunguang with face, glow and right-arm held-item layers, and a 0.5 shadow radius.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YeShunguangEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YeShunguangRenderer extends GeoEntityRenderer<YeShunguangEntity> {

    public YeShunguangRenderer(class_5617.class_5618 context) {
        super(context, new YeShunguangModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        this.field_4673 = 0.5F;
        addRenderLayer(new YeShunguangGlowLayer(this));
        // Unlike the work-tool layer, this draws any main-hand item, not only hand tools. It uses
        // the same 0.59375 palm drop and lights the item fully while isTransformed holds.
        addRenderLayer(new WaifuHandItemLayer<>(this, "right_arm", 0.59375f,
                YeShunguangEntity::isTransformed));
    }

    @Override
    public boolean method_3921(YeShunguangEntity animatable) {
        return true;
    }
}
