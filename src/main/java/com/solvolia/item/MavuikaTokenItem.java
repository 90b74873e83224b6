/*
 * Summons at most one MavuikaEntity per player inside a search box when the token is used on a
 * block. Control runs in a fixed order. A level flag check comes first, then a search for an
 * entity already linked to this player. The entity is then placed beside the clicked face, linked
 * and announced, and added to the level. Last come a sound and particles, and one token is taken
 * unless field_7477 is set.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MavuikaEntity;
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

public class MavuikaTokenItem extends class_1792 {

    public MavuikaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // An entity counts only if its method_5805 is true and its method_6139 equals the
            // player's method_5667; any others in the 128-wide margin are ignored.
            java.util.List<MavuikaEntity> existing = level.method_8390(
                MavuikaEntity.class, player.method_5829().method_1014(128),
                m -> m.method_5805() && player.method_5667().equals(m.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.mavuika_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // spawnPos is the block next to method_8037 on the side given by method_8038, so the
        // entity stands beside the clicked face, not inside the clicked block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        MavuikaEntity waifu = ModEntities.MAVUIKA.get().method_5883(level);
        // A null from method_5883 skips all of this and falls through to field_5814, with the
        // token kept.
        if (waifu != null) {
            waifu.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

            // Without a player there is no method_6170 link and no message. The stack check below
            // also needs a player, so no token is taken either.
            if (player != null) {
                waifu.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.mavuika_token.2"), true);
            }

            level.method_8649(waifu);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0F, 1.1F);

            if (level instanceof class_3218 sl) {
                // The first burst is small (2 particles, last argument 0) at y+1; the second, 25
                // particles with last argument 0.3, sits 0.2 higher.
                sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // Creative-mode players keep the token
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // The .3 and .4 keys follow the colour line; the .1 and .2 keys are only sent as messages
        // from method_7884.
        ColorTooltip.append(tooltip, WaifuColor.ROJO);
        tooltip.add(class_2561.method_43471("item.solvolia.mavuika_token.3"));
        tooltip.add(class_2561.method_43471("item.solvolia.mavuika_token.4"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
