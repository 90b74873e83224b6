/*
 * Summons one Evanescia companion owned by the user when the token is used on a block, working
 * only on the server. A living companion already owned by the player within 128 blocks blocks the
 * summon. Otherwise the entity is created, centred in the block next to the clicked face, given
 * the player as owner, spawned with a sound and particles, and one token is removed unless the
 * player is in creative mode. The tooltip adds a ROSA color entry and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EvanesciaEntity;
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

public class EvanesciaTokenItem extends class_1792 {

    public EvanesciaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Right-click on a block: spawns the companion in the block next to the
     * clicked face.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server continues; the client returns a success result straight away.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Anti-duplicate check
        if (player != null) {
            // The box is the player's own bounding box widened by 128 blocks in each direction,
            // and only living entities with the player's UUID as owner count.
            List<EvanesciaEntity> existing = level.method_8390(
                EvanesciaEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.evanescia_token.1"), true);
                // A refused summon consumes nothing.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        // For example, clicking the east face of (4, 70, 8) gives a spawn block of (5, 70, 8).
        class_2338 spawnPos   = clickedPos.method_10093(context.method_8038());

        EvanesciaEntity entity = ModEntities.EVANESCIA.get().method_5883(level);
        // A null result from creation ends the use with a failure before anything changes.
        if (entity == null) return class_1269.field_5814;

        // The entity stands at the block's floor height, centred by the +0.5 on X and Z, and faces
        // the player's yaw or 0.
        entity.method_5808(
            spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Ownership is recorded before the entity enters the world, which is what lets the
            // duplicate check above see it on the next use.
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("item.solvolia.evanescia_token.2"), true);
        }

        level.method_8649(entity);
        // The sound plays at a pitch of 1.1 for every nearby listener, because no player is
        // excluded.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.1f);

        if (level instanceof class_3218 sl) {
            // The first burst is only 2 particles with zero speed at one block up; the second is
            // 25 particles at 1.2 blocks with a wider spread and a speed of 0.3.
            sl.method_14199(class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0);
            sl.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            // The stack shrinks by one only for a non-creative player.
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color entry comes first, and the superclass entries are added after the two
        // translated lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.evanescia_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.evanescia_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
