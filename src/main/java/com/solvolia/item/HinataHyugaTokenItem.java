/*
 * Handles using the Hinata Hyuga token on a block. The server spawns a companion bound to the user
 * unless that user already owns a living one nearby. The tooltip shows a colour line and two
 * translated lines. The message, sound, particles and stack shrink all follow only a successful
 * creation.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HinataHyugaEntity;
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

public class HinataHyugaTokenItem extends class_1792 {

    public HinataHyugaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client answers success at once, leaving spawning and stack changes to the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // The one-per-player limit is checked only when a player is known; a use with no player
        // skips it and spawns a companion with no owner.
        if (player != null) {
            List<HinataHyugaEntity> existing = level.method_8390(
                HinataHyugaEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // A match sends the first translated line to the player and returns fail, leaving the
            // item untouched.
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hinata_hyuga_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        // A null creation result skips every effect and ends in the fail result below.
        HinataHyugaEntity entity = (HinataHyugaEntity) ModEntities.HINATA_HYUGA.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f
            );
            // Binding and the confirmation message both need a player, so an ownerless spawn gets
            // neither.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.hinata_hyuga_summoned"), true);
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

            // Consumes one item only after the spawn succeeded, and not for a player in creative
            // mode.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hinata_hyuga_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hinata_hyuga_token.3"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
