/*
 * Spawns a Cartethyia companion for the player who uses this item on a block, refusing if they
 * already own a living one within range. Only the server runs the logic; the client returns at
 * once. The spawned entity takes the player's yaw and ownership before it is added to the world,
 * and a sound and two particle bursts mark the spot. One item is consumed only for a non-creative
 * player after a successful spawn. The tooltip applies a colour via ColorTooltip.append and
 * appends two translated lines before calling the base method.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.CartethyiaEntity;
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

public class CartethyiaTokenItem extends class_1792 {

    public CartethyiaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limitar a un Cartethyia por jugador
        if (player != null) {
            // Scans the player's box grown by 128 blocks in every direction for living Cartethyia
            // whose owner UUID is the player's; with no player the limit is skipped entirely.
            List<CartethyiaEntity> existing = level.method_8390(CartethyiaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.cartethyia_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The block adjacent to the clicked face: using the east face of (0, 70, 0) yields (1, 70,
        // 0), and the entity is then placed at (1.5, 70, 0.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        CartethyiaEntity cartethyia = ModEntities.CARTETHYIA.get().method_5883(level);
        if (cartethyia != null) {
            cartethyia.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );

            if (player != null) {
                cartethyia.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.cartethyia_token.2"), true);
            }

            // Added to the world only after position and owner are set, so it appears already
            // placed and owned.
            level.method_8649(cartethyia);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.1f);

            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // Only a successful spawn consumes an item, and only from a non-creative player.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        // Reached when entity creation gave null.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.cartethyia_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.cartethyia_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
