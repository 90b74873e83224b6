/*
 * Draws a red-tinted extra pass of Mavuika's model as an aura, only while her hair is burning.
 * Each frame, render checks isHairBurning, then asks VfxAura.prepare. If both pass, it builds an
 * aura mask type from the renderer's current texture and re-renders the baked model with it. The
 * layer ignores the incoming renderType and buffer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.MavuikaEntity;
import com.solvolia.vfx.VfxAura;

import net.minecraft.class_1921;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Aura de Mavuika -> motor comun VfxAura. Solo se dibuja mientras arde su pelo
 *  (isHairBurning). */
public class MavuikaAuraLayer extends GeoRenderLayer<MavuikaEntity> {

    private static final float SCALE = 1.2F;
    private static final float MAX_SPEED = 1.2F;
    /**
     * Passed as the colour argument to reRender, so it tints the whole aura pass.
     */
    private static final int EMITTER = 0xFFFF0000;     // rojo
    private static final int OCCLUDER = 0xFF00FF00;    // verde

    public MavuikaAuraLayer(GeoRenderer<MavuikaEntity> renderer) {
        super(renderer);
    }

    @Override
    public void render(class_4587 poseStack, MavuikaEntity entity, BakedGeoModel bakedModel,
            class_1921 renderType, class_4597 bufferSource, class_4588 buffer,
            float partialTick, int packedLight, int packedOverlay) {
        if (!entity.isHairBurning()) return;   // el aura solo aparece mientras arde el pelo
        // Reached only while the hair burns. A false result skips drawing for this frame. The 2
        // here matches the 2 given to auraMask.
        if (!VfxAura.prepare(entity, partialTick, 2)) return;
        // The texture comes from the renderer for this entity, so the mask follows whatever skin
        // or form texture the model resolved.
        class_1921 auroraType = GwRenderTypes.auraMask(getRenderer().getTextureLocation(entity), 2);
        // Writes to the buffer that bufferSource returns for auroraType, with light fixed at
        // 15728640 instead of packedLight.
        getRenderer().reRender(bakedModel, poseStack, bufferSource, entity,
                auroraType, bufferSource.getBuffer(auroraType), partialTick,
                15728640, packedOverlay, EMITTER);
    }
}
