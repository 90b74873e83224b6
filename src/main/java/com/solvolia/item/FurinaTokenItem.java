/*
 * Summons a Furina entity next to the clicked block, but only after the server-side call finds no
 * living Furina already linked to the same player nearby. The use method runs in a fixed order:
 * the duplicate search, entity creation, placement and player link, spawn, sound and particles,
 * and finally the stack decrement. Any early return leaves the token untouched. The tooltip adds a
 * colored line from ColorTooltip and two translated lines ahead of the inherited ones.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.FurinaEntity;
import com.solvolia.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Token de invocación para Furina.
 *
 * <p>Uso: click derecho sobre bloque. Solo se puede invocar una Furina a
 * la vez por jugador — si ya existe una viva a menos de 128 bloques del
 * jugador, se avisa con un mensaje y no se consume el token.
 */
public class FurinaTokenItem extends class_1792 {

    public FurinaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // When level.field_9236 is set, the method stops here with field_5812, so spawning,
        // messages and stack changes only happen when the flag is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Solo una Furina por jugador a la vez (en un radio de 128 bloques).
        if (player != null) {
            // The filter keeps entities that pass method_5805 and whose method_6139 equals the
            // player's method_5667, searched in the player's box grown by 128.0. One match is
            // enough to refuse the summon and keep the token.
            List<FurinaEntity> existing = level.method_8390(
                    FurinaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.furina_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        // The spawn block is the neighbor of the clicked block on the clicked face. Clicking the
        // upper face of the block at (10, 64, -3) gives (10, 65, -3), and the entity is then
        // centred at (10.5, 65, -2.5).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        FurinaEntity entity = ModEntities.FURINA.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.furina_token.2"), true);
        }

        level.method_8649(entity);

        // Sonido y partículas.
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);
        if (level instanceof class_3218 srv) {
            srv.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            srv.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
        }

        // A null player skips the duplicate check and the owner link, and also never reduces the
        // stack, so the token survives that path as well.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents,
                            class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.furina_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.furina_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
