/*
 * Summons an Emilia entity owned by the player when the token is used on a block. Only the server
 * acts: it aborts if a living Emilia owned by the player exists in a 128-block box around them.
 * Otherwise it places a new one centred in the cell next to the clicked face, assigns the owner,
 * spawns it, and plays a sound and two particle bursts. It then removes one token unless the
 * player is in creative mode. Translation keys 1 and 2 are the refusal and summon messages, while
 * keys 3 and 4 become tooltip lines after a white color line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EmiliaEntity;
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
 * Token de invocación — Emilia.
 */
public class EmiliaTokenItem extends class_1792 {

    public EmiliaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client-side use stops here, leaving world changes to the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Verificar si ya existe una Emilia del mismo jugador
        if (player != null) {
            // Matches require both a living entity and an owner id equal to the player's. An owned
            // Emilia that has died, or one outside the box, does not prevent a new summon.
            List<EmiliaEntity> existing = level.method_8390(
                    EmiliaEntity.class,
                    player.method_5829().method_1014(128.0D),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );

            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.emilia_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        EmiliaEntity entity = ModEntities.EMILIA.get().method_5883(level);
        // A null entity skips everything below and returns the fail result, so no token is spent.
        if (entity != null) {
            // Adding 0.5 to x and z centres the entity in the block cell. It faces the player's
            // yaw, or 0 without a player.
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);

            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.emilia_token.2"),
                        true);
            }

            level.method_8649(entity);
            // Unlike the other tokens, this sound uses pitch 1.1 instead of 1.2.
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.1f);

            // Two particles with no speed come first at 1.0 above the feet. Then 25 with speed 0.3
            // spread out over a 0.5 by 0.7 by 0.5 area from 1.2 above.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.0,
                        spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.2,
                        spawnPos.method_10260() + 0.5,
                        25, 0.5, 0.7, 0.5, 0.3);
            }

            // Only a present, non-creative player pays one token per successful summon.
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
        tooltipComponents.add(class_2561.method_43471("item.solvolia.emilia_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.emilia_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
