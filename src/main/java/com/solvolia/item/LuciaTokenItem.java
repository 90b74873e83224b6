/*
 * Lets a player summon one owned Lucia entity by using this token on a block, and adds lines to
 * its tooltip. On the server, a use is refused while a living Lucia owned by the user is nearby.
 * Otherwise the entity is created beside the clicked face, given the user as owner, and spawned
 * with a sound and particles. One token is used up unless the user is in creative mode or there is
 * no user.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LuciaEntity;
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

public class LuciaTokenItem extends class_1792 {

    public LuciaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // All the work happens on the server; the client only reports success and spawns nothing.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // The search box is the user's box grown by 128 blocks each way, so an owned Lucia
            // farther off does not count, and dead ones fail the alive test.
            List<LuciaEntity> existing = level.method_8390(
                    LuciaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // A match shows key .1 on the action bar and returns failure, so no token is spent.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.lucia_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // Clicking the top face of block (10, 64, -3) gives its neighbour (10, 65, -3) as the
        // spawn block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        LuciaEntity lucia = ModEntities.LUCIA.get().method_5883(level);
        // If creation returns null, nothing spawns, no token is spent and the method ends with
        // failure.
        if (lucia != null) {
            // Adding 0.5 centres the entity on the block, so (10, 65, -3) becomes (10.5, 65,
            // -2.5); yaw is the user's, or 0 when there is none.
            lucia.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // With no user, no owner is set, so the ownership check above will never match this
            // entity.
            if (player != null) {
                lucia.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.lucia_summoned"),
                        true
                );
            }

            level.method_8649(lucia);

            // A null player excludes no one, so every nearby player hears the sound, at volume 1
            // and pitch 1.2.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.2f
            );

            // Two bursts over the block: 16 particles at 1.0 block up with speed 0.05, then 12 at
            // 1.2 up with speed 0.3.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.0,
                        spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.2,
                        spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

            // Creative users keep the token, and so does a use with no player.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    /**
     * Lines appear in the order added: the ColorTooltip entry, key .2, a fixed literal line with
     * the §8 formatting code, then the base class's lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucia_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Orbital Combo · Symphony of the Reaper - Daybreak · Charge, Great Armor!"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
