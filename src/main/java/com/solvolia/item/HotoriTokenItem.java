/*
 * Spawns an owned Hotori companion from a right-click on a block, and assembles the tooltip. The
 * server side first refuses when the player already owns a living Hotori within 128 blocks.
 * Otherwise it places a new one on the clicked face, binds it, adds it to the level, plays a sound
 * with two particle bursts, and removes one token outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HotoriEntity;
import com.solvolia.entity.support.WaifuSupport;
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

public class HotoriTokenItem extends class_1792 {

    public HotoriTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server runs the summon; the client simply reports success.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // The match needs both a living entity and an owner id equal to the player's, so dead
            // or stranger-owned Hotori do not block a summon.
            List<HotoriEntity> existing = level.method_8390(
                HotoriEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hotori_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The target cell is the neighbour of the clicked block on the clicked side: using the
        // east face of (0, 64, 0) gives (1, 64, 0).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HotoriEntity entity = (HotoriEntity) ModEntities.HOTORI.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(
                pos.method_10263() + 0.5,
                pos.method_10264(),
                pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );
            if (player != null) {
                // Ownership is assigned before spawning, and this is the value the duplicate
                // search above tests.
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hotori_token.2"), true);
            }
            level.method_8649(entity);

            // Effects: start summon
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);
            if (level instanceof class_3218 serverLevel) {
                // Two particles with zero speed sit near the center one block up; the second burst
                // is twenty-five particles with wider spread and speed 0.3.
                serverLevel.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // Creative players keep the token; others lose one only after a successful spawn.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        // Support text sits between the colour line and the two translated lines, ahead of the
        // base tooltip.
        WaifuSupport.appendTooltip(tooltipComponents, "hotori");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hotori_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hotori_token.4"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
