/*
 * Lets a player place one owned Himeno companion by using this item on a block, and fills in the
 * tooltip. On the server, the use handler rejects the action while a living Himeno owned by the
 * player is within reach. Otherwise it spawns one on the clicked face with a sound and two
 * particle bursts, and consumes one item unless the player is in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HimenoEntity;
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

public class HimenoTokenItem extends class_1792 {

    public HimenoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing is spawned or consumed on the client; it only reports success.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only entities that are alive and whose owner id equals the player's id count,
            // searched inside the player's box expanded by 128 blocks.
            List<HimenoEntity> existing = level.method_8390(
                HimenoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.himeno_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is one step from the clicked block toward the clicked face, so the
        // companion appears beside or on top of it rather than inside it.
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HimenoEntity entity = (HimenoEntity) ModEntities.HIMENO.get().method_5883(level);
        if (entity != null) {
            // Yaw copies the player's so the companion faces the same way; with no player it uses
            // yaw 0, and pitch is 0 in both cases.
            entity.method_5808(
                pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.himeno_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                // Sixteen particles scatter around a point 1.0 above the spawn cell's floor, then
                // twelve around 1.2, each spread by the given x, y and z offsets.
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.himeno_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.himeno_token.3"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
