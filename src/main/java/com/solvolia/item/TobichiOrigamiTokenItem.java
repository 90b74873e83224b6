/*
 * Item that, when used on a block on the server, summons a Tobichi Origami entity on the block
 * beside the clicked face. It gives her to the user as owner, plays a sound, emits two particle
 * bursts and removes one token from a non-creative user. The only-one rule is checked first, by
 * looking for a living Tobichi owned by the same player within 128 blocks. The tooltip lists the
 * WaifuColor.BLANCO colour line, then two translated lines, then the superclass lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TobichiOrigamiEntity;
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
 * Tobichi Origami Token — Gacha Waifus.
 * Usa el token en un bloque para invocar a Tobichi Origami.
 */
public class TobichiOrigamiTokenItem extends class_1792 {

    public TobichiOrigamiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        // player may be null, and every later use of it is guarded. With no player, the limit
        // check, owner, message and token cost are all skipped, and the entity faces yaw 0.
        class_1657 player = context.method_8036();
        // Solo una invocación viva por jugador en un radio de 128 bloques
        if (player != null) {
            List<TobichiOrigamiEntity> existing = level.method_8390(
                    TobichiOrigamiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // The refusal message goes to the action bar, and the token stays in the stack.
                player.method_7353(class_2561.method_43471("item.solvolia.tobichi_origami_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        TobichiOrigamiEntity entity = ModEntities.TOBICHI_ORIGAMI.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 to X and Z centres her in the block while Y stays on its floor. Her yaw
            // copies the player's, so she faces the same way, with pitch 0.
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0,
                    0
            );

            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.tobichi_origami_token.2"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // The first burst is only 2 particles at speed 0.0, spread 0.2, 0.5, 0.2 around a
                // point one block above her feet. The second is 12 at speed 0.3, 1.2 blocks up.
                serverLevel.method_14199(
                        class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

            // field_7477 marks creative mode, so only other players lose one token, and nothing is
            // taken when there is no player.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tobichi_origami_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tobichi_origami_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
