/*
 * Lets a player use the token on a block to summon a BenBiggerEntity owned by that player. Each
 * player is limited to one living copy within 128 blocks. The server-side method_7884 runs in a
 * fixed order: a duplicate check, then creating and positioning the entity, then assigning the
 * owner, then adding it to the level. After that come a sound, two particle bursts and consuming
 * one token. The client stops at the first step. method_7851 puts a colour line, one translated
 * line and one literal formatted line ahead of the default tooltip text.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BenBiggerEntity;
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

public class BenBiggerTokenItem extends class_1792 {

    public BenBiggerTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing is spawned on the client, which keeps a second, client-only entity from
        // appearing.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // This looks for a living BenBiggerEntity whose owner UUID matches the player, inside
            // the player's box expanded by 128 in every direction. Any match ends the use with
            // field_5814 and a translated message.
            List<BenBiggerEntity> existing = level.method_8390(
                BenBiggerEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.ben_bigger_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn point is the neighbour of the clicked block on the clicked side, so the entity
        // lands in the open space next to the face that was used.
        class_2338 spawnPos = context.method_8037()
            .method_10093(context.method_8038());

        BenBiggerEntity entity = ModEntities.BEN_BIGGER.get().method_5883(level);
        if (entity != null) {
            // Whole block coordinates plus 0.5 place it mid-block, so block (3, 70, −8) becomes
            // (3.5, 70, −7.5). It takes the player's yaw, or 0 without a player.
            entity.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0
            );
            // With no player there is no owner and no message, and the duplicate check above was
            // skipped too.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.ben_bigger_summoned"),
                    true
                );
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                // The second burst starts 1.2 blocks up with 12 particles at speed 0.3, against 16
                // at speed 0.05 for the first.
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // Only a successful spawn reaches this point. Players with the field_7477 flag set
            // keep their token.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MARRON);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ben_bigger_token.2"));
        // This line is literal text, not a translation key, so it shows the same in every
        // language. The §8 code sets its colour.
        tooltipComponents.add(class_2561.method_43470("§8Debt Reconciliation · Cashflow Counter · Complete Payback"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
