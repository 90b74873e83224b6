package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;

import software.bernie.geckolib.model.GeoModel;

/**
 * Pose de sentado sobre el modelo .geo de cada waifu: baja la raíz, adelanta
 * y abre las piernas y relaja los brazos, con una respiración leve.
 */
public final class WaifuGeoSitPose {

    private static final float ROOT_FLOOR_SINK = -10.0f;
    private static final float LEGS_FORWARD = 1.48f;
    private static final float LEGS_APART_X = 1.0f;
    private static final float LEGS_APART_Y = 0.28f;
    private static final float LEGS_TILT_Z = 0.06f;
    private static final float ARMS_DOWN = 0.75f;
    private static final float ARMS_INWARD_Y = 0.12f;
    private static final float ARMS_RELAX_Z = 0.10f;
    /** Respiración sentada: casi imperceptible - la waifu está quieta. */
    private static final float BREATH_UNITS = 0.20f;
    private static final float BREATH_SPEED = 0.055f;

    private WaifuGeoSitPose() {}

    public static void apply(GeoModel<? extends AbstractWaifuEntity> model, AbstractWaifuEntity waifu) {
        apply(model, waifu, 0f);
    }

    public static void apply(GeoModel<? extends AbstractWaifuEntity> model, AbstractWaifuEntity waifu,
                              float partialTick) {
        // Oculta los huesos provisionales del modelo
        ProvisionalBones.hide(model);
        // Armas: siempre, sentada o de pie
        WeaponBones.apply(model, waifu, partialTick);

        // Standing resets only root PosY and leg PosX. Rotations are not touched here.
        if (!waifu.method_6172()) {
            // De pie: deshace el hundimiento de la raíz y la separación de piernas
            model.getBone("root").ifPresent(bone -> bone.setPosY(0.0f));
            model.getBone("left_leg").ifPresent(bone -> bone.setPosX(0.0f));
            model.getBone("right_leg").ifPresent(bone -> bone.setPosX(0.0f));
            return;
        }
        // Marked on every sitting frame.
        waifu.markModelSitPose();

        // Breath offset is ±0.2 units with a period of about 114 ticks.
        float breath = class_3532.method_15374((waifu.field_6012 + partialTick) * BREATH_SPEED) * BREATH_UNITS;
        model.getBone("root").ifPresent(bone -> bone.setPosY(ROOT_FLOOR_SINK + breath));

        model.getBone("left_leg").ifPresent(bone -> {
            // The sign of the pivot sends each leg outward on its own side. A pivot exactly at 0
            // leaves the leg centred.
            bone.setPosX(Math.signum(bone.getPivotX()) * LEGS_APART_X);
            bone.setRotX(LEGS_FORWARD);
            bone.setRotY(LEGS_APART_Y);
            bone.setRotZ(-LEGS_TILT_Z);
        });

        model.getBone("right_leg").ifPresent(bone -> {
            bone.setPosX(Math.signum(bone.getPivotX()) * LEGS_APART_X);
            bone.setRotX(LEGS_FORWARD);
            bone.setRotY(-LEGS_APART_Y);
            bone.setRotZ(LEGS_TILT_Z);
        });

        // Trabajando en la mesa: los brazos quedan para esa pose
        if (waifu.isDeskWorking()) return;

        model.getBone("left_arm").ifPresent(bone -> {
            bone.setRotX(ARMS_DOWN);
            bone.setRotY(-ARMS_INWARD_Y);
            bone.setRotZ(ARMS_RELAX_Z);
        });

        model.getBone("right_arm").ifPresent(bone -> {
            bone.setRotX(ARMS_DOWN);
            bone.setRotY(ARMS_INWARD_Y);
            bone.setRotZ(-ARMS_RELAX_Z);
        });
    }
}
