/*
 * Token item for summoning an OchacoUrarakaEntity: using it on a block creates the entity next to
 * the clicked face, links it to the player with method_6170, adds it to the level and plays a
 * sound and particles. A player who already has a living OchacoUrarakaEntity linked to them inside
 * the search box is refused, and a summon costs one item only when method_31549().field_7477 is
 * false.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.OchacoUrarakaEntity;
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
 * Token de Ochaco Uraraka.
 * Clic derecho sobre bloque -> invoca a Ochaco Uraraka.
 */
public class OchacoUrarakaTokenItem extends class_1792 {

    public OchacoUrarakaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The search, spawn and stack change run only when field_9236 is false.
        if (context.method_8045().field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The box is the player's grown by 128.0, so a linked entity farther away is not found
            // and does not block a new summon.
            List<OchacoUrarakaEntity> existing = context.method_8045().method_8390(
                    OchacoUrarakaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // Refuses with the .1 key and field_5814.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.ochaco_uraraka_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        OchacoUrarakaEntity ochaco = ModEntities.OCHACO_URARAKA.get().method_5883(context.method_8045());
        if (ochaco != null) {
            // Spawn components 0, 65, -1 give 0.5, 65, -0.5; yaw is the player's, or 0.0f without
            // one.
            ochaco.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            
            if (player != null) {
                ochaco.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.ochaco_uraraka_summoned"), true);
            }

            context.method_8045().method_8649(ochaco);
            context.method_8045().method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);

            // Particle bursts need a class_3218 level: 16 at 1.0 and 12 at 1.2 above the base,
            // spread 0.4, 0.6, 0.4.
            if (context.method_8045() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // The stack shrinks by one only here, after the entity has been added.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached when method_5883 gives null; nothing is spawned or consumed.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The ROSA colour line comes first, then keys .2 and .3, then the superclass lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ochaco_uraraka_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ochaco_uraraka_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
