/*
 * Renders Yatogami Tohka with her GeckoLib model, face and work-tool layers, and a 0.5 shadow
 * radius.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YatogamiTohkaEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YatogamiTohkaRenderer extends GeoEntityRenderer<YatogamiTohkaEntity> {

    public YatogamiTohkaRenderer(class_5617.class_5618 context) {
        super(context, new YatogamiTohkaModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(YatogamiTohkaEntity animatable) {
        // Always true; no property of the entity is consulted.
        return true;
    }
}
