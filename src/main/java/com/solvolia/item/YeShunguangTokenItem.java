/*
 * Summons one Ye Shunguang owned by the player on a clicked block face, and builds a tooltip of a
 * rarity line plus four coloured lines. On the server, use on a block refuses when a living Ye
 * owned by that player is already close. It then creates and places her, tames her, spawns her
 * with two sounds and two particle bursts, and takes one token outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YeShunguangEntity;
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
 * Token de invocación para Ye Shunguang.
 *
 * Uso: click derecho en un bloque.
 * Efecto: invoca a Ye con el jugador como maestro.
 *
 * Rareza: MARRON.
 */
public class YeShunguangTokenItem extends class_1792 {

    public YeShunguangTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    // ── Tooltip ───────────────────────────────────────────────────────────────

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip, class_1836 flag) {
        // Rareza: MARRON
        ColorTooltip.append(tooltip, WaifuColor.MARRON);

        // After the rarity line come four translated lines, each given a fixed formatting colour.
        tooltip.add(class_2561.method_43471("item.solvolia.ye_shunguang_token.1")
            .method_27692(class_124.field_1076));

        tooltip.add(class_2561.method_43471("item.solvolia.ye_shunguang_token.2")
            .method_27692(class_124.field_1080));
        tooltip.add(class_2561.method_43471("item.solvolia.ye_shunguang_token.3")
            .method_27692(class_124.field_1068));
        tooltip.add(class_2561.method_43471("item.solvolia.ye_shunguang_token.desc")
            .method_27692(class_124.field_1064));
    }

    // ── Uso ───────────────────────────────────────────────────────────────────

    @Override
    public class_1269 method_7884(class_1838 context) {
        // The client returns early without changing anything, so spawning and consumption happen
        // on the server.
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Verificar que no haya ya una Ye invocada para este jugador cerca
        if (player != null) {
            // The box is the player's bounding box grown by 128 blocks on each side. The equals
            // call on the player's UUID means entities without an owner never match.
            class_238 searchArea = player.method_5829().method_1014(128.0);
            var nearby = level.method_8390(YeShunguangEntity.class, searchArea,
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.ye_shunguang_token.4"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        // The spawn block is the neighbour across the clicked face, e.g. the top face of (5, 63,
        // 5) gives (5, 64, 5).
        class_2338 spawnPos = clickedPos.method_10093(face);

        YeShunguangEntity ye = ModEntities.YE_SHUNGUANG.get().method_5883(level);
        if (ye != null) {
            // Posicionar a Ye junto a la cara clicada, con la misma orientación que el jugador
            float facingAngle = player != null ? player.method_36454() : 0;
            // The 0.5 offsets centre her horizontally; y stays at the block's bottom, so after a
            // top-face click she stands on the surface.
            ye.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                      facingAngle, 0);

            if (player != null) {
                // Taming happens before the entity is added to the world. With no player she
                // spawns unowned and no message is sent.
                ye.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.ye_shunguang_summoned"), true);
            }

            level.method_8649(ye);
            // Both sounds pass a null player, so all nearby players hear them: one at volume 1.0
            // and pitch 1.3, then one at volume 1.5 and pitch 1.0.
            level.method_8396(null, spawnPos, class_3417.field_14709,
                            class_3419.field_15248, 1.0f, 1.3f);
            level.method_8396(null, spawnPos, class_3417.field_26980,
                            class_3419.field_15248, 1.5f, 1.0f);

            // Partículas de aparición
            if (level instanceof class_3218 serverLevel) {
                // 25 and then 15 particles, centred one block above the spawn block with spread
                // 0.5/0.8/0.5 and speed 0.1.
                serverLevel.method_14199(class_2398.field_11208,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.8, 0.5, 0.1);
                serverLevel.method_14199(class_2398.field_11249,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    15, 0.5, 0.8, 0.5, 0.1);
            }

            // Consumir el token fuera del modo creativo
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        // Reached only when the entity type returned no instance; the token is kept.
        return class_1269.field_5814;
    }
}
