/*
 * Summons a Himeko companion owned by the player when the item is used on a block, and builds the
 * item's tooltip. The server path looks for a living Himeko the user already owns nearby. If none
 * is found it creates one, places it, binds it to the user and spawns it. It then plays effects
 * and spends a token unless the user is in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HimekoEntity;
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

public class HimekoTokenItem extends class_1792 {

    public HimekoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns early with a success result, so entity creation and stack changes
        // happen only on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        // Check if player already has an active Himeko
        if (player != null) {
            // The search area is the player's bounding box grown by 128 blocks on each side, so an
            // owned Himeko outside it does not stop a second summon.
            List<HimekoEntity> existing = level.method_8390(
                HimekoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.himeko_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Takes the block touching the clicked face: using the top of (10, 64, -3) gives (10, 65,
        // -3), and the +0.5 offsets below center the entity at (10.5, 65, -2.5).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HimekoEntity entity = (HimekoEntity) ModEntities.HIMEKO.get().method_5883(level);
        // If creation yields null, the method falls through to the fail result and no token is
        // used.
        if (entity != null) {
            entity.method_5808(
                pos.method_10263() + 0.5,
                pos.method_10264(),
                pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );
            if (player != null) {
                // The owner is set before the entity joins the level, and the owner check above
                // matches on exactly this value.
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.himeko_token.2"), true);
            }
            level.method_8649(entity);

            // Effects: start summon
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // Only a successful spawn reaches here, and creative players keep their token.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.himeko_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.himeko_token.4"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
