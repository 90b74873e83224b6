/*
 * Re-draws the whole baked Tatsumaki model a second time with an aura mask render type, as an
 * extra GeckoLib layer. The pass is skipped when method_5767 is true, when method_5805 is false,
 * or when VfxAura.prepare returns false.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.TatsumakiEntity;
import com.solvolia.vfx.VfxAura;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public final class TatsumakiAuraLayer extends GeoRenderLayer<TatsumakiEntity> {
    public TatsumakiAuraLayer(GeoRenderer<TatsumakiEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, TatsumakiEntity entity, BakedGeoModel bakedModel, class_1921 renderType,
                       class_4597 bufferSource, class_4588 buffer, float pt, int packedLight,
                       int packedOverlay) {
        if (entity.method_5767() || !entity.method_5805()) {
            return;
        }
        // prepare gets the frame fraction, the value 3 and the entity's auraStrength(); a false
        // result means no aura pass this frame.
        if (!VfxAura.prepare(entity, pt, 3, entity.auraStrength())) {
            return;
        }

        class_1921 mask = GwRenderTypes.auraMask(getRenderer().getTextureLocation(entity), 3);
        // The buffer is fetched for the mask type rather than reusing the incoming buffer, which
        // belongs to the main render type. The last argument is the packed colour that reRender
        // applies.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, entity, mask,
                bufferSource.getBuffer(mask), pt, packedLight, packedOverlay, 0xFFFF0000);
    }
}
