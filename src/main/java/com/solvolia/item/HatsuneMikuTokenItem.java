/*
 * Summons a Hatsune Miku entity on the clicked face of a block, allowing one living Miku per
 * player within a 128.0 region of that player. The use method first returns on the field_9236
 * side, then searches for a duplicate, and only then creates, places and links the entity. It
 * spawns the entity, plays a sound and particles, and takes one token. Every failure returns
 * field_5814 before the stack is touched. The tooltip adds a blue ColorTooltip line and two
 * translated lines, then the inherited ones.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HatsuneMikuEntity;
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
 * Token de invocación para Hatsune Miku.
 *
 * <p>Uso: click derecho sobre bloque. Solo se puede invocar una Miku
 * a la vez por jugador — si ya existe una viva a menos de 128 bloques
 * del jugador, se avisa con un mensaje y no se consume el token.
 */
public class HatsuneMikuTokenItem extends class_1792 {

    public HatsuneMikuTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client-flagged calls stop here with field_5812, so only the other side creates the
        // entity and edits the stack.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Solo una Miku por jugador a la vez (en un radio de 128 bloques).
        if (player != null) {
            // An entity counts only if it passes method_5805 and its method_6139 equals the
            // player's method_5667. A Miku owned by someone else standing right beside the player
            // does not block the summon.
            List<HatsuneMikuEntity> existing = level.method_8390(
                    HatsuneMikuEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.hatsune_miku_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        // The target is the neighbor of the clicked block on the clicked face. Clicking the east
        // face of (0, 64, 0) would place the entity in the next block along that axis.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        HatsuneMikuEntity entity = ModEntities.HATSUNE_MIKU.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.hatsune_miku_token.2"), true);
        }

        level.method_8649(entity);

        // Partículas y sonido.
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        if (level instanceof class_3218 srv) {
            srv.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            // The second burst is the larger one: 25 field_11224 spread 0.5/0.7/0.5 with speed
            // 0.3, after 2 field_17909 with no speed.
            srv.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
        }

        // Only a non-null player with field_7477 false loses one token. Other players keep the
        // stack unchanged.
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
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hatsune_miku_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hatsune_miku_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
