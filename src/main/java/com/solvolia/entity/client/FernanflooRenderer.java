package com.solvolia.entity.client;

import com.solvolia.entity.FernanflooEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

/**
 * Boss renderer with the player model and a fixed texture. The name tag follows the entity's own
 * visibility, which the boss sets on.
 */
public class FernanflooRenderer extends BossHumanoidRenderer<FernanflooEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/fernanfloo.png");

    public FernanflooRenderer(class_5617.class_5618 context) {
        super(context, 0.5f);
    }

    @Override
    public class_2960 method_3931(FernanflooEntity entity) {
        return TEXTURE;
    }
}
