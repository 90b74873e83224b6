/*
 * Lets a player summon a JaneDoeEntity, allowing only one matching live one nearby, and builds the
 * item's tooltip. When field_9236 on the level is false, the use method checks for an existing
 * entity tied to the player. It then creates one at spawnPos, links it through method_6170 and
 * announces it. It adds it through method_8649, plays a sound, sends two particle bursts, and
 * consumes one item unless method_31549().field_7477 is true. The tooltip adds a NEGRO header from
 * ColorTooltip, a translated line and a literal §8 line before the inherited content.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.JaneDoeEntity;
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

public class JaneDoeTokenItem extends class_1792 {

    public JaneDoeTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The early field_5812 return keeps every later step, including item use, for the case
        // where field_9236 is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // A null player skips this guard, so no count limit applies then.
        if (player != null) {
            // Matches JaneDoeEntity instances inside method_5829() grown by method_1014(128.0)
            // where method_5805() is true and method_6139() equals the player's method_5667().
            List<JaneDoeEntity> existing = level.method_8390(JaneDoeEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            // Any match stops the use with a message and field_5814, before spawnPos is even
            // computed.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.jane_doe_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // spawnPos is method_8037() shifted by method_10093 using method_8038(); the entity, sound
        // and particles share it.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        JaneDoeEntity entity = ModEntities.JANE_DOE.get().method_5883(level);
        // A null result from the factory skips all effects and reaches field_5814 without
        // consuming anything.
        if (entity != null) {
            // Example: spawnPos 3, 70, 8 gives 3.5, 70.0, 8.5; the fourth argument falls back to
            // 0.0f when there is no player, and the fifth is fixed at 0.0f.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);

            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.jane_doe_summoned"), true);
            }

            // The entity is fully set up before method_8649 receives it.
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            // Effects are sent only on a class_3218: 16 field_11207 particles at +1.0 and 12
            // field_11224 particles at +1.2, with final values 0.05 and 0.3.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4D, 0.6D, 0.4D, 0.05D);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4D, 0.6D, 0.4D, 0.3D);
            }

            // The item is only taken when a player exists and method_31549().field_7477 is false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                               List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The order is header, translated line, literal §8 line, and then whatever super appends.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.jane_doe_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Dancing Blades · Aerial Sweep - Clearout · Eight Sounds of Ganzhou"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
