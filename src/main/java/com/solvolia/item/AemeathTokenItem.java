/*
 * Creates an AemeathEntity from ModEntities.AEMEATH when method_7884 runs, ties it to the using
 * player through method_6170, and adds a pink colour entry and two translated lines to the
 * tooltip. method_7884 ends early when field_9236 is set. It refuses if a living AemeathEntity
 * near the player already has that player's method_5667 as its method_6139. Otherwise it places
 * and spawns the entity, plays a sound at pitch 1.1, emits two particle bursts and takes one item.
 * No item is used unless the spawn goes ahead.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AemeathEntity;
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

public class AemeathTokenItem extends class_1792 {

    public AemeathTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // When field_9236 holds, field_5812 is returned without spawning anything or changing the
        // stack.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The 128.0 growth of the player's method_5829 box bounds the search; an entity
            // outside it does not count, so a far-off one does not stop a new spawn.
            List<AemeathEntity> existing = level.method_8390(
                AemeathEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.aemeath_token.1"),
                    true
                );
                return class_1269.field_5814;
            }
        }

        // The entity goes to the block next to the used one, found by method_10093 with the
        // context's method_8038.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AemeathEntity entity = ModEntities.AEMEATH.get().method_5883(level);
        // method_5883 can return null; the method then fails with field_5814 and keeps the token.
        if (entity == null) return class_1269.field_5814;

        // Position is block corner plus 0.5 on x and z, so (0, 64, 0) becomes (0.5, 64, 0.5); yaw
        // follows the player's method_36454, or 0 when there is no player.
        entity.method_5808(
            spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0.0F, 0.0F
        );

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("item.solvolia.aemeath_token.2"),
                true
            );
        }

        // method_8649 runs after the owner and position are set, so the entity joins the level
        // fully prepared.
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);

        // At y+1.0 go 2 field_17909 particles with offsets 0.2, 0.5, 0.2 and 0.0; at y+1.2 go 25
        // field_11207 with 0.5, 0.7, 0.5 and 0.3 (so 65.0 and 65.2 when y is 64).
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3);
        }

        // The stack drops by one only when there is a player and field_7477 in its method_31549 is
        // false.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The ROSA colour entry is appended ahead of the two translated lines and super's output.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.aemeath_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.aemeath_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
