/*
 * Summons a KoledaEntity from this token when the player has no owned one close by, and fills the
 * token's tooltip. Levels with field_9236 set get field_5812 with no effect. On the other side, a
 * found owned entity ends the call with a message and field_5814. If none is found, the new entity
 * is placed, bound, added and announced with a sound and particles, and a token is taken from the
 * stack.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.KoledaEntity;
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

public class KoledaTokenItem extends class_1792 {

    public KoledaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Entities count only if they are in the player's box widened by 128.0, pass
            // method_5805() and have a method_6139() equal to the player's id.
            List<KoledaEntity> existing = level.method_8390(KoledaEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.koleda_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        KoledaEntity entity = ModEntities.KOLEDA.get().method_5883(level);
        if (entity != null) {
            // The entity stands at the centre of spawnPos, e.g. (0, 64, 0) becomes (0.5, 64, 0.5).
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Binding before method_8649 means a second use right away finds this entity and
                // is refused.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.koleda_summoned"), true);
            }
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                // The first burst is 2 field_17909 particles 1.0 above the base at speed 0. The
                // second is 12 field_11240 particles 1.2 above at speed 0.05.
                serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0);
                serverLevel.method_14199(class_2398.field_11240,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.05);
            }

            // A null player or a set field_7477 flag leaves the stack unchanged.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.koleda_token.2"));
        // This is literal text built with method_43470 rather than a translation key, so it reads
        // the same in every language. The §8 prefix is a formatting code inside the string.
        tooltipComponents.add(class_2561.method_43470("§8Demolition Blast · Explosive Hammer · Furnace Firepower"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
