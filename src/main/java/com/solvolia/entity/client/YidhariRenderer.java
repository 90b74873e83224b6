/*
 * Renders Yidhari from YidhariModel with face and work-tool layers and a 0.5 shadow radius.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.YidhariEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class YidhariRenderer extends GeoEntityRenderer<YidhariEntity> {

    public YidhariRenderer(class_5617.class_5618 context) {
        super(context, new YidhariModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(YidhariEntity entity) {
        // True for every Yidhari, regardless of state.
        return true;
    }
}
