package com.solvolia.entity.client;

import com.solvolia.entity.DoctorHouseEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5617;

/**
 * Boss renderer with the player model and a fixed texture. The name tag follows the entity's own
 * visibility, which the boss sets on.
 */
public class DoctorHouseRenderer extends BossHumanoidRenderer<DoctorHouseEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/doctor_house.png");

    public DoctorHouseRenderer(class_5617.class_5618 context) {
        super(context, 0.5f);
    }

    @Override
    public class_2960 method_3931(DoctorHouseEntity entity) {
        return TEXTURE;
    }
}
