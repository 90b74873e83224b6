/*
 * Summons a Soukaku companion bound to the player who uses the token on a block, refusing when
 * that player already owns a living one nearby. The server path runs in order: an owner scan,
 * entity creation on the clicked face, owner binding, world insertion, then sound, two particle
 * bursts and token consumption. The tooltip shows a color line, one translated line and one fixed
 * text line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SoukakuEntity;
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

public class SoukakuTokenItem extends class_1792 {

    public SoukakuTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server creates the entity. The client returns success at once.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search covers the player's bounding box widened by 128 blocks on every axis.
            // Dead companions and those owned by others are filtered out.
            List<SoukakuEntity> existing = level.method_8390(SoukakuEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.soukaku_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Moves one block from the clicked block toward the face that was hit. Clicking the
        // underside of (2, 80, 2) gives (2, 79, 2).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SoukakuEntity entity = ModEntities.SOUKAKU.get().method_5883(level);
        // If creation yields nothing, the use fails and the token stays.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // Binding the owner before insertion lets the next use's owner scan find this entity.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.soukaku_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
        if (level instanceof class_3218 serverLevel) {
            // There are 16 particles with a 0.4/0.6/0.4 spread one block above the spawn block,
            // then 12 faster ones slightly higher.
            serverLevel.method_14199(
                class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05
            );
            serverLevel.method_14199(
                class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3
            );
        }

        // One token is removed only for a player without instant building.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.soukaku_token.2"));
        // Fixed literal text with a formatting code. Unlike the line above, it is not translated.
        tooltipComponents.add(class_2561.method_43470("§8Making Rice Cakes · Fanning Mosquitoes · Jumbo Pudding Slash"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
