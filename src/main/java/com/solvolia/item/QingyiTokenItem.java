/*
 * Summons one Qingyi companion on the clicked block face, running only on the server. The use
 * handler refuses with an action-bar message when the player already owns a living Qingyi close
 * by. Otherwise it builds the entity, positions and faces it, sets the player as owner and
 * notifies them, spawns it, then plays a sound and two particle effects. A token is consumed only
 * for a player not in creative mode. The tooltip adds a color line, a translated description and a
 * fixed literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.QingyiEntity;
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
 * Token de Qingyi - material de invocacion.
 * Clic derecho sobre un bloque -> invoca a Qingyi donde clicaste.
 * El token se consume al usarlo. Solo se puede invocar una Qingyi por jugador a la vez.
 */
public class QingyiTokenItem extends class_1792 {

    public QingyiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // The client side ends here with field_5812; spawning and the ownership check are left to
        // the server.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // Solo una Qingyi activa por jugador
        if (player != null) {
            // The search covers the player's bounding box expanded by 128 blocks on all sides and
            // keeps entities that are alive and owned by this player's UUID; any found blocks the
            // summon.
            List<QingyiEntity> existing = level.method_8390(
                    QingyiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.qingyi_token.1"), true);
                // No item is consumed on this path because the decrement is after a successful
                // spawn.
                return class_1269.field_5814;
            }
        }

        // Uses the neighbor on the clicked side, e.g. the north face of (-8, 12, 20) gives (-8,
        // 12, 19).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final QingyiEntity entity =
                (QingyiEntity) ModEntities.QINGYI.get().method_5883(level);
        if (entity != null) {
            // For that example the entity stands at x -7.5, y 12.0, z 19.5, the block center; yaw
            // is the player's or 0 without one, pitch 0.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            // Without a player there is no owner to set and no message to send.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.qingyi_token.2"), true);
            }
            // Called only after position and owner are set, so the entity enters the world in its
            // final state.
            level.method_8649(entity);

            // Partículas y sonido al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // Effects need a server level: 2 particles with zero speed one block up, then 12 of
            // another type at 1.2 blocks with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_29644,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // Creative players and uses with no player keep the token; everyone else loses exactly
            // one.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // Reached when creating the entity returns null; nothing spawns and the stack is
        // unchanged.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // Order of lines is color, translated description, literal line, then the base item's
        // lines.
        ColorTooltip.append(tooltip, WaifuColor.VERDE);
        tooltip.add(class_2561.method_43471("item.solvolia.qingyi_token.3"));
        tooltip.add(class_2561.method_43470("§8Moonlit Baton · Voltage Subjugation · Thunderclap"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
