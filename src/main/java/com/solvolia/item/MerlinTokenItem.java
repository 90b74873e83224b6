/*
 * Summons one MerlinEntity for the player who uses the token on a block, refusing if a
 * MerlinEntity already linked to that player is within the search box. A successful call links,
 * places and adds the entity, then adds a sound and two particle bursts and takes one token. A
 * refused call or a failed creation leaves the stack unchanged and returns field_5814. The tooltip
 * lists a colour line and two keys before the super lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MerlinEntity;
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

public class MerlinTokenItem extends class_1792 {

    public MerlinTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning field_5812 while level.field_9236 is true keeps the search, spawn and stack
        // change off that path.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The box is the player's method_5829 widened by 128 per side; the predicate needs
            // method_5805 true and method_6139 equal to the player's method_5667.
            List<MerlinEntity> existing = level.method_8390(
                MerlinEntity.class,
                player.method_5829().method_1014(128),
                m -> m.method_5805() && player.method_5667().equals(m.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.merlin_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The new entity goes to the block touching the clicked face (method_8037 moved along
        // method_8038), not into the clicked block itself.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        MerlinEntity waifu = ModEntities.MERLIN.get().method_5883(level);
        // method_5883 may return null; then none of the steps below run and field_5814 is
        // returned.
        if (waifu != null) {
            // For block (0, 70, 5) the entity lands at (0.5, 70, 5.5) with the player's
            // method_36454 as yaw, or 0 when there is no player.
            waifu.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                waifu.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.merlin_summoned"), true);
            }

            level.method_8649(waifu);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // Particles are sent only when the level is a class_3218: 16 at y+1 with last
                // argument 0.05, then 12 at y+1.2 with 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // Creative-mode players keep the token
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            // field_21466 is returned after a spawn whether or not a token was taken.
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.MORADO);
        tooltip.add(class_2561.method_43471("item.solvolia.merlin_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.merlin_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
