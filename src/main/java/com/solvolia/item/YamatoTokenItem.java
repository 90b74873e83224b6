/*
 * Summons one Yamato owned by the player beside a clicked block face, and shows her colour and two
 * help lines in the tooltip. The server first scans a 128-block box around the player for a living
 * Yamato with the same owner, and fails with a message if one exists. Otherwise it creates the
 * entity, positions and tames it, adds it to the world with sound and particles, and uses up one
 * token outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YamatoEntity;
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
 * Summon token para Yamato.
 *
 * Clic derecho en el suelo → spawnea Yamato con el jugador como owner.
 */
public class YamatoTokenItem extends class_1792 {

    public YamatoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The owner comparison puts the player's UUID first, so entities with no owner give
            // false instead of throwing. Only living entities count, so a dead Yamato does not
            // block a new summon.
            var nearby = level.method_8390(YamatoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.yamato_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Offsetting by the clicked face puts the spawn in the block beside the surface, e.g.
        // clicking the east face of (0, 70, 0) yields (1, 70, 0).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        YamatoEntity entity = ModEntities.YAMATO.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 to x and z centres the entity in the block. She takes the player's yaw,
            // or yaw 0 when there is no player, and pitch 0.
            entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                          player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.yamato_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Reached only when the entity type gave no instance; nothing is spawned and the token is
        // kept.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.BLANCO);
        tooltip.add(class_2561.method_43471("item.solvolia.yamato_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.yamato_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
