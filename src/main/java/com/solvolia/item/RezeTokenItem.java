/*
 * Turns a right-click on a block into summoning one Reze companion tied to the clicking player,
 * refused while that player owns a living one nearby. Only the server runs the logic. It looks for
 * an alive RezeEntity owned by the player around them, and if none is found, creates one from the
 * registered type. The new entity is positioned on the clicked face, given the player as owner and
 * added to the world. A sound and two particle bursts follow. One token is taken only when the
 * spawn goes through and the player is not in creative.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RezeEntity;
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

public class RezeTokenItem extends class_1792 {

    public RezeTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client-side calls stop here; spawning twice would otherwise be possible if both sides
        // ran the rest.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The query area is the player's bounding box plus 128 blocks per side. A living Reze
            // whose owner UUID matches the player makes the summon fail with an action-bar
            // message, and nothing is consumed.
            List<RezeEntity> existing = level.method_8390(RezeEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.reze_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The offset picks the neighbouring block on the clicked side. For a click under (5, 40,
        // 5) that is (5, 39, 5), and the entity stands at (5.5, 39, 5.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        RezeEntity entity = ModEntities.REZE.get().method_5883(level);
        if (entity != null) {
            // X and Z are centered with +0.5; Y is the block's floor. The yaw copies the player's,
            // or is 0 without one.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F, 0.0F);
            if (player != null) {
                // Ownership is set before the entity is added, and the confirmation goes to the
                // player's action bar.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.reze_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);
            if (level instanceof class_3218 serverLevel) {
                // 16 particles at one block up drift slowly, then 12 more at 1.2 blocks spread
                // faster.
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }
            // Non-creative players lose one token. A missing player leaves the stack as it is.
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
        // The color line is added ahead of the two translated lines and the base item's own text.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.reze_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.reze_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
