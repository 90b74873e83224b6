/*
 * Summons one MisaAmaneEntity next to the block a player right-clicks and builds the item's
 * tooltip. On the server, method_7884 looks for a living companion of this kind that the same
 * player already owns near them. If it finds one, it refuses with an overlay message. Otherwise it
 * creates the entity, places it, assigns the owner, adds it to the level, plays a sound with two
 * particle bursts and takes one token from a non-creative player. The tooltip adds a color line,
 * WaifuSupport text and two translated lines before the inherited entries.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MisaAmaneEntity;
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

/**
 * Misa Amane Token.
 */
public class MisaAmaneTokenItem extends class_1792 {

    public MisaAmaneTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns field_5812 at once, so the duplicate check, spawning and item cost
        // run only in the server's copy of this call.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's bounding box grown by 128 on every side, so the limit
            // covers companions within about 128 blocks of the player, not the whole level.
            List<MisaAmaneEntity> existing = level.method_8390(MisaAmaneEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.misa_amane_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The entity goes into the block beside the clicked face: clicking the top of (10, 64, -3)
        // gives (10, 65, -3).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        MisaAmaneEntity entity = ModEntities.MISA_AMANE.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // Adding 0.5 centres it on that block, giving (10.5, 65, -2.5) in the example. It faces
        // the player's yaw, or 0 when no player is present.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.misa_amane_summoned"), true);
        }
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3);
        }
        // With no player, or a creative one, the stack keeps its count.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        WaifuSupport.appendTooltip(tooltipComponents, "misa_amane");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.misa_amane_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.misa_amane_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
