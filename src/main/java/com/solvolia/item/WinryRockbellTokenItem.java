/*
 * Summons one Winry Rockbell owned by the player onto the clicked face of a block, and adds her
 * colour, support and help lines to the tooltip. Use on a block first refuses when a living Winry
 * owned by the same player is already near them. It then creates the entity, places and tames it,
 * and spawns it with sound and particles. Finally it takes one token unless the player is in
 * creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.WinryRockbellEntity;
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

/**
 * Summon token for Winry Rockbell.
 *
 * Clic derecho en un bloque -> spawnea a Winry con el jugador que la coloco como owner.
 */
public class WinryRockbellTokenItem extends class_1792 {

    public WinryRockbellTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's bounding box grown by 128 on every side, e.g. a box
            // spanning x 0 to 0.6 becomes x -128 to 128.6. The owner test calls equals on the
            // player's UUID, so an entity with a null owner never matches.
            var nearby = level.method_8390(WinryRockbellEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.winry_rockbell_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block is the neighbour on the clicked face: clicking the top of the block at
        // (10, 64, -3) gives (10, 65, -3). The entity is then centred at (10.5, 65, -2.5) and
        // faces the player's yaw.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        WinryRockbellEntity entity = ModEntities.WINRY_ROCKBELL.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                          player != null ? player.method_36454() : 0, 0);
            // Without a player in the context, the entity spawns unowned, no message is sent and
            // no token is consumed below.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.winry_rockbell_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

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
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.AMARILLO);
        WaifuSupport.appendTooltip(tooltip, "winry_rockbell");
        tooltip.add(class_2561.method_43471("item.solvolia.winry_rockbell_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.winry_rockbell_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
