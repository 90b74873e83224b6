/*
 * Summons one KasaneTetoEntity per player from this token and builds the token's tooltip.
 * method_7884 refuses if an entity of that type that passes method_5805() and is owned by the
 * player is already near them. Otherwise it creates, places and binds the entity, adds it to the
 * level, plays a sound, shows particles and removes one token.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.KasaneTetoEntity;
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

public class KasaneTetoTokenItem extends class_1792 {

    public KasaneTetoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's box widened by 128.0, so a matching entity farther
            // out than that is not found and a second one can be summoned.
            List<KasaneTetoEntity> existing = level.method_8390(KasaneTetoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.kasane_teto_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        KasaneTetoEntity entity = ModEntities.KASANE_TETO.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 to the whole x and z puts the entity in the middle of the cell, so
            // spawnPos (10, 64, -3) gives (10.5, 64, -2.5), with y left at the cell's base.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // The entity is bound to the player before method_8649, so it enters the level
                // already owned and the next search counts it.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.kasane_teto_token.2"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                // This runs only on a class_3218 level: 2 field_17909 particles 1.0 above the base
                // at speed 0, then 25 field_11224 particles 1.2 above at speed 0.3.
                serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // With no player the stack is never reduced, and the one-per-owner check above was
            // skipped as well.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // When method_5883 returns null, nothing spawns, no sound plays and the token is kept.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.kasane_teto_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.kasane_teto_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
