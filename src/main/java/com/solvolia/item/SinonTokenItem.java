/*
 * Summons a single Sinon companion owned by the player who uses this token on a block. On the
 * server it first scans near the player for a living Sinon they already own and fails if it finds
 * one. Otherwise it creates the entity on the clicked face, sets the player as owner, adds it to
 * the world, then plays a sound, sends two particle bursts and usually takes one token.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SinonEntity;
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

public class SinonTokenItem extends class_1792 {

    public SinonTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning early on the client leaves spawning and item use to the server alone.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's bounding box grown by 128 blocks per side. Only
            // living entities with this player's UUID as owner count.
            List<SinonEntity> existing = level.method_8390(SinonEntity.class, player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.sinon_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Offsets the clicked block one step toward the clicked face. With the side face pointing
        // east, clicking (4, 70, 8) gives (5, 70, 8).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SinonEntity entity = ModEntities.SINON.get().method_5883(level);
        // A null instance ends the use as a failure, before anything is placed or consumed.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // Setting the owner before adding the entity means the duplicate check matches it from
            // the next use on.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.sinon_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
        if (level instanceof class_3218 serverLevel) {
            // Each burst is given a count, a spread per axis and a speed. Here there are 16
            // particles at one block above the spawn point, then 12 at 1.2 blocks.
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

        // The token is spent only when a player is present and cannot build instantly.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 tooltipContext, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.sinon_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.sinon_token.3"));
        super.method_7851(stack, tooltipContext, tooltipComponents, tooltipFlag);
    }
}
