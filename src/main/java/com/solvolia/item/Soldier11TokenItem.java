/*
 * Places a Soldier 11 companion for the player who uses the token on a block, with at most one
 * living one that they own within the search range. The server does all of the steps in order. It
 * checks for an existing owned companion, then builds and positions the entity, assigns ownership,
 * adds it to the world, plays feedback effects and reduces the stack. The tooltip mixes a color
 * line, a translated line and a fixed English line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.Soldier11Entity;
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

public class Soldier11TokenItem extends class_1792 {

    public Soldier11TokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client calls stop here with success, so no entity is created twice.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Counts only living companions owned by this player, within 128 blocks of the
            // player's box. Any match blocks the summon and leaves the token unspent.
            List<Soldier11Entity> existing = level.method_8390(Soldier11Entity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.soldier11_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block sits against the clicked face. For example, the top face of (0, 63, 0)
        // yields (0, 64, 0), and the entity then stands at x and z plus 0.5.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        Soldier11Entity entity = ModEntities.SOLDIER_11.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // The entity faces the player's yaw, or yaw 0 with no player, with pitch 0.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // The owner is set first so the entity enters the world already tied to this player.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.soldier11_token.2"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);

        if (level instanceof class_3218 serverLevel) {
            // Two particles with a small spread at one block up, then 12 wider ones at 1.2 blocks.
            serverLevel.method_14199(
                class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0
            );
            serverLevel.method_14199(
                class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3
            );
        }

        // Creative-style instant building keeps the stack whole. A missing player does too.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.soldier11_token.3"));
        // This line is literal text with a formatting code, so it does not change with the game
        // language.
        tooltipComponents.add(class_2561.method_43470("§8Fire Suppression · Warmup · Molten Barrage"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
