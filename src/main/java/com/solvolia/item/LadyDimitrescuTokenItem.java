/*
 * Summons a LadyDimitrescuEntity from this token unless the player already owns one nearby, and
 * builds its tooltip. method_7884 does nothing beyond returning field_5812 on a level with
 * field_9236 set. Otherwise a found owned entity yields a message and field_5814. A successful
 * spawn adds the entity, a sound and particles, and removes one token.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LadyDimitrescuEntity;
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

public class LadyDimitrescuTokenItem extends class_1792 {

    public LadyDimitrescuTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search covers the player's box widened by 128.0 and keeps entities that pass
            // method_5805() and whose method_6139() equals the player's method_5667().
            List<LadyDimitrescuEntity> existing = level.method_8390(LadyDimitrescuEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.lady_dimitrescu_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        LadyDimitrescuEntity entity = ModEntities.LADY_DIMITRESCU.get().method_5883(level);
        if (entity != null) {
            // The 0.5 offsets put the entity mid-cell, so (3, 80, 3) gives (3.5, 80, 3.5). With no
            // player the yaw is 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // The entity is bound before method_8649, so it is in the level owned from the
                // start and later uses are refused.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.lady_dimitrescu_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                // This runs only on a class_3218 level: 16 field_11207 particles at 1.0 above with
                // speed 0.05, then 12 field_11224 at 1.2 above with speed 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // Without a player, or with field_7477 set, the stack keeps its count.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // A null from method_5883 gives field_5814 with no entity, sound or stack change.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lady_dimitrescu_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lady_dimitrescu_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
