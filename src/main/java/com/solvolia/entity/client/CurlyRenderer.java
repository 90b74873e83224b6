/*
 * Draws CurlyEntity with a class_624 built from the context's class_5602.field_27636 part and with
 * the WOLF_TEXTURE location, passing 0.4f to the parent class_927. method_4042 passes 1.25f as all
 * three arguments of method_22905 on the pose stack, and method_4071 returns true for every
 * entity.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.CurlyEntity;

import net.minecraft.class_2960;
import net.minecraft.class_4587;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_624;
import net.minecraft.class_927;

public class CurlyRenderer extends class_927<CurlyEntity, class_624<CurlyEntity>> {
    /**
     * No namespace argument, unlike the solvolia paths, so this names the wolf texture outside
     * that namespace.
     */
    private static final class_2960 WOLF_TEXTURE =
            class_2960.method_60656("textures/entity/wolf/wolf.png");

    public CurlyRenderer(class_5617.class_5618 context) {
        super(context, new class_624<>(context.method_32167(class_5602.field_27636)), 0.4f);
    }

    @Override
    public class_2960 method_3931(CurlyEntity entity) {
        return WOLF_TEXTURE;
    }

    @Override
    protected void method_4042(CurlyEntity entity, class_4587 poseStack, float partialTickTime) {
        // Reads neither the entity nor partialTickTime, so every CurlyEntity gets the same 1.25f
        // values on every frame.
        poseStack.method_22905(1.25f, 1.25f, 1.25f);
    }

    @Override
    public boolean method_4071(CurlyEntity livingEntity) {
        return true;
    }
}
