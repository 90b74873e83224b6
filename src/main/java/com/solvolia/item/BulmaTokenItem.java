/*
 * Lets a player use the token on a block to summon a BulmaEntity owned by the player, with at most
 * one living copy per owner nearby. The server-side method_7884 checks for an existing owned Bulma
 * within 128 blocks. It then creates, positions and binds a new one, adds it to the level, and
 * plays a sound and particles. It consumes one token unless the player's field_7477 flag is set.
 * method_7851 builds the tooltip in order: a colour line, then lines from WaifuSupport for the
 * "bulma" key, then two translated lines, then the default tooltip.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BulmaEntity;
import com.solvolia.entity.support.WaifuSupport;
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

public class BulmaTokenItem extends class_1792 {

    public BulmaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns field_5812 without spawning. Only the server goes on to check
        // ownership and add the entity.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Matches need to be alive and owned by this player's UUID. Entities owned by others
            // or dead ones do not prevent a new summon.
            List<BulmaEntity> existing = level.method_8390(
                BulmaEntity.class, player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.bulma_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The neighbour of the clicked block in the clicked direction, so the entity stands next
        // to the face rather than inside the block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        BulmaEntity entity = ModEntities.BULMA.get().method_5883(level);
        if (entity != null) {
            // Block coordinates plus 0.5 centre the entity, so block (0, 64, 0) gives (0.5, 64,
            // 0.5). The yaw follows the player, or is 0 with no player.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.bulma_summoned"), true);
            }
            // Owner and message are set before this call, so the entity enters the level owned.
            // Without a player it spawns ownerless.
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }
            // Only the success path reaches this point. A null entity returns field_5814 and the
            // stack is not reduced.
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
        // WaifuSupport adds its lines for "bulma" between the colour line and the translated
        // lines, which fixes the order of the tooltip.
        WaifuSupport.appendTooltip(tooltipComponents, "bulma");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.bulma_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.bulma_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
