/*
 * Turns a right-click on a block into summoning one Remielle companion owned by the clicking
 * player, unless that player already has a living one close by. All work happens on the server. It
 * checks for an owned, alive RemielleEntity around the player, then creates the entity from its
 * registered type. The entity is placed at the clicked face, bound to the player and added to the
 * world, with a sound and two particle bursts. The token is decremented only after a successful
 * spawn and only for non-creative players. The tooltip adds a color line, a translated line and a
 * fixed gray line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RemielleEntity;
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

public class RemielleTokenItem extends class_1792 {

    public RemielleTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning early on the client keeps creation to the single server-side call.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The player's hitbox is expanded by 128 blocks in each direction. Only alive entities
            // whose owner UUID equals this player's count, so a far-away or dead Remielle allows
            // another summon.
            List<RemielleEntity> existing = level.method_8390(RemielleEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.remielle_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The target is the block touching the clicked face. Clicking the east face of (0, 70, 0)
        // gives (1, 70, 0), and the entity is placed at (1.5, 70, 0.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        RemielleEntity entity = ModEntities.REMIELLE.get().method_5883(level);
        if (entity != null) {
            // The entity takes the player's yaw with level pitch, or yaw 0 when no player is
            // known.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F, 0.0F);
            if (player != null) {
                // The owner is bound before the entity is added to the world. Without a player the
                // entity is ownerless, and the stack is not shrunk.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.remielle_token.2"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);
            if (level instanceof class_3218 sl) {
                // The first burst is tight: 2 particles, small spread and zero speed. The second
                // is 12 particles at 1.2 blocks that scatter outward.
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached when the entity type returns null; the token is not used.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                 List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.remielle_token.3"));
        // This literal line is not translated; the §8 prefix renders it in dark gray.
        tooltipComponents.add(class_2561.method_43470("§8Rainbow's End · Ode to Dawn · Dazzling Curtain Call"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
