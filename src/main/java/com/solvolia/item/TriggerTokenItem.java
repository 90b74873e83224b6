/*
 * Trigger summoning token. When used on a block on the server, it checks that the user owns no
 * living Trigger within 128 blocks. It then creates one, centres it on the block beside the
 * clicked face, tames it to the user, and adds it to the world with a sound and two particle
 * bursts. One token is taken from a non-creative user. The tooltip shows the WaifuColor.AMARILLO
 * colour line, a translated line and a literal line, followed by the superclass lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TriggerEntity;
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

/** Token que invoca a Trigger. */
public class TriggerTokenItem extends class_1792 {

    public TriggerTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server spawns; the client returns field_5812 early.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Solo una invocación viva por jugador en un radio de 128 bloques
        if (player != null) {
            List<TriggerEntity> existing = level.method_8390(
                    TriggerEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.trigger_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        TriggerEntity entity = ModEntities.TRIGGER.get().method_5883(level);
        if (entity != null) {
            // For example, a spawn cell of (3, 70, -8) puts the entity at (3.5, 70, -7.5), with
            // its yaw taken from the player, or 0 without one.
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0,
                    0
            );

            if (player != null) {
                entity.method_6170(player);
                // The owner is set and the message shown on the action bar only when there is a
                // player.
                player.method_7353(class_2561.method_43471("message.solvolia.trigger_summoned"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // Sends 16 particles at speed 0.05 one block up, then 12 at speed 0.3 1.2 blocks
                // up, both with spread 0.4, 0.6, 0.4.
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

            // The token cost comes last, after a successful spawn, so a null from method_5883
            // never spends one.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.trigger_token.2"));
        // Literal text, shown the same in every language.
        tooltipComponents.add(class_2561.method_43470("§8Cold-Bore Shot · Flash Burial · Underworld Requiem"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
