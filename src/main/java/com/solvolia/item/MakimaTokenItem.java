/*
 * Summons a Makima entity owned by the user when the token is used on a block, and extends the
 * tooltip. On the server, a use is rejected if a living Makima owned by the user is nearby.
 * Otherwise the entity is created by the clicked face, bound to the user, and spawned with a sound
 * at pitch 1.1 and two particle bursts of different types. One token is used up outside creative
 * mode when a user is present.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MakimaEntity;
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

public class MakimaTokenItem extends class_1792 {

    public MakimaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // The client only reports success; the server does the summoning.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // The box is the user's own grown by 128 blocks on every side, and only living
            // entities owned by the user's UUID count.
            List<MakimaEntity> existing = level.method_8390(
                    MakimaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // A match sends key .1 to the action bar and fails, so nothing is summoned or spent.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.makima_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // Clicking the south face of (7, 40, 7) makes (7, 40, 8) the spawn block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        MakimaEntity makima = ModEntities.MAKIMA.get().method_5883(level);
        // Null from creation leaves nothing spawned and the token unspent, and ends in failure.
        if (makima != null) {
            // The 0.5 offsets centre it, turning (7, 40, 8) into (7.5, 40, 8.5); yaw is the
            // user's, or 0.
            makima.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // Both the owner and the message depend on a user; the confirmation reuses item key .2
            // and goes to the action bar.
            if (player != null) {
                makima.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.makima_token.2"),
                        true
                );
            }

            level.method_8649(makima);

            // Pitch here is 1.1; null as the player means no nearby player is left out.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.1f
            );

            // 2 particles of one type with spread 0.2/0.5/0.2 and zero speed at 1.0 block up, then
            // 25 of another at speed 0.3 at 1.2 blocks up.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_17909,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.0,
                        spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0
                );
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.2,
                        spawnPos.method_10260() + 0.5,
                        25, 0.5, 0.7, 0.5, 0.3
                );
            }

            // The token is kept in creative mode or when no player made the use.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    /**
     * Tooltip order is the ColorTooltip entry, keys .3 and .4, then the base class's lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.makima_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.makima_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
