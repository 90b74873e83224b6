/*
 * Creates a RoxyEntity on the cell beside the clicked block face. It does so only if the context's
 * player has no live RoxyEntity within 128 blocks whose method_6139 equals their method_5667.
 * After spawning it plays a sound at pitch 1.2F, sends 16 field_11207 and 12 field_11224
 * particles, and takes one token from players without field_7477. The tooltip starts with a GRIS
 * colour entry.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RoxyEntity;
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

public class RoxyTokenItem extends class_1792 {

    public RoxyTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // If field_9236 is set, the call ends at once with field_5812.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        // The limit is only checked when a player is present. A null player can spawn any number,
        // and each of those spawns skips method_6170.
        if (player != null) {
            List<RoxyEntity> existing = level.method_8390(
                    RoxyEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );

            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.roxy_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        // If method_5883 returns null, the method ends with field_5814 and leaves the stack
        // untouched.
        RoxyEntity roxy = ModEntities.ROXY.get().method_5883(level);

        if (roxy != null) {
            // Cell (0, 70, -3) puts the entity at (0.5, 70.0, -2.5), centred in x and z. Pitch is
            // fixed at 0.0F.
            roxy.method_5808(
                    pos.method_10263() + 0.5,
                    pos.method_10264(),
                    pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F,
                    0.0F
            );

            if (player != null) {
                // This is set before method_8649, so the entity is added with the player already
                // applied.
                roxy.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.roxy_summoned"), true);
            }

            level.method_8649(roxy);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);

            // Particles only go out when the level is a class_3218. The second burst sits 0.2
            // higher than the first.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207, pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The GRIS colour entry precedes keys .2 and .3, and the superclass appends its lines
        // after them.
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);

        tooltipComponents.add(class_2561.method_43471("item.solvolia.roxy_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.roxy_token.3"));

        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
