/*
 * Handles method_7884 for the Astra Yao token and builds its tooltip. When level.field_9236 is
 * false, it checks searchArea around the player for an AstraYaoEntity already matching the player
 * and refuses if one is there. Otherwise it creates an AstraYaoEntity at spawnPos beside the
 * clicked face and passes it the player through method_6170. It then adds the entity with
 * method_8649, runs two method_8396 calls and two method_14199 calls there, and calls
 * method_7934(1) on the stack.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AstraYaoEntity;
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
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class AstraYaoTokenItem extends class_1792 {

    public AstraYaoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returns field_5812 straight away when field_9236 is set, so none of the steps below run
        // on that side.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Verificar si el jugador ya tiene un Astra Yao activo
        if (player != null) {
            // Built from the player's box grown by 128 with method_1014; entities outside it are
            // not found and do not count.
            class_238 searchArea = player.method_5829().method_1014(128);
            // A match needs method_5805 to hold and method_6139 to equal the player's method_5667.
            List<AstraYaoEntity> existing = level.method_8390(
                    AstraYaoEntity.class, searchArea,
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));

            // Any match sends the .1 message and returns field_5814 before an entity is made; a
            // null player skips the whole check.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.astra_yao_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        class_2338 spawnPos = clickedPos.method_10093(face);

        AstraYaoEntity astraYao = ModEntities.ASTRA_YAO.get().method_5883(level);
        if (astraYao != null) {
            // Adding 0.5 to x and z centres the entity on spawnPos, so (-4, 63, 12) gives (-3.5,
            // 63, 12.5); the player's method_36454 value, or 0f without one, goes in fourth.
            astraYao.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f);

            if (player != null) {
                // Done before method_8649, so the player is set when the level first receives the
                // entity.
                astraYao.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.astra_yao_token.2"), true);
            }

            level.method_8649(astraYao);
            // Two method_8396 calls at spawnPos, first with field_14709 and then with field_26980,
            // each with its own pair of float arguments.
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);
            level.method_8396(null, spawnPos, class_3417.field_26980,
                    class_3419.field_15248, 1.5f, 1.0f);

            // The class_3218 match is what makes method_14199 reachable; the calls are centred 1.0
            // and 1.2 above spawnPos.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2d, 0.5d, 0.2d, 0.0d);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        15, 0.6d, 0.8d, 0.6d, 0.1d);
            }

            // A null player or a set method_31549().field_7477 leaves the stack untouched.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        // Only reached when method_5883 returns null, so nothing is added.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Whatever ColorTooltip.append adds for AMARILLO comes before the single desc line.
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.astra_yao_token.desc"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
