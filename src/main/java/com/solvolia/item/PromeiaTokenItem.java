/*
 * Summons one Promeia companion when the item is used on a block, and only on the server. The use
 * handler first looks for a living Promeia the player already owns near them and refuses with an
 * action-bar message if it finds one. Otherwise it creates the entity against the clicked face,
 * sets the player as owner, spawns it with a sound and particles, and uses up one token outside
 * creative mode. The tooltip override adds a color line and a translated description ahead of the
 * inherited lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.PromeiaEntity;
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
 * Token de Promeia.
 * Clic derecho sobre un bloque → Promeia se invoca.
 * Solo se puede invocar una Promeia por jugador a la vez.
 */
public class PromeiaTokenItem extends class_1792 {

    public PromeiaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // The client returns field_5812 at once, and only the server runs the check and the spawn,
        // so the entity is created a single time.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // Solo una Promeia activa por jugador
        if (player != null) {
            // Matches Promeias that are alive and whose owner UUID equals the player's, inside the
            // player's bounding box grown by 128 blocks on every side; one owned further away is
            // not counted.
            List<PromeiaEntity> existing = level.method_8390(
                    PromeiaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.promeia_token.1"), true);
                // Refusing here leaves the stack untouched, because decrementing happens only
                // after a successful spawn.
                return class_1269.field_5814;
            }
        }

        // The target is the block beside the clicked face, e.g. clicking the top of (10, 64, -3)
        // gives (10, 65, -3).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final PromeiaEntity entity =
                (PromeiaEntity) ModEntities.PROMEIA.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 centers the entity on the block: (10, 65, -3) becomes x 10.5, y 65.0, z
            // -2.5; yaw copies the player's, or is 0 with no player, and pitch is 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                entity.method_6170(player);
            }
            // Position and owner are set before this call, so the entity enters the world already
            // placed and owned.
            level.method_8649(entity);

            // Partículas y sonido al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // Two particles with zero speed appear one block above the target, and only when the
            // level is a server level.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
            }

            // With no player, or a player in creative mode, the stack keeps its count; otherwise
            // exactly one token is removed.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Reached when the entity type yields no entity; nothing spawns and no token is spent.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // The color line is added first, then the description key, then whatever the base item
        // appends.
        ColorTooltip.append(tooltip, WaifuColor.BLANCO);
        tooltip.add(class_2561.method_43471("item.solvolia.promeia_token.2"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
