/*
 * Token item that, used on a block, spawns a NicoleDemaraEntity next to the clicked face, links it
 * to the player and announces it with two sounds and two particle bursts. A living entity of this
 * class already linked to the player inside the search area blocks the summon. Its tooltip is a
 * colour line plus four keyed lines, each restyled with a class_124 value, and it adds no
 * superclass lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NicoleDemaraEntity;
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

/** Token de Nicole Demara. Usar sobre bloque para invocar. */
public class NicoleDemaraTokenItem extends class_1792 {
    public NicoleDemaraTokenItem(class_1792.class_1793 p) { super(p); }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tip, class_1836 flag) {
        ColorTooltip.append(tip, WaifuColor.ROSA);
        tip.add(class_2561.method_43471("item.solvolia.nicole_demara_token.1").method_27692(class_124.field_1076));
        tip.add(class_2561.method_43471("item.solvolia.nicole_demara_token.2").method_27692(class_124.field_1065));
        tip.add(class_2561.method_43471("item.solvolia.nicole_demara_token.3").method_27692(class_124.field_1068));
        tip.add(class_2561.method_43471("item.solvolia.nicole_demara_token.desc").method_27692(class_124.field_1080));
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returns at once while field_9236 is set, so only the other side runs the search, spawn
        // and stack change.
        if (level.field_9236) return class_1269.field_5812;
        class_1657 player = context.method_8036();
        
        if (player != null) {
            // The player's box grown by 128.0; living matches whose method_6139 equals the
            // player's method_5667 block the summon.
            class_238 searchArea = player.method_5829().method_1014(128.0);
            List<NicoleDemaraEntity> existing = level.method_8390(
                NicoleDemaraEntity.class, searchArea, 
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // Uses the .4 key, since .1 to .3 are tooltip lines.
                player.method_7353(class_2561.method_43471("item.solvolia.nicole_demara_token.4"), true);
                return class_1269.field_5814;
            }
        }
        
        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        // The new entity's block: clickedPos moved by method_10093 through face.
        class_2338 spawnPos = clickedPos.method_10093(face);
        NicoleDemaraEntity nicole = ModEntities.NICOLE_DEMARA.get().method_5883(level);
        if (nicole != null) {
            // For example, spawnPos 4, 63, 9 places it at 4.5, 63, 9.5, with yaw taken from the
            // player or 0.0f.
            nicole.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                nicole.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.nicole_demara_summoned"), true);
            }
            level.method_8649(nicole);
            // Two sounds on the same spot: field_14709 with 1.0f, 1.3f and field_26980 with 1.5f,
            // 1.0f.
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.3f);
            level.method_8396(null, spawnPos, class_3417.field_26980, class_3419.field_15248, 1.5f, 1.0f);
            // Only a class_3218 level gets particles: 25 then 15, both at 1.0 above the base with
            // spread 0.5, 0.8, 0.5 and speed 0.1.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11214,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.8, 0.5, 0.1);
                serverLevel.method_14199(class_2398.field_11208,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    15, 0.5, 0.8, 0.5, 0.1);
            }
            // Consumes one item only after the spawn, and only for a non-null player without
            // field_7477.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }
}
