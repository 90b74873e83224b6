/*
 * Supplies fixed files for Raiden Shogun and adjusts bones each frame. After the bust bone and the
 * sit pose, the "lanza" and "espada" bones are shown or hidden from the entity's isMusou and
 * method_6510 flags.
 */
package com.solvolia.entity.client;

import com.solvolia.client.bust.BustBones;
import com.solvolia.entity.RaidenShogunEntity;

import net.minecraft.class_2960;

import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

public class RaidenShogunModel extends GeoModel<RaidenShogunEntity> {

    @Override
    public class_2960 getModelResource(RaidenShogunEntity p) {
        return class_2960.method_60655("solvolia", "geo/raiden_shogun.geo.json");
    }

    @Override
    public class_2960 getTextureResource(RaidenShogunEntity p) {
        return class_2960.method_60655("solvolia", "textures/entity/raiden_shogun.png");
    }

    @Override
    public class_2960 getAnimationResource(RaidenShogunEntity p) {
        return class_2960.method_60655("solvolia", "animations/raiden_shogun.animation.json");
    }

    @Override
    public void setCustomAnimations(RaidenShogunEntity p, long id, AnimationState<RaidenShogunEntity> state) {
        BustBones.drive(this.getBone("breasts").orElse(null), p, state.getPartialTick());
        WaifuGeoSitPose.apply(this, p, state.getPartialTick());
        // Worked cases: with musou set, lanza is hidden and espada shows. Without musou but with
        // method_6510 true, only lanza shows. With both false, both bones are hidden. So at most
        // one of the two bones is visible, and a missing bone is skipped by ifPresent.
        boolean musou = p.isMusou();
        boolean combat = p.method_6510();
        this.getBone("lanza").ifPresent(b -> b.setHidden(musou || !combat));
        this.getBone("espada").ifPresent(b -> b.setHidden(!musou));
    }
}
