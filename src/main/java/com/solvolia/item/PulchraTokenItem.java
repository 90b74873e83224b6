/*
 * Summons one Pulchra companion when the item is used on a block, on the server only. Before
 * spawning, the use handler checks whether the player already owns a living Pulchra nearby and
 * stops with an action-bar message if so. A new Pulchra is then created on the clicked face, bound
 * to the player, announced in the action bar, spawned, and marked with a sound and two bursts of
 * particles. One token is consumed unless there is no player or the player is in creative mode.
 * The tooltip adds a color line, a translated description and a fixed literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.PulchraEntity;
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
 * Token de Pulchra.
 * Clic derecho en cualquier bloque → materializa a Pulchra.
 */
public class PulchraTokenItem extends class_1792 {

    public PulchraTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        final class_1937 level = context.method_8045();
        // Only the server goes on; the client returns field_5812 straight away so the summon is
        // not run twice.
        if (level.field_9236) return class_1269.field_5812;

        final class_1657 player = context.method_8036();

        // Verificar si ya tiene una Pulchra activa
        if (player != null) {
            // Counts only living Pulchras whose owner UUID matches the player, searched in the
            // player's bounding box widened by 128 blocks in each direction; one owned beyond that
            // box does not block a new summon.
            List<PulchraEntity> existing = level.method_8390(
                    PulchraEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.pulchra_token.1"), true);
                // Returning here spends no token, since the decrement comes after the spawn.
                return class_1269.field_5814;
            }
        }

        // Offsets from the clicked block toward the clicked face, e.g. the east face of (0, 70, 5)
        // gives (1, 70, 5).
        final class_2338 pos = context.method_8037().method_10093(context.method_8038());

        final PulchraEntity entity = (PulchraEntity) ModEntities.PULCHRA.get().method_5883(level);
        if (entity != null) {
            // Centered on the block at x 1.5, y 70.0, z 5.5 for that example; the yaw follows the
            // player, falling back to 0 when there is none.
            entity.method_5808(
                    pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f
            );
            if (player != null) {
                // The owner is set, and the player told, only when a player exists; with no player
                // the entity spawns without an owner.
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.pulchra_summoned"), true);
            }
            // Spawning after placement and ownership means the entity is never in the world at the
            // origin or ownerless.
            level.method_8649(entity);

            // Partículas y sonido al invocar
            level.method_8396(null, pos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            // Particles are sent only from a server level: 16 at one block up with speed 0.05,
            // then 12 at 1.2 blocks up with a faster speed of 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // One token is removed for a player outside creative mode; creative players and calls
            // with no player keep the stack.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        // The entity type returned no entity, so the use fails without side effects.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        // Lines are added in order: color line, translated description, the literal line, then the
        // base item's lines.
        ColorTooltip.append(tooltip, WaifuColor.MARRON);
        tooltip.add(class_2561.method_43471("item.solvolia.pulchra_token.2"));
        tooltip.add(class_2561.method_43470("§8Swift Strike · Rending Claw - Flashstep · Oh, Time to Play?"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
