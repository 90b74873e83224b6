/*
 * Lets a player summon one Caesar companion they own by using this item on a block. On the server
 * it rejects the use if the player already owns a living Caesar nearby. It then creates the entity
 * next to the clicked face and gives it the player's yaw and ownership. It spawns it with one
 * sound and two particle bursts and takes one item unless the player is in creative mode. The
 * tooltip hands the list and a colour to ColorTooltip.append, then adds two more lines ahead of
 * the base tooltip.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.CaesarEntity;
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

public class CaesarTokenItem extends class_1792 {

    public CaesarTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            List<CaesarEntity> existing = level.method_8390(CaesarEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.caesar_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        CaesarEntity entity = ModEntities.CAESAR.get().method_5883(level);
        // Creation can return null; failing here leaves the stack untouched.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Ownership is set before the entity enters the world, so the search above will find
            // it on the next use.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.caesar_summoned"), true);
        }

        level.method_8649(entity);

        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1f, 1.2f);

        if (level instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // Without a player no one owns the entity and no item is taken; creative players also keep
        // the item.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.caesar_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Rampaging Slash · Parry Counter · Savage Smash"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
