/*
 * Summons one Rei Ayanami companion on the face of the block the item is used on, running only on
 * the server. The use handler checks for a living Rei the player already owns nearby and stops
 * with an action-bar message if one is found. Otherwise it creates the entity at the center of the
 * neighboring block, gives it the player's yaw and ownership, tells the player, spawns it, and
 * adds a sound with two particle bursts. One token is used unless the player is absent or in
 * creative mode. The tooltip adds a color line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ReiAyanamiEntity;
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
 * Token de Rei Ayanami - material de invocación.
 * Clic derecho sobre un bloque → invoca a Rei donde clicaste.
 * El token se consume al usarlo. Solo una Rei por jugador a la vez.
 */
public class ReiAyanamiTokenItem extends class_1792 {

    public ReiAyanamiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // The client returns field_5812 without doing anything, leaving the summon to the server
        // so it runs once.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // The ownership check runs only with a player, since there is no UUID to compare
        // otherwise.
        if (player != null) {
            // Keeps living Reis whose owner UUID equals the player's, searched in the player's
            // bounding box widened by 128 blocks on all sides; a Rei owned outside that box is not
            // counted.
            List<ReiAyanamiEntity> existing = level.method_8390(
                    ReiAyanamiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.rei_ayanami_token.1"), true);
                // The token stays in the stack on refusal, as decrementing follows only a
                // successful spawn.
                return class_1269.field_5814;
            }
        }

        // Uses the block on the clicked side, e.g. the top face of (-1, 63, 0) gives (-1, 64, 0).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final ReiAyanamiEntity entity = (ReiAyanamiEntity) ModEntities.REI_AYANAMI.get().method_5883(level);
        if (entity != null) {
            // Centered at x -0.5, y 64.0, z 0.5 for that example; yaw comes from the player, or 0
            // with none, and pitch is 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            // Only a present player becomes owner and gets the summon message.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.rei_ayanami_summoned"), true);
            }
            // Spawned only after being placed and owned, so it appears in the world already set
            // up.
            level.method_8649(entity);

            // Partículas mágicas al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // Particles need a server level: 16 at one block up with speed 0.05, then 12 at 1.2
            // blocks with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // One token is removed for a player not in creative mode; otherwise the stack keeps
            // its count.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Entity creation returned null, so the use fails with no spawn and no token spent.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // The color line goes in first, then two translated lines, then the base item's lines.
        ColorTooltip.append(tooltip, WaifuColor.AZUL);
        tooltip.add(class_2561.method_43471("item.solvolia.rei_ayanami_token.2"));
        tooltip.add(class_2561.method_43471("item.solvolia.rei_ayanami_token.3"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
