/*
 * Uses this token on a block to summon a Lucy entity owned by the user, and adds tooltip lines.
 * The server handler refuses while the user already has a living owned Lucy nearby. Otherwise it
 * creates the entity beside the clicked face, makes the user its owner, spawns it, and plays a
 * sound and two particle bursts. The stack loses one token unless the user is in creative mode or
 * missing.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LucyEntity;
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

public class LucyTokenItem extends class_1792 {

    public LucyTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // Everything past this point runs only on the server; the client side just returns
        // success.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        // No summon if one already exists
        if (player != null) {
            // The range is the user's box widened 128 blocks on each side, so an owned Lucy
            // outside it, or one that is dead, lets a new one be summoned.
            List<LucyEntity> existing = level.method_8390(
                    LucyEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // On a match, key .1 goes to the action bar and failure is returned without spending
            // the token.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.lucy_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // The target block is the one touching the clicked face; clicking the top of (3, 50, 3)
        // yields (3, 51, 3).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        LucyEntity lucy = ModEntities.LUCY.get().method_5883(level);
        // If creation gives null, the method falls through to failure with nothing spawned and the
        // token kept.
        if (lucy != null) {
            // With 0.5 added to x and z, (3, 51, 3) becomes (3.5, 51, 3.5); yaw follows the user,
            // or 0 with no user.
            lucy.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // The owner is recorded only when a user exists, which is what the duplicate check
            // matches on.
            if (player != null) {
                lucy.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.lucy_summoned"),
                        true
                );
            }

            level.method_8649(lucy);

            // Null as the excluded player lets every nearby player hear the sound, at volume 1 and
            // pitch 1.2.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.2f
            );

            // The arguments after the position are count, x/y/z spread and speed: 16 particles at
            // speed 0.05, then 12 at speed 0.3, a little higher up.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.0,
                        spawnPos.method_10260() + 0.5,
                        16,
                        0.4, 0.6, 0.4,
                        0.05
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.2,
                        spawnPos.method_10260() + 0.5,
                        12,
                        0.4, 0.6, 0.4,
                        0.3
                );
            }

            // Only a non-creative user uses up a token.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    /**
     * Lines show in the order added: the ColorTooltip entry, key .2, a fixed literal line with the
     * §8 formatting code, then the base class's lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucy_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Lady's Bat · Home Run! · Walk-Off Home Run!"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
