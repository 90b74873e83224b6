/*
 * Draws the dragon as one textured quad, 22 blocks tall, turned about the vertical axis toward the
 * camera. Its opacity multiplies a fade-in driven by the entity's age with a fade-out driven by
 * leaveTicks(), both spread over LEAVE_TICKS and smoothed by partialTick.
 */
package com.solvolia.entity.support.dragon;

import net.minecraft.class_1921;
import net.minecraft.class_2960;
import net.minecraft.class_3532;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_4604;
import net.minecraft.class_4608;
import net.minecraft.class_5617;
import net.minecraft.class_7833;
import net.minecraft.class_897;

import org.joml.Matrix4f;

/**
 * No model, no segments: a sheet stood upright, always facing the camera and faded in and out over
 * {@link ShenlongEntity#LEAVE_TICKS}.
 */
public class ShenlongRenderer extends class_897<ShenlongEntity> {

    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/shenlong.png");
    private static final float HEIGHT = 22f;
    private static final float WIDTH = 11.34555F;
    private static final int FULL_BRIGHT = 15728880;

    public ShenlongRenderer(class_5617.class_5618 ctx) {
        super(ctx);
        this.field_4673 = 0;
    }

    @Override
    public boolean method_3933(ShenlongEntity entity, class_4604 frustum, double camX, double camY, double camZ) {
        // Frustum culling is bypassed, so the quad is drawn even when the entity's position is
        // outside the view.
        return true;
    }

    @Override
    public void method_3936(ShenlongEntity entity, float yaw, float partialTick, class_4587 pose,
                       class_4597 buffers, int packedLight) {
        float age = entity.field_6012 + partialTick;
        // Fade in over LEAVE_TICKS from spawn, and fade out over the remaining leave ticks.
        float alpha = class_3532.method_15363(age / ShenlongEntity.LEAVE_TICKS, 0f, 1f);
        // Example: at age 20 the fade-in gives 20 / 40 = 0.5; with 10 leave ticks left and
        // partialTick 0 the fade-out factor is 10 / 40 = 0.25, so alpha is 0.125.
        int leave = entity.leaveTicks();
        if (leave > 0) {
            alpha *= class_3532.method_15363((leave - partialTick) / ShenlongEntity.LEAVE_TICKS, 0f, 1f);
        }
        // Nearly invisible frames, such as the very start of the fade-in, draw nothing.
        if (alpha <= 0.01f) {
            return;
        }

        // Pushed so the bob and the turn reach only the quad, and popped before the base class
        // renders.
        pose.method_22903();
        // It "breathes" — rises and falls by 0.4 blocks
        pose.method_46416(0, class_3532.method_15374(age * 0.05f) * 0.4f, 0);
        // It always faces the camera, turning around the vertical axis only.
        pose.method_22907(class_7833.field_40716.rotationDegrees(180.0F - field_4676.field_4686.method_19330()));

        Matrix4f mat = pose.method_23760().method_23761();
        class_4588 vc = buffers.getBuffer(class_1921.method_23580(TEXTURE));
        // At alpha 0.125 this gives 31.
        int a = (int) (alpha * 255);

        float x0 = -WIDTH / 2f;
        float x1 = WIDTH / 2f;
        // Corners go bottom-left, bottom-right, top-right, top-left, centred on the entity; v is 1
        // at the bottom, so the texture's top row sits at HEIGHT.
        vertex(vc, pose, mat, x0, 0, 0, 1, a);
        vertex(vc, pose, mat, x1, 0, 1, 1, a);
        vertex(vc, pose, mat, x1, HEIGHT, 1, 0, a);
        vertex(vc, pose, mat, x0, HEIGHT, 0, 0, a);

        pose.method_22909();
        super.method_3936(entity, yaw, partialTick, pose, buffers, packedLight);
    }

    private static void vertex(class_4588 vc, class_4587 pose, Matrix4f mat,
                               float x, float y, float u, float v, int alpha) {
        vc.method_22918(mat, x, y, 0)
                .method_1336(255, 255, 255, alpha)
                .method_22913(u, v)
                .method_22922(class_4608.field_21444)
                .method_60803(FULL_BRIGHT)
                .method_60831(pose.method_23760(), 0, 0, 1);
    }

    @Override
    public class_2960 method_3931(ShenlongEntity entity) {
        return TEXTURE;
    }
}
