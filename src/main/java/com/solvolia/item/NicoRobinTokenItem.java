/*
 * Token item that, used on a block, creates a NicoRobinEntity beside the clicked position, links
 * it to the player with method_6170 and adds it to the level with a sound and particles. Only one
 * living Robin linked to a player may exist inside that player's search box, and a successful
 * summon costs one item unless the player's method_31549().field_7477 is set.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NicoRobinEntity;
import com.solvolia.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Token de Nico Robin.
 *
 * Clic derecho sobre bloque -> invoca a Nico Robin.
 */
public class NicoRobinTokenItem extends class_1792 {

    public NicoRobinTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Spawning, messages and stack changes all happen only when the level's field_9236 flag is
        // false.
        if (context.method_8045().field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Matches living Robins inside the player's box grown by 128.0 whose method_6139 value
            // equals the player's method_5667; with a null player this limit is skipped.
            List<NicoRobinEntity> existing = context.method_8045().method_8390(
                    NicoRobinEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // A match refuses with the .1 message and field_5814, consuming nothing.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.nico_robin_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        NicoRobinEntity robin = ModEntities.NICO_ROBIN.get().method_5883(context.method_8045());
        // A null from method_5883 falls through to field_5814, with nothing spawned or consumed.
        if (robin != null) {
            // Centres the entity horizontally: spawnPos components 10, 64, -3 give 10.5, 64, -2.5;
            // yaw copies the player's, or is 0.0f without one.
            robin.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                // The link is made before method_8649 adds the entity, so it enters the level
                // already linked.
                robin.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.nico_robin_summoned"), true);
            }

            context.method_8045().method_8649(robin);

            context.method_8045().method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);

            // Particles are sent only for a class_3218 level: 16 at 1.0 above the base, then 12 at
            // 1.2.
            if (context.method_8045() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nico_robin_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nico_robin_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
