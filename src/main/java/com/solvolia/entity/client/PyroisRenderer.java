/*
 * Renders Pyrois with a humanoid model baked from the context's model layer. Every instance shares
 * one texture, whatever the entity's state.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.PyroisEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_909;

/**
 * Renderer de Pyrois con el modelo de jugador y una textura fija.
 */
public class PyroisRenderer extends class_909<PyroisEntity, class_591<PyroisEntity>> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/pyrois.png");

    public PyroisRenderer(class_5617.class_5618 context) {
        // The model is built once per renderer and shared by every Pyrois it draws. The true flag
        // and 0.45F go straight to the superclass constructors.
        super(context, new class_591<>(context.method_32167(class_5602.field_27581), true), 0.45F);
    }

    @Override
    public class_2960 method_3931(PyroisEntity entity) {
        return TEXTURE;
    }
}
