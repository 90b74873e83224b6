/*
 * Spawns a Phoenix companion owned by the user when the token is used on a block, and provides the
 * token's tooltip. The server first refuses a second summon while a living Phoenix owned by this
 * player is within 128 blocks. Otherwise it places the new entity centred on the block beyond the
 * clicked face, links it to the player, spawns it, and plays a sound. It shows two particle bursts
 * and then removes one token outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.PhoenixEntity;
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

public class PhoenixTokenItem extends class_1792 {
    public PhoenixTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // On the client, success is returned at once, and the server copy of the call does the
        // work.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Only entities inside the player's bounding box expanded by 128 blocks are checked.
            // To block the summon, an entity must be alive and carry the player's UUID as its
            // owner.
            List<PhoenixEntity> existing = level.method_8390(PhoenixEntity.class, player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.phoenix_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block sits on the clicked side. Clicking the bottom face of (3, 80, 3) gives
        // (3, 79, 3).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        PhoenixEntity waifu = ModEntities.PHOENIX.get().method_5883(level);
        if (waifu != null) {
            // The x and z values are offset by 0.5 to the block centre, so the example becomes
            // (3.5, 79, 3.5). Facing copies the player's yaw, or 0 without a player.
            waifu.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                waifu.method_6170(player);
                // The summon notice here uses the token's own key .2, which is why the tooltip
                // lines below start at .3.
                player.method_7353(class_2561.method_43471("item.solvolia.phoenix_token.2"), true);
            }
            level.method_8649(waifu);
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                // The first burst has only 2 particles with a tight 0.2, 0.5, 0.2 spread and zero
                // speed. The second scatters 20 particles wider at speed 0.1.
                serverLevel.method_14199(class_2398.field_17909,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                serverLevel.method_14199(class_2398.field_11240,
                        pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                        20, 0.4, 0.6, 0.4, 0.1);
            }
            // Creative players and uses with no player keep the stack unchanged.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // A null result from creating the entity ends the use as a failure with no side effects.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.phoenix_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.phoenix_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
