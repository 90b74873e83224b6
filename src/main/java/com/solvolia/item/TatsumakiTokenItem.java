/*
 * Handles using a Tatsumaki token on a block. On the server it creates one owned Tatsumaki
 * companion, unless the player already has a living one nearby. The steps run in a fixed order:
 * owner scan, creation, placement on the clicked face, owner binding, world insertion, then sound
 * and particle feedback and the removal of one token. The tooltip contributes a color line and two
 * translated lines ahead of the base text.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TatsumakiEntity;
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

public class TatsumakiTokenItem extends class_1792 {

    public TatsumakiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client only reports success, so the summon happens once, on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The area is the player's bounding box enlarged by 128 blocks per side. It only picks
            // up living entities that name this player as owner.
            List<TatsumakiEntity> existing = level.method_8390(TatsumakiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.tatsumaki_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Picks the neighbor of the clicked block across the hit face. The west face of (3, 70, 3)
        // gives (2, 70, 3), and the entity then stands at (2.5, 70, 3.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        TatsumakiEntity entity = ModEntities.TATSUMAKI.get().method_5883(level);
        // Failing here stops before any placement, message or token use.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // The owner is set before the entity is added, so the next use's duplicate check
            // counts it.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.tatsumaki_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
        if (level instanceof class_3218 serverLevel) {
            // Particle counts and spreads: 16 at one block above the spawn point, then 12 more at
            // 1.2 blocks.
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

        // The token is removed only when a player is present and cannot build instantly.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color line goes in first, so it sits above the two translated lines and the base
        // text.
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tatsumaki_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tatsumaki_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
