/*
 * Summons one Raiden Shogun companion where the player uses the item on a block, on the server
 * only. The use handler blocks a second summon when a living Raiden the player owns is within a
 * 128-block margin of them, telling them in the action bar. Otherwise it creates the entity on the
 * clicked face, gives it the player's yaw, sets the player as owner with a message, spawns it, and
 * plays a sound at pitch 1.1 with two particle bursts. One token is used unless the player is
 * absent or in creative mode. The tooltip adds a color line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RaidenShogunEntity;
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
 * Token de Raiden Shogun - material de invocación.
 * Clic derecho sobre un bloque → invoca a Raiden donde clicaste.
 * El token se consume al usarlo. Solo se puede invocar una Raiden por jugador a la vez.
 */
public class RaidenShogunTokenItem extends class_1792 {

    public RaidenShogunTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // On the client this returns field_5812 immediately; the rest runs server-side only, so
        // just one entity results.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // Solo una Raiden activa por jugador
        if (player != null) {
            // Looks for living Raidens owned by this player's UUID within the player's bounding
            // box grown 128 blocks in every direction; one owned outside that range is ignored.
            List<RaidenShogunEntity> existing = level.method_8390(
                    RaidenShogunEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.raiden_shogun_token.1"), true);
                // The token survives a refused summon since it is only decremented after spawning.
                return class_1269.field_5814;
            }
        }

        // Picks the block adjacent to the clicked face, e.g. the bottom face of (3, 40, 3) gives
        // (3, 39, 3).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final RaidenShogunEntity entity =
                (RaidenShogunEntity) ModEntities.RAIDEN_SHOGUN.get().method_5883(level);
        if (entity != null) {
            // Centers horizontally: (3, 39, 3) becomes x 3.5, y 39.0, z 3.5; without a player the
            // yaw is 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            // Ownership and the summon message apply only when a player triggered the use.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.raiden_shogun_token.2"), true);
            }
            // Spawning comes after placement and ownership so the entity is added fully set up.
            level.method_8649(entity);

            // Partículas y sonido al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.1f);
            // Only a server level sends particles: 2 at one block up with no speed, then 25 at 1.2
            // blocks over a wider spread of 0.5, 0.7, 0.5 with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        25, 0.5, 0.7, 0.5, 0.3);
            }

            // A player outside creative mode loses one token; creative mode or a missing player
            // leaves the stack whole.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Entity creation gave null, so the use fails and changes nothing.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // The color line comes first, then two translated lines, then the base item's lines.
        ColorTooltip.append(tooltip, WaifuColor.MORADO);
        tooltip.add(class_2561.method_43471("item.solvolia.raiden_shogun_token.3"));
        tooltip.add(class_2561.method_43471("item.solvolia.raiden_shogun_token.4"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
