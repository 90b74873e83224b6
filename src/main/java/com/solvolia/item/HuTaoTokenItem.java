/*
 * Turns a use on a block into the summon of one Hu Tao companion owned by the player, and extends
 * the item's tooltip. The server path blocks the summon if a living Hu Tao owned by the user is
 * within 128 blocks. Otherwise it creates the entity on the clicked face, binds and spawns it,
 * adds sound and particles, and spends one token outside creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HuTaoEntity;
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

public class HuTaoTokenItem extends class_1792 {

    public HuTaoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client only signals success; spawning and spending stay on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // Living Hu Tao whose owner id equals the player's count as existing; an unowned one
            // or one owned by someone else does not.
            List<HuTaoEntity> existing = level.method_8390(
                HuTaoEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hu_tao_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Example: using the bottom face of (3, 70, 3) gives (3, 69, 3), so the entity is placed
        // at (3.5, 69, 3.5).
        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HuTaoEntity entity = (HuTaoEntity) ModEntities.HU_TAO.get().method_5883(level);
        if (entity != null) {
            // The new entity takes the player's yaw, or 0 with no player, and a pitch of 0.
            entity.method_5808(
                pos.method_10263() + 0.5,
                pos.method_10264(),
                pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f,
                0f
            );
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("item.solvolia.hu_tao_token.2"), true);
            }
            // Setting the owner first means the entity is already bound when it appears in the
            // level.
            level.method_8649(entity);

            // Effects: start summon
            level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.1f);
            if (level instanceof class_3218 serverLevel) {
                // The first burst puts two still particles one block above the cell; the second
                // scatters twenty-five at 1.2 blocks up with speed 0.3.
                serverLevel.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
                serverLevel.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
            }

            // No token is taken from creative players, and none is taken on any fail path.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Tooltip order: colour line, two translated lines, then whatever the base item appends.
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hu_tao_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.hu_tao_token.4"));
        super.method_7851(stack, ctx, tooltipComponents, tooltipFlag);
    }
}
