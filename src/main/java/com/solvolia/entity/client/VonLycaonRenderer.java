/*
 * Renders VonLycaonEntity through VonLycaonModel, without the face and work-tool layers the other
 * two renderers add.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.VonLycaonEntity;

import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VonLycaonRenderer extends GeoEntityRenderer<VonLycaonEntity> {

    public VonLycaonRenderer(class_5617.class_5618 context) {
        super(context, new VonLycaonModel());
        // Shadow radius of half a block.
        this.field_4673 = 0.5f;
    }

    /**
     * Returning true always shows the name label.
     */
    @Override
    public boolean method_3921(VonLycaonEntity animatable) {
        return true;
    }
}
