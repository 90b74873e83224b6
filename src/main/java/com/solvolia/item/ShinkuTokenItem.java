/*
 * Uses this item on a block to spawn one companion owned by the using player, on the server only.
 * A companion is not spawned if that player already owns a living one of this class within 128
 * blocks. The new entity takes the block beside the clicked face and the player's yaw. It is added
 * with a sound and two particle bursts, and a non-creative player loses one item. The tooltip
 * shows a color line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ShinkuEntity;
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

public class ShinkuTokenItem extends class_1792 {

    public ShinkuTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client side just returns success, and all effects happen in the server call.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            List<ShinkuEntity> existing = level.method_8390(ShinkuEntity.class,
                player.method_5829().method_1014(128), e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.shinku_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The clicked block is offset by the clicked face. Clicking the north face of (0, 70, 5)
        // gives (0, 70, 4), and the entity stands at (0.5, 70, 4.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ShinkuEntity entity = (ShinkuEntity) ModEntities.SHINKU.get().method_5883(level);
        if (entity != null) {
            // The yaw copies the player's so the entity faces the same way, and the pitch stays
            // level. With no player the yaw is 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.shinku_token.2"), true);
            }
            level.method_8649(entity);

            // With no player excluded, the sound also reaches the user.
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);
            // Particles go out only through a server level. Two particles of the first type come
            // tightly around the body, then 25 of a second type with a wider spread and speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        25, 0.5, 0.7, 0.5, 0.3);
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
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.shinku_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.shinku_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
