/*
 * Summons one Ram companion on the face of the block the item is used on, on the server only. The
 * use handler first refuses, with an action-bar message, when the player already owns a living Ram
 * near them. Otherwise it creates the entity, centers and turns it like the player, sets the
 * player as owner and tells them, spawns it, and plays a sound with two particle bursts. One token
 * is spent unless there is no player or the player is in creative mode. The tooltip adds a color
 * line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RamEntity;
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
 * Token de Ram - material de invocación.
 * Clic derecho sobre un bloque → invoca a Ram donde clicaste.
 * El token se consume al usarlo. Solo una Ram por jugador a la vez.
 */
public class RamTokenItem extends class_1792 {

    public RamTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // The client stops here with field_5812, leaving the ownership check and spawn to the
        // server so they happen once.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // Without a player there is no owner to compare against, so the one-per-player check is
        // skipped entirely.
        if (player != null) {
            // Keeps only living Rams whose owner UUID is this player's, inside the player's
            // bounding box expanded by 128 blocks per side; a Ram beyond that margin allows
            // another summon.
            List<RamEntity> existing = level.method_8390(
                    RamEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.ram_token.1"), true);
                // The stack is not touched on this path; the decrement happens only after a spawn.
                return class_1269.field_5814;
            }
        }

        // The spawn block is the one next to the clicked face, e.g. the west face of (7, 80, 7)
        // gives (6, 80, 7).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final RamEntity entity = (RamEntity) ModEntities.RAM.get().method_5883(level);
        if (entity != null) {
            // Placed at the block center, x 6.5, y 80.0, z 7.5 in that example, with the player's
            // yaw or 0 and pitch 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.ram_summoned"), true);
            }
            // Position and owner are set first so the entity enters the world already placed and
            // owned.
            level.method_8649(entity);

            // Partículas mágicas al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // Particles are sent only from a server level: 16 one block up with speed 0.05, then
            // 12 at 1.2 blocks with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // Exactly one token is used for a non-creative player; creative mode or no player
            // keeps it.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Entity creation returned null, so the use fails with no spawn and no cost.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // Adds the color line, then two translated lines, then the base item's lines, in that
        // order.
        ColorTooltip.append(tooltip, WaifuColor.ROSA);
        tooltip.add(class_2561.method_43471("item.solvolia.ram_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.ram_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
