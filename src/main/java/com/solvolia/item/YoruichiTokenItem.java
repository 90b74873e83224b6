/*
 * Places one YoruichiEntity next to a block the token is used on, and builds its tooltip.
 * method_7884 exits early when level.field_9236 is set. It refuses while the using player already
 * has a matching live YoruichiEntity within range. Otherwise it creates, positions and binds a new
 * one, adds it to the level with sound and particles, and uses up a token. method_7851 shares
 * nothing with that path.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YoruichiEntity;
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

public class YoruichiTokenItem extends class_1792 {
    public YoruichiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing below runs while level.field_9236 is set; that call just gets field_5812.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        // A null player disables the one-per-player limit, owner binding and token use all at
        // once.
        if (player != null) {
            // Only YoruichiEntity instances in the player's box widened by 128 are checked. A
            // match needs method_5805 to hold and method_6139 to equal the player's method_5667;
            // entities with a null method_6139 never match.
            List<YoruichiEntity> existing = level.method_8390(
                    YoruichiEntity.class,
                    player.method_5829().method_1014(128),
                    entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.yoruichi_token.1"), true);
                // Failing here returns field_5814 and keeps the token.
                return class_1269.field_5814;
            }
        }

        // The clicked block, stepped once along context.method_8038(), is where the entity goes.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        YoruichiEntity entity = ModEntities.YORUICHI.get().method_5883(level);
        // When method_5883 yields null the method skips to field_5814, spawning nothing and
        // keeping the stack.
        if (entity != null) {
            // Each coordinate is centred except y, e.g. cell (-2, 63, 5) gives (-1.5, 63.0, 5.5);
            // yaw follows the player or is 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Binding the owner before method_8649 makes the entity join the level already
                // tied to this player.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.yoruichi_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
            // Only a class_3218 level gets the particle bursts; the pitch-1.2F sound is played for
            // any level.
            if (level instanceof class_3218 serverLevel) {
                // A burst of 16 at 1.0 above the floor with speed 0.05, then 12 at 1.2 with speed
                // 0.3, both spread 0.4/0.6/0.4.
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // One token goes only after a spawn, for a player whose method_31549().field_7477 is
            // false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    /**
     * Tooltip order is the WaifuColor.MORADO colour line, two translated lines, then the
     * superclass lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yoruichi_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yoruichi_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
