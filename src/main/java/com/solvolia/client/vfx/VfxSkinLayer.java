/*
 * Feature layer that draws the parent model once more for each VfxSkin pass, with that pass's
 * texture, scale, tint and lighting.
 */
package com.solvolia.client.vfx;

import com.solvolia.vfx.VfxSkin;

import java.util.List;

import net.minecraft.class_1309;
import net.minecraft.class_1921;
import net.minecraft.class_3887;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_4608;
import net.minecraft.class_583;
import net.minecraft.class_922;

/**
 * Capa de overlays VfxSkin para cualquier {@code LivingEntity}: sin
 * pasadas activas, o con la entidad invisible, sale antes de tocar el
 * buffer.
 */
public class VfxSkinLayer<T extends class_1309, M extends class_583<T>>
        extends class_3887<T, M> {
    public VfxSkinLayer(class_922<T, M> parent) {
        super(parent);
    }

    @Override
    public void method_4199(class_4587 pose, class_4597 buffer, int packedLight,
                            T entity, float limbSwing, float limbSwingAmount,
                            float partialTick, float ageInTicks,
                            float netHeadYaw, float headPitch) {
        // Passes are fetched for each frame with the partial tick, so they can change during the
        // entity's lifetime.
        List<VfxSkin.Pass> passes = VfxSkin.of(entity, partialTick);
        if (passes.isEmpty() || entity.method_5767()) {
            return;
        }
        for (VfxSkin.Pass pass : passes) {
            // Emissive passes use a separate render type, paired below with full-bright light.
            class_1921 type = pass.emissive()
                    ? class_1921.method_42600(pass.texture())
                    : class_1921.method_23580(pass.texture());
            pose.method_22903();
            // The scale is uniform about the current pose origin; for example, 1.05 draws the
            // model 5% larger so the overlay sits just outside the base skin.
            pose.method_22905(pass.inflate(), pass.inflate(), pass.inflate());
            // 0xF000F0 is maximum packed block and sky light, so emissive passes ignore the light
            // at the entity's position.
            this.method_17165().method_2828(pose, buffer.getBuffer(type),
                    pass.emissive() ? 0xF000F0 : packedLight,
                    class_4608.field_21444, pass.argb());
            // Popping here keeps one pass's scale from carrying over into the next pass or into
            // later layers.
            pose.method_22909();
        }
    }
}
