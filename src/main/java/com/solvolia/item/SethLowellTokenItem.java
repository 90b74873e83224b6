/*
 * Summons one companion for the player who uses this item on a block, with that player as its
 * owner. The summon is refused while a living companion of the same class, owned by that player,
 * is close by. The work runs only on the server. There the entity is created, positioned next to
 * the clicked face, owned, spawned and announced with a sound and particles, and the stack shrinks
 * by one unless the player is in creative mode. The tooltip adds a color line and two text lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SethLowellEntity;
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

public class SethLowellTokenItem extends class_1792 {

    public SethLowellTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns success right away and leaves the checks, spawn and stack change to
        // the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        // When the context carries no player, the duplicate check, ownership and message are all
        // skipped, and the entity spawns with no owner.
        if (player != null) {
            List<SethLowellEntity> existing = level.method_8390(SethLowellEntity.class,
                player.method_5829().method_1014(128), e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.seth_lowell_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SethLowellEntity entity = (SethLowellEntity) ModEntities.SETH_LOWELL.get().method_5883(level);
        // If the entity type yields no entity, the method falls through to a failure and the stack
        // is left as it was.
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                // Ownership is set before the entity is added to the level, so it is already owned
                // when it appears.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.seth_lowell_summoned"), true);
            }
            
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.seth_lowell_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Lightning Strike · Thunder Shield Rush - High Voltage · Justice Prevails"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
