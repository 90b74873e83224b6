/*
 * Draws the hornet entity through GeckoLib with HornetModel, and registers no extra render layers.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.HornetEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class HornetRenderer extends GeoEntityRenderer<HornetEntity> {
    public HornetRenderer(class_5617.class_5618 context) {
        super(context, new HornetModel());
        // 0.2F here, where the other renderers in this package set 0.5F.
        this.field_4673 = 0.2F;
    }

    @Override
    public boolean method_3921(HornetEntity anim) { return true; }
}
