/*
 * Defines an item whose method_7884 override creates one AnbyDemaraEntity bound to the player in
 * the block beside the clicked face. It acts only when level.field_9236 is false, and it declines
 * while that player already owns one passing method_5805 within a box grown by 128. After
 * positioning, it links the entity with method_6170 and adds it with method_8649. It then plays
 * two sounds and, on a class_3218, two method_14199 bursts. One item is used up unless the player
 * has field_7477. The tooltip is a color line plus one keyed description.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AnbyDemaraEntity;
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
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class AnbyDemaraTokenItem extends class_1792 {
    public AnbyDemaraTokenItem(class_1792.class_1793 props) { super(props); }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 level = ctx.method_8045();
        // Returning field_5812 when field_9236 is true keeps all creation and stack changes to the
        // other side.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = ctx.method_8036();

        if (player != null) {
            // The search box is the player's method_5829 box grown by 128. Only entities whose
            // method_6139 equals the player's method_5667 can block summoning, so owners are
            // counted separately.
            class_238 searchArea = player.method_5829().method_1014(128);
            List<AnbyDemaraEntity> nearby = level.method_8390(AnbyDemaraEntity.class, searchArea,
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.anby_demara_token.1"), true);
                // Refusing returns field_5814 before the stack is touched, so the token is kept.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = ctx.method_8037();
        class_2350 face = ctx.method_8038();
        // spawnPos is derived from the clicked position and the clicked face, so it depends on
        // which side of the block was used.
        class_2338 spawnPos = clickedPos.method_10093(face);

        AnbyDemaraEntity anbyDemara = ModEntities.ANBY_DEMARA.get().method_5883(level);
        // A null result from the entity type ends the call as a failure, with nothing placed or
        // consumed.
        if (anbyDemara == null) return class_1269.field_5814;

        // Centering adds 0.5 on x and z, so spawnPos (2, 64, 5) places the entity at (2.5, 64,
        // 5.5). The int 0 fallback widens to float the same as 0f.
        anbyDemara.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

        if (player != null) {
            anbyDemara.method_6170(player);
            // Success reuses the same key family, with suffix .2, while the refusal above uses .1.
            player.method_7353(class_2561.method_43471("item.solvolia.anby_demara_token.2"), true);
        }

        level.method_8649(anbyDemara);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        // This second method_8396 call differs from the first only in its class_3417 value and in
        // passing 1.5f and 1.0f instead of 1.0f and 1.2f.
        level.method_8396(null, spawnPos, class_3417.field_26980, class_3419.field_15248, 1.5f, 1.0f);

        // The first burst has a count of 2 at 1.0 above the floor, and the second a count of 15 at
        // 1.2 with wider spreads. Both run only when the level is a class_3218.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    15, 0.6, 0.8, 0.6, 0.1);
        }

        // A null player never costs an item, and neither does a player whose method_31549 reports
        // field_7477.
        if (player != null && !player.method_31549().field_7477) {
            ctx.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
                            List<class_2561> tooltip,
                            class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.MORADO);
        tooltip.add(class_2561.method_43471("item.solvolia.anby_demara_token.desc"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
