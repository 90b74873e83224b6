/*
 * Spawns a MirkoEntity next to the clicked block face when the token is used, linked to the player
 * and limited to one linked entity per player inside a search box. The search runs before anything
 * is created, so a refusal changes neither the level nor the stack. After a spawn the method plays
 * a sound and two particle bursts and takes one token only when a player exists and field_7477 is
 * unset. The tooltip adds a colour line and two translated keys.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MirkoEntity;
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

public class MirkoTokenItem extends class_1792 {

    public MirkoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // A true level.field_9236 returns field_5812 immediately and skips everything below.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Matches must lie in the player's method_5829 box plus 128 on each side, have
            // method_5805 true, and have method_6139 equal to the player's method_5667; a match
            // farther away does not stop a new summon.
            List<MirkoEntity> existing = level.method_8390(
                MirkoEntity.class,
                player.method_5829().method_1014(128),
                m -> m.method_5805() && player.method_5667().equals(m.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.mirko_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // method_8037 stepped along method_8038 gives the block beside the clicked face as the
        // spawn point.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        MirkoEntity mirko = ModEntities.MIRKO.get().method_5883(level);
        if (mirko != null) {
            // Block (3, 65, 9) becomes position (3.5, 65, 9.5); y is not offset, and pitch is
            // always 0.
            mirko.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                mirko.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.mirko_summoned"), true);
            }

            // Placement and the method_6170 link are done first, so the entity is added to the
            // level already positioned and linked.
            level.method_8649(mirko);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // Both bursts need a class_3218 level: 16 particles at y+1 with last argument
                // 0.05, then 12 at y+1.2 with 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // Creative-mode players keep the token
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            // field_21466 marks a spawn; field_5814 below covers a null from method_5883.
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, java.util.List<class_2561> tooltip, class_1836 flag) {
        // Order is colour line, the .2 key, the .3 key, then super's lines.
        ColorTooltip.append(tooltip, WaifuColor.MARRON);
        tooltip.add(class_2561.method_43471("item.solvolia.mirko_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.mirko_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
