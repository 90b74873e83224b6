package com.solvolia.entity.client;

import com.solvolia.entity.MisaAmaneEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** GeckoLib renderer for Misa Amane (dedicated blockbench rig at geo/misa_amane.geo.json). */
public class MisaAmaneRenderer extends GeoEntityRenderer<MisaAmaneEntity> {

    public MisaAmaneRenderer(class_5617.class_5618 context) {
        super(context, new MisaAmaneModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(MisaAmaneEntity entity) {
        return true; // always show the name tag
    }
}
