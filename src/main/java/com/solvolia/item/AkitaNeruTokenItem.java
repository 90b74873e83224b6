/*
 * Creates an AkitaNeruEntity from ModEntities.AKITA_NERU when method_7884 runs, ties it to the
 * using player with method_6170, and gives the item a yellow colour entry and two translated
 * tooltip lines. method_7884 returns early when field_9236 is set. It fails with field_5814 if the
 * player already has a living AkitaNeruEntity nearby. Otherwise it creates, places and spawns the
 * entity, plays a sound at pitch 1.2, emits a small field_17909 burst and a larger field_11224
 * one, and takes one item. Nothing is consumed on any early return.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AkitaNeruEntity;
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

public class AkitaNeruTokenItem extends class_1792 {

    public AkitaNeruTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning field_5812 when field_9236 is true stops the rest of the method, so spawning
        // and stack changes happen only when it is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Living entities whose method_6139 equals the player's method_5667, found within the
            // player's method_5829 box grown by 128.0, stop a second spawn; without a player the
            // check is skipped.
            List<AkitaNeruEntity> existing = level.method_8390(
                AkitaNeruEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.akita_neru_token.1"),
                    true
                );
                return class_1269.field_5814;
            }
        }

        // The target block is method_8037 shifted by method_10093 along method_8038, so the entity
        // is placed beside the used block rather than inside it.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AkitaNeruEntity entity = ModEntities.AKITA_NERU.get().method_5883(level);
        // method_5883 may return null; the method then ends with field_5814 and leaves the stack
        // alone.
        if (entity == null) return class_1269.field_5814;

        // Adding 0.5 to the block's x and z centres the entity: (7, 80, 2) becomes (7.5, 80, 2.5).
        // Yaw is the player's method_36454, or 0 with no player.
        entity.method_5808(
            spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0.0F, 0.0F
        );

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("item.solvolia.akita_neru_token.2"),
                true
            );
        }

        // Owner and position are set before method_8649, so the spawned entity starts out already
        // placed and linked.
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        // 2 field_17909 particles appear at y+1.0 with offsets 0.2, 0.5, 0.2 and 0.0, then 25
        // field_11224 at y+1.2 with 0.5, 0.7, 0.5 and 0.3; for y 80 these are at 81.0 and 81.2.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3);
        }

        // One token is used only when there is a player with field_7477 false in its method_31549.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // AMARILLO sets the colour entry placed before the two translated lines and super's
        // tooltip lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.akita_neru_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.akita_neru_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
