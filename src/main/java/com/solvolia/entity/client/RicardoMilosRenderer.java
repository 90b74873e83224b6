package com.solvolia.entity.client;

import com.solvolia.entity.RicardoMilosEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

/**
 * Boss renderer with the player model and a fixed texture. The name tag follows the entity's own
 * visibility, which the boss sets on.
 */
public class RicardoMilosRenderer extends BossHumanoidRenderer<RicardoMilosEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/ricardo_milos.png");

    public RicardoMilosRenderer(class_5617.class_5618 context) {
        super(context, 0.5f);
    }

    @Override
    public class_2960 method_3931(RicardoMilosEntity entity) {
        return TEXTURE;
    }
}
