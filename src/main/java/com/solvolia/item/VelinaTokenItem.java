/*
 * Spawns a companion owned by the user on the face of a used block and fills in its tooltip. On
 * the server it first stops if this player already owns a living entity of this class within 128
 * blocks. It then places the new entity at the centre of the adjacent block, sets the owner and
 * adds it to the world. A sound, two particle bursts and, outside creative mode, the loss of one
 * item follow. The client side returns success only.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.VelinaEntity;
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

public class VelinaTokenItem extends class_1792 {

    public VelinaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server proceeds; the client result is success with no side effects.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Duplicate search covers the player's bounding box enlarged by 128 blocks per side,
            // matching living entities by owner UUID.
            List<VelinaEntity> existing = level.method_8390(
                    VelinaEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // A found duplicate ends the use with a failed result and an action-bar message,
                // keeping the stack.
                player.method_7353(class_2561.method_43471("item.solvolia.velina_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Spawn position is the block next to the clicked face. The bottom face of (2, 80, 2)
        // gives (2, 79, 2).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        VelinaEntity entity = ModEntities.VELINA.get().method_5883(level);
        // No item is consumed when entity creation returns null.
        if (entity == null) return class_1269.field_5814;

        // The example becomes (2.5, 79, 2.5), with the player's yaw or 0 and level pitch.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // The owner is set before the entity is added, so later uses find it as a duplicate.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.velina_summoned"), true);
        }

        level.method_8649(entity);
        // Played for every nearby player, the user included, at volume 1.0 and pitch 1.2.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // Bursts of 16 particles at speed 0.05 and 12 at speed 0.3, starting 1.0 and 1.2
            // blocks above the spawn floor.
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // One item is removed unless the player is in creative mode or no player is present.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The colour line comes first, then a translated line and a literal line. The literal line
        // starts with a section-sign formatting code and bypasses translation. The base item's
        // lines come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.velina_token.2"));
        tooltipComponents.add(class_2561.method_43470("\u00a78Dancing Fans \u00b7 Wind Shear - Purifying Rise \u00b7 Heed the Tempest"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
