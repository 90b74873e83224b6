/*
 * Summons a single Evelyn Chevalier companion owned by the user when the token is right-clicked on
 * a block. The work happens on the server. It aborts when the player already owns a living one
 * within 128 blocks, and otherwise places, owns and spawns the new entity with a sound and
 * particle effects. One token is used up per summon except in creative mode. The tooltip shows a
 * color entry, a translated line and a fixed literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EvelynChevalierEntity;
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

public class EvelynChevalierTokenItem extends class_1792 {

    public EvelynChevalierTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Runs as a chain of early exits: client side, an existing owned companion, or failed creation
     * each return before anything is spawned or consumed.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The match needs both a living entity and an owner UUID equal to the player's, inside
            // the player's box expanded by 128 blocks.
            List<EvelynChevalierEntity> existing = level.method_8390(
                    EvelynChevalierEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.evelyn_chevalier_token.1"), true);
                // The warning goes to the action bar, and the token is kept.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        // Clicking the bottom of (0, 80, 0) places the spawn block at (0, 79, 0), so the entity
        // can appear under a ceiling.
        class_2338 spawnPos = clickedPos.method_10093(context.method_8038());

        EvelynChevalierEntity entity = ModEntities.EVELYN_CHEVALIER.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // The entity is centred with +0.5 on X and Z and stands on the spawn block's lower edge,
        // with yaw taken from the player or 0 when there is none.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // The owner is set before the spawn, so the entity is already owned when it joins the
            // world.
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.evelyn_chevalier_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);

        if (level instanceof class_3218 sl) {
            // The bursts are sent only when the world is the server type: 16 particles at one
            // block up, then 12 particles at 1.2 blocks.
            sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            // With no player, or in creative mode, the stack is left as is.
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.evelyn_chevalier_token.2"));
        // This line is a literal string, not a translation key, so it reads the same in every
        // language.
        tooltipComponents.add(class_2561.method_43470(
                "\u00a78Razor Wire \u00b7 Binding Sunder - Final Form \u00b7 Lunalux Garrote - Timbre"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
