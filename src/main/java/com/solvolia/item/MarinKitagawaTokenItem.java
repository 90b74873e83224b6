/*
 * Lets a token used on a block summon one MarinKitagawaEntity for the player. The method first
 * checks a level flag. It then looks near the player for a matching entity already linked to them,
 * and only if there is none does it create one beside the clicked face. The new entity is linked
 * to the player and added to the level, then a sound and two particle bursts play and one token is
 * taken. The tooltip stacks a colour line, shared support text and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MarinKitagawaEntity;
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

public class MarinKitagawaTokenItem extends class_1792 {

    public MarinKitagawaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // With level.field_9236 set, field_5812 is returned at once, so the lookup, the spawn and
        // the stack change below run only when that flag is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's method_5829 grown by 128 on each side; a matching
            // entity outside it is not found, so another one can then be summoned.
            List<MarinKitagawaEntity> existing = level.method_8390(
                MarinKitagawaEntity.class,
                player.method_5829().method_1014(128),
                m -> m.method_5805() && player.method_5667().equals(m.method_6139())
            );
            // One match or several gives the same result: the .1 message, field_5814, and the
            // token is kept.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.marin_kitagawa_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        MarinKitagawaEntity waifu = ModEntities.MARIN_KITAGAWA.get().method_5883(level);
        if (waifu != null) {
            // Adding 0.5 to x and z centres the entity on its block, e.g. block (10, 64, -3) gives
            // (10.5, 64, -2.5). Yaw copies the player's method_36454, or 0 without a player, and
            // pitch is always 0.
            waifu.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                waifu.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.marin_kitagawa_summoned"), true);
            }

            // Position and owner are set before method_8649, so the entity enters the level
            // already placed and linked.
            level.method_8649(waifu);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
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

            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // Lines keep their order: colour line, the shared text for "marin_kitagawa", the .2 and .3
        // keys, then whatever super adds.
        ColorTooltip.append(tooltip, WaifuColor.AMARILLO);
        WaifuSupport.appendTooltip(tooltip, "marin_kitagawa");
        tooltip.add(class_2561.method_43471("item.solvolia.marin_kitagawa_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.marin_kitagawa_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
