/*
 * Server-side item use that summons one companion and makes the using player its owner. It is
 * blocked while that player already owns a living companion of this class within 128 blocks. The
 * entity is placed at the center of the block next to the clicked face with the player's yaw. It
 * is then spawned with a sound and two particle bursts, and a non-creative player loses one item.
 * The tooltip adds a color line, a translated line and a literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SigridEntity;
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

public class SigridTokenItem extends class_1792 {

    public SigridTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Only the server performs the summon, and the client returns success at once.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        // If the context has no player, the duplicate check is skipped, and the entity spawns
        // unowned, facing yaw 0.
        if (player != null) {
            List<SigridEntity> existing = level.method_8390(SigridEntity.class,
                player.method_5829().method_1014(128), e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.sigrid_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The clicked block is offset by the clicked face. Clicking the top of (7, 63, 7) gives
        // (7, 64, 7), and the entity stands at (7.5, 64, 7.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SigridEntity entity = (SigridEntity) ModEntities.SIGRID.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            // The owner is set and the overlay message is sent before the entity enters the level.
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.sigrid_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // Creative players keep their item, and all others lose one per summon.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.sigrid_token.2"));
        // This line is a fixed literal and is not translated, unlike the line before it.
        tooltipComponents.add(class_2561.method_43470("§8Frost-Tipped Spear · Scattered Jade · Frozen Heavens"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
