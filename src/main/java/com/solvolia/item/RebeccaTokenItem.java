/*
 * Summons one Rebecca companion on the clicked block face, on the server only. The use handler
 * turns the player away with an action-bar message when a living Rebecca they own is already near
 * them. Otherwise it creates the entity, places it at the center of the neighboring block with the
 * player's yaw, sets the player as owner and tells them, spawns it, and adds a sound and two
 * particle bursts. A token is consumed only for a player outside creative mode. The tooltip adds a
 * color line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RebeccaEntity;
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
 * Token de Rebecca - material de invocación.
 * Clic derecho sobre un bloque → invoca a Rebecca donde clicaste.
 * El token se consume al usarlo. Solo una Rebecca por jugador a la vez.
 */
public class RebeccaTokenItem extends class_1792 {

    public RebeccaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // Returns field_5812 on the client; only the server continues, so the entity is spawned
        // once.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // The one-per-player rule needs an owner to compare, so it runs only when a player is
        // present.
        if (player != null) {
            // Matches Rebeccas that are alive and owned by this player's UUID within the player's
            // bounding box grown 128 blocks in each direction; one further away is not found.
            List<RebeccaEntity> existing = level.method_8390(
                    RebeccaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.rebecca_token.1"), true);
                // Refusing costs nothing, since the token is only removed after spawning.
                return class_1269.field_5814;
            }
        }

        // Steps one block from the clicked block toward the clicked face, e.g. the south face of
        // (2, 64, -10) gives (2, 64, -9).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final RebeccaEntity entity = (RebeccaEntity) ModEntities.REBECCA.get().method_5883(level);
        if (entity != null) {
            // For that example the entity is placed at x 2.5, y 64.0, z -8.5, the block center,
            // facing the player's yaw or 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.rebecca_summoned"), true);
            }
            // Owner and position are applied before spawning so the entity joins the world
            // complete.
            level.method_8649(entity);

            // The sound plays at the target block with volume 1.0 and pitch 1.2, with no player
            // excluded from hearing it.
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // On a server level, 16 particles with speed 0.05 appear one block up, then 12 more at
            // 1.2 blocks with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // A non-creative player loses one token; with creative mode or no player the stack is
            // unchanged.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Creating the entity gave null, so the use fails and nothing changes.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // Color line first, then the two translated lines, then the base item's lines.
        ColorTooltip.append(tooltip, WaifuColor.VERDE);
        tooltip.add(class_2561.method_43471("item.solvolia.rebecca_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.rebecca_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
