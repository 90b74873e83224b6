/*
 * Draws Mitsuri Kanroji with her GeckoLib model and three render layers, uses a shadow radius of
 * 0.5 and always shows the name tag.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MitsuriKanrojiEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

/** GeckoLib renderer for Mitsuri Kanroji (dedicated blockbench rig at geo/mitsuri_kanroji.geo.json). */
public class MitsuriKanrojiRenderer extends GeoEntityRenderer<MitsuriKanrojiEntity> {
    /**
     * Texture handed only to the form glow layer, not to the base model.
     */
    private static final class_2960 MARK =
            class_2960.method_60655("solvolia", "textures/entity/mitsuri_kanroji_mark.png");

    public MitsuriKanrojiRenderer(class_5617.class_5618 context) {
        super(context, new MitsuriKanrojiModel());
        addRenderLayer(new WaifuFaceLayer<>(this));
        // GeckoLib runs layers in the order they were added: face first, then this glow layer with
        // "marca", MARK and 0.95f, then the work tool.
        addRenderLayer(new WaifuFormGlowLayer<>(this, "marca", MARK, 0.95f));
        addRenderLayer(new WaifuWorkToolLayer<>(this));
        this.field_4673 = 0.5f;
    }

    @Override
    public boolean method_3921(MitsuriKanrojiEntity entity) {
        return true; // always show the name tag
    }
}
