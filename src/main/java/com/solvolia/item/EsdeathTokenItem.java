/*
 * Summons one player-owned Esdeath companion when the token is used on a block, with all the work
 * done on the server. It first refuses if the user already owns a living one nearby. It then
 * creates the entity, centres it in the block touching the clicked face, sets the owner, adds it
 * to the world with a sound and two particle bursts, and uses up one token outside creative mode.
 * The tooltip adds a color entry and two translated lines ahead of the default ones.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EsdeathEntity;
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

public class EsdeathTokenItem extends class_1792 {

    public EsdeathTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * Right-click on a block: summons the companion against the clicked face,
     * unless the player already owns a living one nearby.
     */
    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns a success result at once, so only the server reaches the code below
        // and the companion is spawned exactly once.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // ── Already exists? ──────────────────────────────────────────────
        if (player != null) {
            // Searches the player's bounding box grown by 128 blocks on every side for living
            // Esdeath entities whose owner UUID equals the player's; an owned one outside that box
            // does not stop a new summon.
            List<EsdeathEntity> existing = level.method_8390(
                    EsdeathEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.esdeath_token.1"), true);
                // Returning here keeps the token in the stack.
                return class_1269.field_5814;
            }
        }

        // ── Spawn in the block next to the clicked face ───────────────────
        class_2338 clickedPos = context.method_8037();
        // Moves one block out from the clicked face: clicking the top of (10, 64, -3) gives (10,
        // 65, -3).
        class_2338 spawnPos = clickedPos.method_10093(context.method_8038());

        EsdeathEntity entity = ModEntities.ESDEATH.get().method_5883(level);
        // If creation yields no entity, the use fails and nothing is consumed.
        if (entity == null) return class_1269.field_5814;

        // The 0.5 offsets centre the entity on X and Z, turning (10, 65, -3) into (10.5, 65,
        // -2.5); it faces the player's yaw, or 0 when there is no player.
        entity.method_5808(
            spawnPos.method_10263() + 0.5,
            spawnPos.method_10264(),
            spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f,
            0f
        );

        if (player != null) {
            // The owner is set before the entity is added to the world, so it never exists there
            // without an owner and the duplicate check finds it on the next use.
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("message.solvolia.esdeath_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709,
                        class_3419.field_15248, 1f, 1.2f);

        // Particles go out only through the server-world type: 16 particles one block above the
        // spawn floor, then 12 particles at 1.2 blocks with a faster speed.
        if (level instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3);
        }

        // Creative players, and uses with no player, keep the token.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The AZUL color entry is appended first, then the two translated lines; the superclass
        // adds its default entries last.
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.esdeath_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.esdeath_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
