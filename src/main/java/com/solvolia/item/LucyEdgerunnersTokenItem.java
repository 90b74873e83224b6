/*
 * Lets a player summon one owned Lucy Edgerunners entity by using this token on a block, and
 * extends its tooltip. On the server, the use fails if a living one owned by the user is nearby.
 * Otherwise the entity is created next to the clicked face, owned by the user, and spawned with a
 * sound and two particle bursts. One token is consumed, except in creative mode or when there is
 * no user.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LucyEdgerunnersEntity;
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

public class LucyEdgerunnersTokenItem extends class_1792 {

    public LucyEdgerunnersTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // The client returns success straight away, so creating the entity, messages and consuming
        // the token happen only on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only loaded entities inside the user's box, expanded 128 blocks on every side, are
            // checked; a match must be alive and hold the user's UUID as its owner.
            List<LucyEdgerunnersEntity> existing = level.method_8390(
                    LucyEdgerunnersEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // When one is found, key .1 goes to the action bar, failure is returned and the stack
            // is left untouched.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.lucy_edgerunners_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // The spawn block is the clicked block offset by the clicked face; clicking the north face
        // of (0, 70, 5) gives (0, 70, 4).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        LucyEdgerunnersEntity lucy = ModEntities.LUCY_EDGERUNNERS.get().method_5883(level);
        // A null result from creation skips everything below and ends in failure, with no token
        // spent.
        if (lucy != null) {
            // The 0.5 offsets put it in the block's centre, so (0, 70, 4) gives (0.5, 70, 4.5),
            // facing the user's yaw with level pitch.
            lucy.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // The owner is set only when a user exists; an ownerless spawn is not caught by the
            // duplicate check later.
            if (player != null) {
                lucy.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.lucy_edgerunners_summoned"),
                        true
                );
            }

            level.method_8649(lucy);

            // Passing null as the player to leave out sends the sound to every nearby player, the
            // user included, at pitch 1.2.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.2f
            );

            // 16 slow particles spread 0.4/0.6/0.4 at one block up, then 12 faster ones at 1.2
            // blocks up.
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

            // The stack shrinks by one only for a non-creative user.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    /**
     * The ColorTooltip entry comes first, then keys .2 and .3, then anything the base class
     * appends.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucy_edgerunners_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucy_edgerunners_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
