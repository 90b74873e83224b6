/*
 * Creates an AcheronEntity from ModEntities.ACHERON when method_7884 runs, links it to the using
 * player with method_6170, and gives the item a coloured tooltip with two translated lines.
 * method_7884 works in a fixed order. It returns early when field_9236 is set and refuses if a
 * matching entity already belongs to the player. Otherwise it creates the entity, places it at the
 * used block and adds it to the level, then plays a sound, emits particles and takes one item from
 * the stack. Every refusal returns field_5814 before anything is spawned or used up.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AcheronEntity;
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

public class AcheronTokenItem extends class_1792 {

    public AcheronTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // With field_9236 set the method returns field_5812 at once, so the search, the spawn and
        // the stack change below run only when it is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Verificar si ya tiene una Acheron invocada
        if (player != null) {
            // The search box is the player's method_5829 box grown by 128.0. An entity counts only
            // if method_5805 is true and its method_6139 equals the player's method_5667. Without
            // a player no check is made at all.
            List<AcheronEntity> existing = level.method_8390(
                AcheronEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.acheron_token.1"),
                    true
                );
                return class_1269.field_5814;
            }
        }

        // The spawn block is the context's method_8037 position moved by method_10093 along
        // method_8038, not the used block itself.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AcheronEntity entity = ModEntities.ACHERON.get().method_5883(level);
        // method_5883 may give null, in which case the item fails with the stack untouched and
        // nothing spawned.
        if (entity == null) return class_1269.field_5814;

        // Adding 0.5 to x and z puts the entity in the middle of the block: spawn block (10, 64,
        // -3) gives (10.5, 64, -2.5). Yaw copies the player's method_36454, or 0 without a player;
        // pitch is 0.
        entity.method_5808(
            spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0.0F, 0.0F
        );

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("item.solvolia.acheron_token.2"),
                true
            );
        }

        // method_6170 has already run, so the entity enters the level with the player applied.
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);

        // Two bursts rise above the spawn block, at y+1.0 and y+1.2 (65.0 and 65.2 for y 64): 2
        // field_17909 particles with offsets 0.2, 0.5, 0.2 and a final 0.0, then 25 field_11207
        // with 0.5, 0.7, 0.5 and 0.3.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3);
        }

        // One item is taken only when a player exists and its method_31549 has field_7477 false;
        // otherwise the token stays in the stack.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The colour entry from ColorTooltip goes first, the two translated lines follow, and
        // super's lines come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.acheron_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.acheron_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
