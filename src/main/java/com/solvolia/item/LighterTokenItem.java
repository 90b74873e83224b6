/*
 * Spawns a LighterEntity from this token while limiting each player to one owned entity in range,
 * and fills the token's tooltip. After the field_9236 early return, an existing owned entity
 * blocks the use. Otherwise a new entity is created, centred on spawnPos, bound, added and marked
 * with a sound and two particle bursts, and one token is consumed.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LighterEntity;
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

public class LighterTokenItem extends class_1792 {

    public LighterTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Only owned entities that pass method_5805() inside the player's box widened by 128.0
            // count. A null player skips this check entirely.
            List<LighterEntity> existing = level.method_8390(LighterEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.lighter_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        LighterEntity entity = ModEntities.LIGHTER.get().method_5883(level);
        if (entity != null) {
            // spawnPos (-1, 65, 9) becomes (-0.5, 65, 9.5), the centre of that cell.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Binding before method_8649 means the entity joins the level already owned, so
                // the next search finds it.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.lighter_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                // The bursts are 16 field_11207 at 1.0 above with speed 0.05 and 12 field_11224 at
                // 1.2 above with speed 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // The stack shrinks by one only for a player whose field_7477 is false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MARRON);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lighter_token.2"));
        // This line is literal text from method_43470, so it is not translated. The §8 prefix is a
        // formatting code inside the string.
        tooltipComponents.add(class_2561.method_43470("§8L-Form Thundering Fist · V-Form Sunrise Uppercut · W-Form Crowned Inferno"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
