/*
 * Summons a companion owned by the player when a block is right-clicked, doing the work only on
 * the server. It first looks near the player for a living companion of this type that they already
 * own, and refuses if it finds one. Otherwise it creates the entity beside the clicked face,
 * assigns the owner, spawns it with a sound and particles, and uses up one token unless the player
 * is in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ChunLiEntity;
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

/**
 * Token that summons a Chun-Li companion owned by the player.
 * Only one living companion per player is allowed nearby.
 */
public class ChunLiTokenItem extends class_1792 {

    public ChunLiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client side returns success at once, so spawning, ownership and taking the token all
        // happen in the server pass.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's bounding box grown by 128 blocks on each side. For a
            // player at x = 0 with a 0.6-wide box it spans x from -128.3 to 128.3, so owned
            // companions farther away do not block a new summon.
            List<ChunLiEntity> existing = level.method_8390(
                    ChunLiEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.chun_li_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Clicking the top face of block (10, 64, -3) gives spawn block (10, 65, -3), and the 0.5
        // offsets below center the entity at (10.5, 65.0, -2.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ChunLiEntity entity = ModEntities.CHUN_LI.get().method_5883(level);
        // If the entity cannot be created, the use fails and the token is kept.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.chun_li_summoned"), true);
        }

        level.method_8649(entity);

        // Summon sound
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

        // Summon particles
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents,
                WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.chun_li_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.chun_li_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
