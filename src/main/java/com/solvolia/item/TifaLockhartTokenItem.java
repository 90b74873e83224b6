/*
 * Item that, used on a block on the server, summons a Tifa Lockhart entity beside the clicked
 * face. It makes the user her owner, plays a sound, sends two particle bursts and takes one token
 * unless the user is in creative mode. method_7884 first refuses if that player already owns a
 * living Tifa within 128 blocks, then creates, places, tames and adds the entity in that order.
 * method_7851 fills the tooltip with a colour line, two translated lines and then the superclass
 * lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TifaLockhartEntity;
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

/** Token que invoca a Tifa Lockhart. */
public class TifaLockhartTokenItem extends class_1792 {

    public TifaLockhartTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Summoning runs only on the server; on the client the method returns field_5812 at once
        // and changes nothing.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Solo una invocación viva por jugador en un radio de 128 bloques
        if (player != null) {
            // Looks in the player's bounding box, grown 128 blocks each way, for living Tifa
            // entities whose owner UUID matches the player's. A dead Tifa, or one owned by another
            // player, does not block the summon.
            List<TifaLockhartEntity> existing = level.method_8390(
                    TifaLockhartEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // true sends the message to the action bar, and returning field_5814 leaves the
                // token in the stack.
                player.method_7353(class_2561.method_43471("item.solvolia.tifa_lockhart_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is the block next to the clicked face: clicking the top of (10, 64, 5)
        // gives (10, 65, 5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        TifaLockhartEntity entity = ModEntities.TIFA_LOCKHART.get().method_5883(level);
        // If method_5883 yields null, nothing is spawned or spent and field_5814 is returned
        // below.
        if (entity != null) {
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0,
                    0
            );

            if (player != null) {
                // The owner is set before the entity joins the world, so the limit check above
                // finds her on the next use.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.tifa_lockhart_summoned"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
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
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tifa_lockhart_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tifa_lockhart_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
