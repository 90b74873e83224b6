package com.solvolia.entity.client;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_3532;

import software.bernie.geckolib.model.GeoModel;

/**
 * Pose de concierto sobre el modelo .geo de cada waifu mientras canta: mic en
 * la mano, swing de caderas y vaivén de cabeza. Los arts y rigs quedan
 * intactos: solo escribimos rotaciones transitorias del modelo en cada frame
 * y las restauramos a la snapshot inicial cuando el show termina.
 */
public final class WaifuGeoConcertPose {

    private static final String[] TOUCHED = {
            "root", "body", "head", "left_arm", "right_arm", "left_leg", "right_leg"
    };

    private WaifuGeoConcertPose() {}

    public static void apply(GeoModel<? extends AbstractWaifuEntity> model, AbstractWaifuEntity waifu) {
        // Whole-tick version: the motion steps once per tick.
        apply(model, waifu, 0f);
    }

    public static void apply(GeoModel<? extends AbstractWaifuEntity> model, AbstractWaifuEntity waifu,
                              float partialTick) {
        // When not singing, bones are reset only if the flag was set, then the flag is cleared.
        // All TOUCHED bones get both rotation and position back from their initial snapshot.
        if (!waifu.isSinging()) {
            // Solo se restauran los huesos si el concierto los tocó:
            // así cada .geo conserva su pose base
            if (waifu.hasModelConcertPose()) {
                for (String bone : TOUCHED) restore(model, bone);
                waifu.clearModelConcertPose();
            }
            return;
        }
        // Set on every singing frame so the reset above runs once the show stops.
        waifu.markModelConcertPose();

        float age = waifu.field_6012 + partialTick;
        // At 0.12 rad/tick, sway repeats about every 52 ticks, bounce every 26 and beat every 35.
        float t = age * 0.12f;
        float sway = class_3532.method_15374(t);
        float bounce = class_3532.method_15374(t * 2f);
        float beat = class_3532.method_15374(t * 1.5f);

        // Missing bones are skipped, so models lacking any of these still work.
        model.getBone("root").ifPresent(b -> b.setPosY(bounce * 0.18f));

        model.getBone("body").ifPresent(b -> {
            b.setRotX(0.02f + bounce * 0.015f);
            b.setRotY(sway * 0.07f);
            b.setRotZ(sway * 0.035f);
        });

        model.getBone("head").ifPresent(b -> {
            b.setRotX(-0.10f + bounce * 0.06f);
            b.setRotY(sway * 0.14f);
            b.setRotZ(-sway * 0.05f);
        });

        // Brazo izquierdo al frente sosteniendo el mic
        model.getBone("left_arm").ifPresent(b -> {
            // Rotations are in radians. 2.20 is about 126°, raising the arm to the front.
            b.setRotX(2.20f + beat * 0.07f);
            b.setRotY(0.35f);
            b.setRotZ(-0.08f + beat * 0.03f);
        });

        // La derecha abierta al público
        model.getBone("right_arm").ifPresent(b -> {
            b.setRotX(1.75f + class_3532.method_15374(t * 1.3f + 0.8f) * 0.18f);
            b.setRotY(0.9f);
            b.setRotZ(sway * 0.12f);
        });

        model.getBone("left_leg").ifPresent(b -> {
            b.setRotX(beat * 0.02f);
            b.setRotY(0.06f);
            b.setRotZ(-0.055f);
        });

        model.getBone("right_leg").ifPresent(b -> {
            b.setRotX(-beat * 0.02f);
            b.setRotY(-0.06f);
            b.setRotZ(0.055f);
        });
    }

    private static void restore(GeoModel<? extends AbstractWaifuEntity> model, String boneName) {
        model.getBone(boneName).ifPresent(bone -> {
            var initial = bone.getInitialSnapshot();
            bone.setRotX(initial.getRotX());
            bone.setRotY(initial.getRotY());
            bone.setRotZ(initial.getRotZ());
            bone.setPosX(initial.getOffsetX());
            bone.setPosY(initial.getOffsetY());
            bone.setPosZ(initial.getOffsetZ());
        });
    }
}
