/*
 * Lets a player use the token on a block to summon one BayonettaEntity that the player owns. This
 * happens only on the server side. method_7884 first refuses if a living Bayonetta owned by the
 * same player is within 128 blocks of that player's bounding box. Otherwise it creates the entity
 * beside the clicked face, binds it to the player and adds it to the level. It then plays a sound,
 * shows two particle bursts and consumes one token unless the player's field_7477 ability flag is
 * set. method_7851 builds the tooltip from a colour line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BayonettaEntity;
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

public class BayonettaTokenItem extends class_1792 {

    public BayonettaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client side returns field_5812 at once, so only the server runs the duplicate check
        // and the spawn.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Only living entities owned by this player count. A dead one, one owned by someone
            // else, or one outside the box grown by 128 on every side does not block a new summon.
            List<BayonettaEntity> existing = level.method_8390(
                BayonettaEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.bayonetta_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // This is the block next to the clicked one on the clicked side, so the entity stands
        // against the face rather than inside the block.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        BayonettaEntity entity = ModEntities.BAYONETTA.get().method_5883(level);
        if (entity != null) {
            // Adding 0.5 centres the entity on the block, so block x 10 becomes 10.5. It faces the
            // player's yaw, or 0 when there is no player.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.bayonetta_summoned"), true);
            }
            // The owner is set before the entity joins the level, so it enters the level already
            // owned.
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

            // The stack shrinks only after a successful spawn. A null entity falls through to
            // field_5814 and consumes nothing.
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
        // The colour line comes first, and super runs last so any lines it adds follow these.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.bayonetta_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.bayonetta_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
