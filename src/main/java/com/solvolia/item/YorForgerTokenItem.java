/*
 * Summons one YorForgerEntity beside a block the token is used on, and supplies its tooltip.
 * method_7884 returns at once when level.field_9236 is set. Otherwise it blocks a second summon
 * while the using player already has a live match nearby. It then creates, positions and binds the
 * entity, spawns it with sound and particles, and consumes a token. method_7851 only appends text.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YorForgerEntity;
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

public class YorForgerTokenItem extends class_1792 {
    public YorForgerTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning field_5812 here keeps the search, spawn and stack decrement to calls where
        // level.field_9236 is false.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        // Without a player the duplicate search is skipped, no owner is set and the stack is never
        // reduced.
        if (player != null) {
            // The search covers only YorForgerEntity within the player's box expanded by 128 each
            // way. It counts entities that pass method_5805 and whose method_6139 equals the
            // player's method_5667, so entities from other tokens or other players are ignored.
            List<YorForgerEntity> existing = level.method_8390(
                    YorForgerEntity.class,
                    player.method_5829().method_1014(128),
                    entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.yor_forger_token.1"), true);
                // Refusal returns field_5814 without touching the stack.
                return class_1269.field_5814;
            }
        }

        // The spawn cell lies one step from the clicked block along context.method_8038().
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        YorForgerEntity entity = ModEntities.YOR_FORGER.get().method_5883(level);
        // A null from method_5883 skips everything below and reaches the final field_5814, so no
        // token is lost.
        if (entity != null) {
            // The entity stands at the cell's horizontal centre, e.g. cell (4, 70, 8) becomes
            // (4.5, 70.0, 8.5). It faces the player's method_36454 yaw, or 0 when no player is
            // present.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // The owner is bound before method_8649, so the entity is already tied to this
                // player when it joins the level.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.yor_forger_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
            // Particles are sent only when the level is a class_3218; the sound plays regardless,
            // at pitch 1.2F.
            if (level instanceof class_3218 serverLevel) {
                // 16 particles sit 1.0 above the floor with offsets 0.4/0.6/0.4 and speed 0.05,
                // then 12 sit at 1.2 with speed 0.3.
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // The decrement runs after the spawn succeeded and is skipped when
            // method_31549().field_7477 is true.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    /**
     * The ColorTooltip line uses WaifuColor.ROJO and is followed by two translated lines, with the
     * superclass output last.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yor_forger_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yor_forger_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
