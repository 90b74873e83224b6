/*
 * Lets a player use the token on a block to summon a BelleEntity bound to that player, with at
 * most one living Belle per owner nearby. On the server, method_7884 looks for a live Belle owned
 * by the player within 128 blocks and refuses with a message if it finds one. Otherwise it spawns
 * a new one beside the clicked face, gives it the player as owner and plays a sound and particles.
 * One token is taken only when the entity was created and the player lacks the field_7477 ability
 * flag. method_7851 adds a colour line and two translated lines before the default tooltip.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BelleEntity;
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

public class BelleTokenItem extends class_1792 {

    public BelleTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Clients return field_5812 without spawning anything, which leaves the entity and stack
        // changes to the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The predicate ties the check to this player's UUID, so two players can each own a
            // Belle in the same area.
            List<BelleEntity> existing = level.method_8390(
                BelleEntity.class, player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.belle_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The block offset one step from the clicked block toward the clicked side. Clicking the
        // top of a block at y 64 gives y 65.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        BelleEntity entity = ModEntities.BELLE.get().method_5883(level);
        if (entity != null) {
            // The 0.5 offsets centre x and z in the block, and y stays on the block's base.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.belle_token.2"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.1f);
            // There are two bursts: 2 particles tightly clustered with speed 0, and 25 more spread
            // wider, 1.2 blocks up, with speed 0.3.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }
            // No token is used when there is no player, and none when the entity is null, because
            // that path returns field_5814 first.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.belle_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.belle_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
