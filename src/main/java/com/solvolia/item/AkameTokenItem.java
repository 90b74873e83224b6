/*
 * Creates an AkameEntity from ModEntities.AKAME when method_7884 runs, linking it to the using
 * player through method_6170, and adds a red colour entry with two translated lines to the
 * tooltip. method_7884 returns early when field_9236 is set. It fails with field_5814 when the
 * player already has a living AkameEntity within 128 blocks of their box. Otherwise it creates,
 * places and spawns the entity, sends a message.solvolia notice, plays a sound at pitch 1.2, emits
 * two particle bursts and takes one item.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AkameEntity;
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

public class AkameTokenItem extends class_1792 {

    public AkameTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // With field_9236 set, field_5812 comes back before any search, spawn or stack change.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // An AkameEntity blocks the use only when method_5805 is true and its method_6139
            // matches the player's method_5667 inside the player's method_5829 box grown by 128.0;
            // with no player there is no limit.
            List<AkameEntity> existing = level.method_8390(
                    AkameEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.akame_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block is method_8037 moved by method_10093 toward method_8038, so the entity
        // stands beside the used block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AkameEntity entity = ModEntities.AKAME.get().method_5883(level);
        // If method_5883 gives null the use fails with field_5814 and the token is not spent.
        if (entity == null) return class_1269.field_5814;

        // x and z gain 0.5 to centre the entity, so block (-2, 60, 5) gives (-1.5, 60, 5.5); yaw
        // is the player's method_36454 or 0.
        entity.method_5808(
                spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F
        );

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.akame_summoned"), true);
        }

        // Spawning comes after method_6170, so the entity is already linked when it enters the
        // level.
        level.method_8649(entity);
        level.method_8396(null, spawnPos,
                class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        // 16 field_11207 particles appear at y+1.0 with offsets 0.4, 0.6, 0.4 and 0.05, then 12
        // field_11224 at y+1.2 with 0.4, 0.6, 0.4 and 0.3; for y 60 that is 61.0 and 61.2.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // A token is removed only when a player is present and its method_31549 has field_7477
        // false.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The ROJO colour entry goes ahead of the two translated lines, with super's lines added
        // last.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.akame_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.akame_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
