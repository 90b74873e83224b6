/*
 * Draws the Dimitrescu daughter with the player-shaped biped model and one fixed texture, through
 * the standard mob renderer.
 */
package com.solvolia.entity.client;

import com.solvolia.entity.DimitrescuDaughterEntity;

import net.minecraft.class_2960;
import net.minecraft.class_5602;
import net.minecraft.class_5617;
import net.minecraft.class_591;
import net.minecraft.class_909;

/**
 * Renderer de la hija de Dimitrescu con el modelo de jugador. Siempre muestra
 * el nametag.
 */
public class DimitrescuDaughterRenderer
        extends class_909<DimitrescuDaughterEntity, class_591<DimitrescuDaughterEntity>> {
    private static final class_2960 TEXTURE =
            class_2960.method_60655("solvolia", "textures/entity/dimitrescu_daughter.png");

    public DimitrescuDaughterRenderer(class_5617.class_5618 context) {
        // The model part is fetched from the context by the player layer. True selects the
        // slim-arm variant. 0.45 is the shadow radius.
        super(context, new class_591<>(context.method_32167(class_5602.field_27581), true), 0.45F);
    }

    @Override
    public class_2960 method_3931(DimitrescuDaughterEntity entity) {
        return TEXTURE;
    }

    @Override
    protected boolean method_4071(DimitrescuDaughterEntity entity) {
        // Answering true makes the label check pass every frame, whatever the entity's state.
        return true;
    }
}
