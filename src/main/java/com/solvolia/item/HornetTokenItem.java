/*
 * Spawns a player-owned Hornet where this item is used on a block, and writes the item's tooltip.
 * The server-side handler allows one living owned Hornet per player within a 128-block search box.
 * It places the new one centered on the block beside the clicked face, turned the way the player
 * faces, and charges one item except in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HornetEntity;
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

public class HornetTokenItem extends class_1792 {

    public HornetTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client calls end here with success so that only the server spawns.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Example: with the player's box spanning x 0 to 0.6, the search covers x -128 to
            // 128.6, and likewise on y and z.
            List<HornetEntity> existing = level.method_8390(
                HornetEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hornet_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Clicking the north side of (5, 70, 5) picks (5, 70, 4) as the spawn cell.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HornetEntity entity = (HornetEntity) ModEntities.HORNET.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.hornet_summoned"), true);
            }
            // Position and owner are set before this call, so the entity enters the level already
            // placed and bound.
            level.method_8649(entity);

            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            // Particles go through the server level so the burst is sent to nearby clients; the
            // check only narrows the level's type.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached only when the entity type could not be created; no item is used.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hornet_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hornet_token.3"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
