/*
 * Draws Ryuko with RyukoMatoiModel and four layers: face, work tool, a WaifuVfxGlowLayer and a
 * WaifuFormGlowLayer using the senketsu glowmask texture.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.RyukoMatoiEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class RyukoMatoiRenderer extends GeoEntityRenderer<RyukoMatoiEntity> {

    public RyukoMatoiRenderer(class_5617.class_5618 context) {
        super(context, new RyukoMatoiModel());
        this.addRenderLayer(new WaifuFaceLayer<>(this));
        this.addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5F;
        // Both glow layers are added after field_4673 is set and after the face and work tool
        // layers. The form glow gets an empty string, the glowmask texture and 0.55F.
        addRenderLayer(new WaifuVfxGlowLayer<>(this));
        addRenderLayer(new WaifuFormGlowLayer<>(this, "",
                class_2960.method_60655("solvolia",
                        "textures/entity/ryuko_matoi_senketsu_glowmask.png"), 0.55F));
    }

    @Override
    public boolean method_3921(RyukoMatoiEntity animatable) {
        return true;
    }
}
