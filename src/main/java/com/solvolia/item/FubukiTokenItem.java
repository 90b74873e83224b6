/*
 * Right-clicking the token on a block summons one Fubuki companion owned by the user, handled only
 * on the server. If the player already owns a living Fubuki within 128 blocks, the summon is
 * refused with an action-bar message. Otherwise the entity is created, centred in the block next
 * to the clicked face, owned by the player and spawned with a sound and particles. One token is
 * then removed except in creative mode. The tooltip adds a VERDE color entry and two translated
 * lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.FubukiEntity;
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

public class FubukiTokenItem extends class_1792 {

    public FubukiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns a success result immediately; only the server runs the summon.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Counts only living Fubuki entities whose owner UUID matches the player's, inside the
            // player's box expanded by 128 blocks.
            List<FubukiEntity> existing = level.method_8390(
                    FubukiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.fubuki_token.1"), true);
                // A duplicate blocks the summon and no token is used.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        // Clicking the south face of (7, 64, 7) gives a spawn block of (7, 64, 8).
        class_2338 spawnPos = clickedPos.method_10093(context.method_8038());

        FubukiEntity entity = ModEntities.FUBUKI.get().method_5883(level);
        // If the entity type cannot create an instance, the use ends as a failure.
        if (entity == null) return class_1269.field_5814;

        // That block centre becomes (7.5, 64, 8.5), with yaw copied from the player or 0.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Ownership is set before the spawn, so the next use's duplicate check matches this
            // entity.
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.fubuki_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);

        if (level instanceof class_3218 sl) {
            // There are two bursts, 16 particles one block up and 12 particles at 1.2 blocks, and
            // they are sent only on the server-world type.
            sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            // Only a non-creative player's stack shrinks by one.
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The superclass runs after the custom lines, so its default entries appear below them.
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.fubuki_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.fubuki_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
