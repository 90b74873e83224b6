/*
 * Summons a MiyabiMisiramaEntity when the item is used on a block, and lists four colored tooltip
 * lines. The server path in method_7884 rejects the use if the player already owns a living Miyabi
 * within 128 blocks of their bounding box. It then builds the entity on the block next to the
 * clicked face, assigns the player as owner and adds it to the level. Two sounds and two particle
 * bursts follow, using larger counts and a second sound compared with the other tokens. A token is
 * removed only for a player outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MiyabiMisiramaEntity;
import com.solvolia.registry.ModEntities;

import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Item que invoca a Miyabi Misirama cuando se usa sobre un bloque.
 */
public class MiyabiMisiramaTokenItem extends class_1792 {

    public MiyabiMisiramaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    /**
     * After the WaifuColor.AZUL line, each of the four translated lines is styled with its own
     * class_124 value. Key .4 is not shown here; method_7884 uses it as the refusal message.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.miyabi_misirama_token.1")
                .method_27692(class_124.field_1075));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.miyabi_misirama_token.2")
                .method_27692(class_124.field_1080));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.miyabi_misirama_token.3")
                .method_27692(class_124.field_1068));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.miyabi_token.desc")
                .method_27692(class_124.field_1062));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // Client calls end here with field_5812, leaving the world changes to the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // Growing the player's box by 128 on each side makes a player box about 0.6 wide into
            // one about 256.6 wide.
            class_238 searchArea = player.method_5829().method_1014(128);
            // The filter keeps only living entities whose owner UUID equals the player's, so
            // strays and other players' Miyabis are ignored.
            List<MiyabiMisiramaEntity> existing = level.method_8390(MiyabiMisiramaEntity.class, searchArea,
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.miyabi_misirama_token.4"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        // The spawn block is one step from the clicked block toward the clicked face. Clicking the
        // north side of (0, 70, 5) gives (0, 70, 4).
        class_2338 spawnPos = clickedPos.method_10093(face);

        MiyabiMisiramaEntity miyabi = ModEntities.MIYABI.get().method_5883(level);
        // A null result from entity creation fails the use before anything is placed or consumed.
        if (miyabi == null) {
            return class_1269.field_5814;
        }

        // The X and Z coordinates are shifted by 0.5 to stand the entity in the middle of the
        // block. The yaw copies the player's facing, or is 0 without a player.
        miyabi.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Ownership is set before the entity enters the level, so the duplicate search can
            // find it on the next use.
            miyabi.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.miyabi_summoned"), true);
        }

        level.method_8649(miyabi);

        // Efectos de invocación
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.4f);
        // A second sound at volume 1.5 and pitch 1.2 plays after the first one at volume 1.0 and
        // pitch 1.4.
        level.method_8396(null, spawnPos, class_3417.field_26980,
                class_3419.field_15248, 1.5f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // The bursts are 30 and then 15 particles, spread 0.5, 0.8, 0.5 one block above the
            // spawn floor at speed 0.1.
            serverLevel.method_14199(class_2398.field_28013,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    30, 0.5, 0.8, 0.5, 0.1);
            serverLevel.method_14199(class_2398.field_11208,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    15, 0.5, 0.8, 0.5, 0.1);
        }

        // One token is removed only when a non-creative player used it. A use without a player
        // keeps the stack.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }
}
