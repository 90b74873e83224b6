/*
 * Summons a companion entity owned by the user when the item is used on a block, and builds the
 * item's tooltip. Only the server side does the work. It refuses if the player already owns a
 * living entity of this class nearby. Otherwise it creates the entity beside the clicked face,
 * sets its owner and adds it to the world. It then plays a sound, sends particles and removes one
 * item unless the player is in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TwoBEntity;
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
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class TwoBTokenItem extends class_1792 {

    public TwoBTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level  = context.method_8045();
        // On the client the method returns success without spawning anything, so only the server
        // creates the entity.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Prevent duplicate summons within 128 blocks
        if (player != null) {
            // Searches the player's bounding box grown by 128 blocks on every side for living
            // entities of this class whose owner UUID is the player's. An owned one outside that
            // box does not block a new summon.
            List<TwoBEntity> existing = level.method_8390(
                    TwoBEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // The true flag shows the message above the hotbar instead of in chat. This path
                // returns failure and keeps the item.
                player.method_7353(class_2561.method_43471("item.solvolia.two_b_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face       = context.method_8038();
        // The spawn block is the neighbour across the clicked face. Clicking the top of (10, 64,
        // -3) gives (10, 65, -3).
        class_2338 spawnPos   = clickedPos.method_10093(face);

        TwoBEntity entity = ModEntities.TWO_B.get().method_5883(level);
        // Creation can yield null; the use then fails and nothing is consumed.
        if (entity == null) return class_1269.field_5814;

        // With no player behind the use, the entity faces yaw 0, gets no owner and no item is
        // removed.
        float spawnYaw = player != null ? player.method_36454() : 0f;
        // The 0.5 offsets centre the entity in the block, so the example becomes (10.5, 65, -2.5)
        // with level pitch.
        entity.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                spawnYaw, 0f
        );

        if (player != null) {
            // The owner is set before the entity enters the world. The duplicate check above
            // matches on this owner.
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.two_b_summoned"), true);
        }

        level.method_8649(entity);
        // The null player argument means no listener is excluded, so the user hears it too, at
        // volume 1.0 and pitch 1.2.
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // The first burst is 16 particles one block up with spread 0.4, 0.6, 0.4 and speed
            // 0.05. The second is 12 particles at 1.2 blocks with speed 0.3.
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Tooltip order is the ColorTooltip line for this colour, two translated lines, then the
        // base item's lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.two_b_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.two_b_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
