/*
 * Handles method_7884 for the Asuna token and builds its tooltip. When level.field_9236 is false,
 * it checks around the player for an AsunaEntity for which method_5805 holds and whose method_6139
 * equals the player's method_5667, and refuses if one exists. Otherwise it creates an AsunaEntity
 * at spawnPos, passes it the player via method_6170, adds it with method_8649, runs method_8396
 * and method_14199 there, and calls method_7934(1) on the stack.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AsunaEntity;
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

public class AsunaTokenItem extends class_1792 {

    public AsunaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returns field_5812 right away when field_9236 is set, so no search, spawn or stack
        // change follows.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The search is limited to the player's box grown by 128 via method_1014, so farther
            // matches are ignored.
            List<AsunaEntity> existing = level.method_8390(
                    AsunaEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            // Any match shows the .1 message and returns field_5814 before an entity exists; a
            // null player skips this check.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.asuna_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AsunaEntity entity = ModEntities.ASUNA.get().method_5883(level);
        if (entity != null) {
            // x and z get +0.5 so the entity stands centred on spawnPos: (-8, 64, -8) becomes
            // (-7.5, 64, -7.5).
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);

            if (player != null) {
                // Set before method_8649, so the entity already has the player when the level
                // receives it.
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.asuna_summoned"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            // The class_3218 match gates both method_14199 calls, centred 1.0 and 1.2 above
            // spawnPos.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4d, 0.6d, 0.4d, 0.05d);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4d, 0.6d, 0.4d, 0.3d);
            }

            // No item is taken when there is no player or when method_31549().field_7477 is set.
            if (player != null && !player.method_31549().field_7477)
                context.method_8041().method_7934(1);

            return class_1269.field_21466;
        }
        // Reached only if method_5883 returned null.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Whatever ColorTooltip.append adds for BLANCO comes first, then the .2 and .3 keyed
        // lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.asuna_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.asuna_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
