package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Hides every registered bone whose name ends with {@link #SUFFIX}.
 */
public final class ProvisionalBones {

    public static final String SUFFIX = "_provisional";

    /**
     * Static helper only; never instantiated.
     */
    private ProvisionalBones() {}

    /** Hide every bone still carrying the provisional suffix (idempotent). */
    public static void hide(GeoModel<? extends AbstractWaifuEntity> model) {
        // Reaches only bones already registered with the processor, and never unhides a bone.
        for (GeoBone bone : model.getAnimationProcessor().getRegisteredBones()) {
            if (bone.getName().endsWith(SUFFIX) && !bone.isHidden()) {
                bone.setHidden(true);
            }
        }
    }
}
