/*
 * Summons one ZeroTwoEntity next to a block the token is used on, and supplies its tooltip.
 * method_7884 returns early when level.field_9236 is set, or when the player already owns a
 * matching live entity nearby. It also returns early when creation yields null. Otherwise it
 * places and binds the entity, spawns it with sound and particles, and takes one token. The summon
 * message uses key .2, so tooltip keys start at .3.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ZeroTwoEntity;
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

public class ZeroTwoTokenItem extends class_1792 {
    public ZeroTwoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // field_5812 is returned while level.field_9236 is set, before any search or spawn.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        // A missing player turns off the duplicate limit, owner binding and token use.
        if (player != null) {
            // The check looks only at ZeroTwoEntity in the player's box widened by 128. It counts
            // entities where method_5805 holds and method_6139 equals the player's method_5667.
            List<ZeroTwoEntity> existing = level.method_8390(
                    ZeroTwoEntity.class,
                    player.method_5829().method_1014(128),
                    entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.zero_two_token.1"), true);
                // Refusing returns field_5814 and keeps the token.
                return class_1269.field_5814;
            }
        }

        // The spawn cell is one step from the clicked block along context.method_8038().
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ZeroTwoEntity entity = ModEntities.ZERO_TWO.get().method_5883(level);
        // This guard returns field_5814 at once on a null, so everything after it can use the
        // entity without a check.
        if (entity == null) {
            return class_1269.field_5814;
        }
        // The entity is centred horizontally in the cell, e.g. (3, 66, -9) gives (3.5, 66.0,
        // -8.5); yaw follows the player or is 0.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
        if (player != null) {
            // The owner is bound before method_8649 so the entity joins the level already tied to
            // this player.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.zero_two_token.2"), true);
        }
        level.method_8649(entity);
        // Pitch is 1.1F; particles follow only when the level is a class_3218.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.1F);
        if (level instanceof class_3218 serverLevel) {
            // 2 particles at 1.0 above the floor with spread 0.2/0.5/0.2 and speed 0.0, then 25 at
            // 1.2 with spread 0.5/0.7/0.5 and speed 0.3.
            serverLevel.method_14199(class_2398.field_17909, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 25, 0.5, 0.7, 0.5, 0.3);
        }
        // The token is consumed only on this success path and only when method_31549().field_7477
        // is false.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }

    /**
     * The ROJO colour line comes first, then keys .3 and .4, and the superclass output last.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.zero_two_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.zero_two_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
