/*
 * Summons one companion entity on the server for the player who uses this item on a block, and
 * makes that player its owner. A use fails if a living entity of the same class, owned by that
 * player, is already near. Otherwise the entity is placed beside the clicked face and turned to
 * the player's facing. It is then spawned with a sound and two particle bursts, and one item is
 * used up outside creative mode. The tooltip adds a color line and two text lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SeedEntity;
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

public class SeedTokenItem extends class_1792 {

    public SeedTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // On the client the method only reports success, so the hand swings while the check, spawn
        // and stack change happen on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search covers the player's bounding box grown by 128 blocks on each side. An
            // owned companion 130 blocks away is not found, so a second one can be summoned.
            List<SeedEntity> existing = level.method_8390(SeedEntity.class,
                player.method_5829().method_1014(128), e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.seed_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The clicked block is offset by the clicked face. Clicking the top of (10, 64, -3) gives
        // (10, 65, -3), and the entity stands at the block center (10.5, 65, -2.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SeedEntity entity = (SeedEntity) ModEntities.SEED.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.seed_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // Creative players keep the item, and every other player loses one per successful
            // summon.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color line comes first and the default tooltip entries come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.seed_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Chrysanthemum Wheel Dance · Raining Iron Petals · Clockwork Garden - Bloom!"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
