/*
 * Turns a right-click on a block into summoning one Rem companion owned by the clicking player,
 * refusing if that player already has a living one nearby. The use handler does its work only on
 * the server. It first searches around the player for an owned, alive RemEntity. It then creates
 * the entity from the registered type, places it on the clicked face, binds it to the player and
 * adds it to the world, followed by a sound and two particle bursts. One token is used only after
 * a successful spawn, and never in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RemEntity;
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

public class RemTokenItem extends class_1792 {

    public RemTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client copy of this call returns at once, so the entity is created only by the
        // server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's hitbox grown by 128 blocks on every side. A companion
            // farther than that on any axis, or one that is dead, does not block a new summon.
            // Matching the owner UUID means other players' Rem entities are ignored.
            List<RemEntity> existing = level.method_8390(RemEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.rem_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The entity spawns in the block next to the clicked face. For example, clicking the top
        // of (10, 64, -3) gives (10, 65, -3), and the +0.5 offsets below put the entity at (10.5,
        // 65, -2.5), the center of that block's floor.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        RemEntity entity = ModEntities.REM.get().method_5883(level);
        // If the type yields no instance, the method fails and the token is kept.
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F, 0.0F);
            if (player != null) {
                // The owner is set before the entity enters the world. With no player it spawns
                // ownerless, and nothing is consumed.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.rem_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);
            if (level instanceof class_3218 serverLevel) {
                // The server level sends these particles to nearby clients: 16 at one block up
                // with a slow drift, then 12 at 1.2 blocks with a faster spread.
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
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                 List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color line comes first, then the two translated lines, then whatever the base item
        // appends.
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.rem_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.rem_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
