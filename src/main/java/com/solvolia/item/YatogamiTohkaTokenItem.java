/*
 * Summons one Yatogami Tohka owned by the player next to a clicked block face, and lists her
 * colour and two help lines in the tooltip. Use on a block does nothing on the client. On the
 * server it fails with a message if the player already owns a living Tohka nearby. Otherwise it
 * creates, places, tames and spawns her with a sound and two particle bursts, consuming one token
 * for non-creative players.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YatogamiTohkaEntity;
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

/**
 * Summon token para Yatogami Tohka.
 *
 * Clic derecho en el suelo → spawnea Tohka con el jugador como owner.
 */
public class YatogamiTohkaTokenItem extends class_1792 {

    public YatogamiTohkaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Blocks a second summon: any living Tohka owned by this player inside the player's
            // box grown by 128 blocks on each side makes the use fail. The check is made around
            // the player, not around the clicked block.
            var nearby = level.method_8390(YatogamiTohkaEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.yatogami_tohka_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());

        YatogamiTohkaEntity entity = ModEntities.YATOGAMI_TOHKA.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                          player != null ? player.method_36454() : 0, 0);
            // Ownership is assigned before the entity joins the world, so she is already owned
            // when spawned.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.yatogami_tohka_token.2"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            // Two bursts above the spawn block: 2 particles with spread 0.2/0.5/0.2 and speed 0 at
            // y+1.0, then 15 with spread 0.4/0.6/0.4 and speed 0.3 at y+1.2.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                serverLevel.method_14199(class_2398.field_11214,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    15, 0.4, 0.6, 0.4, 0.3);
            }

            // The token is consumed only when a non-creative player used it; with no player the
            // stack is left untouched.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.MORADO);
        tooltip.add(class_2561.method_43471("item.solvolia.yatogami_tohka_token.3"));
        tooltip.add(class_2561.method_43471("item.solvolia.yatogami_tohka_token.4"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
