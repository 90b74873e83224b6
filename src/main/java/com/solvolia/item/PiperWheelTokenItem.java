/*
 * Summons a Piper Wheel companion tied to the player who uses the token on a block, and writes the
 * token's tooltip. The server blocks the use when this player already owns a living Piper Wheel
 * within 128 blocks. Otherwise it builds the entity on the clicked face, sets its owner before
 * spawning, and adds a sound and two particle bursts. A single token is taken only from a
 * non-creative player.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.PiperWheelEntity;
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

public class PiperWheelTokenItem extends class_1792 {
    public PiperWheelTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client simply returns success, and the server decides and spawns.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search looks across the player's box grown by 128 blocks per axis, keeping only
            // live companions whose stored owner UUID is this player's.
            List<PiperWheelEntity> existing = level.method_8390(PiperWheelEntity.class, player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.piper_wheel_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block is one step from the clicked block toward the face that was hit. The top
        // of (7, 62, 7) gives (7, 63, 7).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        PiperWheelEntity waifu = ModEntities.PIPER_WHEEL.get().method_5883(level);
        if (waifu != null) {
            // That example ends up at (7.5, 63, 7.5) facing the player's yaw, or yaw 0 when no
            // player is present.
            waifu.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Ownership is only set when a player exists, and it is set before the entity is
                // added to the world.
                waifu.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.piper_wheel_summoned"), true);
            }
            level.method_8649(waifu);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            // Both particle bursts need the server world. 16 particles rise from 1.0 block up and
            // 12 from 1.2 blocks, each spread 0.4, 0.6, 0.4.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }
            // Only a non-creative player's stack shrinks by one.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // A null from creating the entity leads here, so no entity or item is used up.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MARRON);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.piper_wheel_token.2"));
        // This is fixed literal text rather than a translated key.
        tooltipComponents.add(class_2561.method_43470("§8Load Up and Roll Out · Engine Spin · Hold~ On~ Tight~"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
