/*
 * Handles method_7884 for the Banyue token and builds its tooltip. When level.field_9236 is false,
 * it looks around the player for a BanyueEntity for which method_5805 holds and whose method_6139
 * equals the player's method_5667, and stops if one is found. Otherwise it creates a BanyueEntity
 * at spawnPos, gives it the player through method_6170, adds it with method_8649, runs method_8396
 * and method_14199 there, and calls method_7934(1) on the stack.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BanyueEntity;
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

public class BanyueTokenItem extends class_1792 {

    public BanyueTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level  = context.method_8045();
        // With field_9236 set, this returns field_5812 before any search, spawn or stack change.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only entities within the player's box grown by 128 via method_1014 are checked, so a
            // farther match does not block a new one.
            List<BanyueEntity> existing = level.method_8390(
                    BanyueEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            // A match sends the .1 message and returns field_5814 before creation; when player is
            // null this check is skipped.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.banyue_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        BanyueEntity entity = ModEntities.BANYUE.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 to x and z centres the entity: spawnPos (3, 66, -10) places it at (3.5,
            // 66, -9.5).
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);

            if (player != null) {
                // Runs before method_8649, so the player is already set when the entity is added
                // to the level.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.banyue_summoned"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            // method_14199 is reached only when level matches class_3218; the calls are centred
            // 1.0 and 1.2 above spawnPos.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4d, 0.6d, 0.4d, 0.05d);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4d, 0.6d, 0.4d, 0.3d);
            }

            // Without a player, or with method_31549().field_7477 set, the stack is not reduced.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        // Reached only when method_5883 gives null, so nothing is spawned.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.banyue_token.2"));
        // Made from a fixed string with method_43470, unlike the keyed .2 line above.
        tooltipComponents.add(class_2561.method_43470("§8Towering Peaks · Mountain Tremor · The World Trembles"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
