/*
 * Spawns a KomiShoukoEntity from this token, at most one owned per player in range, and writes the
 * token's tooltip. method_7884 stops with field_5812 on a level whose field_9236 is set. It stops
 * with field_5814 if an owned entity that passes method_5805() is found, or if method_5883 returns
 * null. Otherwise it ends in field_21466 after the spawn, sound, particles and stack reduction.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.KomiShoukoEntity;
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

public class KomiShoukoTokenItem extends class_1792 {

    public KomiShoukoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Only entities inside the player's box widened by 128.0 are checked, so one left
            // farther away does not block a new summon.
            List<KomiShoukoEntity> existing = level.method_8390(KomiShoukoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.komi_shouko_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        KomiShoukoEntity entity = ModEntities.KOMI_SHOUKO.get().method_5883(level);
        if (entity != null) {
            // With spawnPos (7, 63, -12), the entity is moved to (7.5, 63, -11.5), the middle of
            // that cell.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Ownership is set first and the entity is added afterwards, so it joins the level
                // already linked to the player.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.komi_shouko_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                // Both bursts use spread 0.4, 0.6, 0.4: 16 field_11207 at 1.0 above with speed
                // 0.05, and 12 field_11224 at 1.2 above with speed 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // A token is removed only for a player whose field_7477 is false. With no player,
            // nothing is removed.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        // Whatever WaifuSupport.appendTooltip adds for "komi_shouko" lands after the color line
        // and before the two translated lines.
        WaifuSupport.appendTooltip(tooltipComponents, "komi_shouko");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.komi_shouko_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.komi_shouko_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
