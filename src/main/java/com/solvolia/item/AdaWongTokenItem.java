/*
 * Creates an AdaWongEntity from ModEntities.ADA_WONG when method_7884 runs and attaches it to the
 * using player with method_6170; the tooltip gets a red colour entry and two translated lines. The
 * use path stops early when field_9236 is set. It also stops with field_5814 if the player already
 * has a living AdaWongEntity. Otherwise it builds, places and spawns the entity, plays a sound at
 * pitch 1.2, emits two particle bursts and removes one token. The success message uses a
 * message.solvolia key rather than an item key.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AdaWongEntity;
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

public class AdaWongTokenItem extends class_1792 {

    public AdaWongTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning field_5812 here keeps the search, spawn and stack change from running whenever
        // field_9236 is true.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only entities inside the player's method_5829 box grown by 128.0, with method_5805
            // true and method_6139 equal to the player's method_5667, block a new one. With no
            // player this check is skipped.
            List<AdaWongEntity> existing = level.method_8390(
                    AdaWongEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.ada_wong_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Placement is relative to the clicked block: its method_8037 position shifted by
        // method_10093 along the context's method_8038.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        AdaWongEntity entity = ModEntities.ADA_WONG.get().method_5883(level);
        // A null from method_5883 ends the use with field_5814 before the stack or level is
        // touched.
        if (entity == null) return class_1269.field_5814;

        // The +0.5 on x and z centres the entity on the block, e.g. (4, 70, 7) becomes (4.5, 70,
        // 7.5); the player's method_36454 sets yaw, falling back to 0.
        entity.method_5808(
                spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F
        );

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.ada_wong_summoned"), true);
        }

        // The entity is added only after its position and method_6170 are set, so it appears
        // already placed and linked.
        level.method_8649(entity);
        level.method_8396(null, spawnPos,
                class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        // Particles: 16 field_11207 at y+1.0 with offsets 0.4, 0.6, 0.4 and 0.05, then 12
        // field_11224 at y+1.2 with the same offsets and 0.3; for y 70 these sit at 71.0 and 71.2.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // The token is consumed only for a player whose method_31549 has field_7477 false; a
        // missing player also leaves the stack as is.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // WaifuColor.ROJO sets the colour entry that ColorTooltip.append adds before the two
        // translated lines and the lines from super.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ada_wong_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ada_wong_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
