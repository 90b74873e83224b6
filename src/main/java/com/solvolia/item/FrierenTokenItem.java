/*
 * Summons one player-owned Frieren companion on the server when the token is used on a block. The
 * summon is blocked if the player already owns a living one within 128 blocks. Otherwise the
 * entity is created, centred in the block beside the clicked face, given an owner, and spawned
 * with a sound and particles. A single token is consumed except in creative mode. The tooltip adds
 * a BLANCO color entry and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.FrierenEntity;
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

public class FrierenTokenItem extends class_1792 {

    public FrierenTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client calls return a success result without side effects.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The player's bounding box is inflated by 128 blocks per side, and the search keeps
            // only living entities owned by the player's UUID.
            List<FrierenEntity> existing = level.method_8390(
                    FrierenEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.frieren_token.1"), true);
                // The use fails here and the token stays.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        // Clicking the west face of (-5, 60, 3) gives a spawn block of (-6, 60, 3).
        class_2338 spawnPos = clickedPos.method_10093(context.method_8038());

        FrierenEntity entity = ModEntities.FRIEREN.get().method_5883(level);
        // A failed creation returns a failure with the stack untouched.
        if (entity == null) return class_1269.field_5814;

        // The entity is centred by the 0.5 offsets, giving (-5.5, 60, 3.5) for the block above,
        // and faces the player's yaw or 0.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // The owner is assigned before the entity is added, so the duplicate check counts it
            // from then on.
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.frieren_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);

        if (level instanceof class_3218 sl) {
            // The two bursts are 16 particles one block up and 12 particles 1.2 blocks up, the
            // second with a faster speed of 0.3.
            sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            // No token is used without a player or in creative mode.
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color entry is placed first, and the default entries from the superclass come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.frieren_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.frieren_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
