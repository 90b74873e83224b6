package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import java.util.Set;

import net.minecraft.class_3532;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Shows the models' weapon and prop bones only while the waifu is attacking;
 * while shown, the {@code catalizador} bone bobs up and down.
 *
 * <p>Every bone here is a no-op where the model lacks it.
 */
public final class WeaponBones {

    /** Bone names treated as her weapon/prop bones. */
    private static final Set<String> WEAPONS = Set.of(
            "arma", "arma_izq", "catalizador", "alas_arma",
            "sword", "escudo", "weapon", "lanza", "espada",
            "left_torch", "right_torch",
            "baculo",
            "musket",
            "briefcase");

    /**
     * Static helper only, never instantiated.
     */
    private WeaponBones() {}

    public static void apply(GeoModel<? extends AbstractWaifuEntity> model, AbstractWaifuEntity waifu, float partialTick) {
        // Weapon bones show only while method_6510 holds, and are hidden otherwise.
        boolean hidden = !waifu.method_6510();
        // Visits every registered bone, so a model without some of these names is simply skipped.
        for (GeoBone bone : model.getAnimationProcessor().getRegisteredBones()) {
            String name = bone.getName();
            // The match is exact and case-sensitive.
            if (!WEAPONS.contains(name)) {
                continue;
            }
            bone.setHidden(hidden);
            if ("catalizador".equals(name) && !hidden) {
                // The position is set outright on each frame. The angle advances 0.12 per tick and
                // the result is scaled by 0.8. While hidden, the bone keeps its last value.
                bone.setPosY(class_3532.method_15374((waifu.field_6012 + partialTick) * 0.12f) * 0.8f);
            }
        }
    }
}
