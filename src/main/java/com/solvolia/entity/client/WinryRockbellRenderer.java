/*
 * Renders Winry Rockbell from her GeckoLib model, adds face and work-tool layers in that order,
 * and sets a shadow radius of 0.5.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.WinryRockbellEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class WinryRockbellRenderer extends GeoEntityRenderer<WinryRockbellEntity> {

    public WinryRockbellRenderer(class_5617.class_5618 context) {
        super(context, new WinryRockbellModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.50f;
    }

    @Override
    public boolean method_3921(WinryRockbellEntity animatable) {
        // Constant true, so the answer never depends on the entity's state.
        return true;
    }
}
