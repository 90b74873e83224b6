/*
 * Draws Seth with SethLowellModel, the face and work tool layers, and field_4673 set to 0.5F.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.SethLowellEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class SethLowellRenderer extends GeoEntityRenderer<SethLowellEntity> {

    public SethLowellRenderer(class_5617.class_5618 context) {
        super(context, new SethLowellModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
    }

    @Override
    public boolean method_3921(SethLowellEntity animatable) {
        return true;
    }
}
