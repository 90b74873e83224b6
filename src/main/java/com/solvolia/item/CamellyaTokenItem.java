/*
 * Places a Camellya companion owned by the using player beside the clicked block face, one per
 * player. Work happens only on the server: an ownership search can cancel the use with an
 * action-bar message. After that the entity is positioned, owned and added to the world, followed
 * by one sound and two particle bursts. A non-creative player loses one item only when creation
 * succeeds. The tooltip adds a colour through ColorTooltip.append and two translated lines ahead
 * of the base item's lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.CamellyaEntity;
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

public class CamellyaTokenItem extends class_1792 {

    public CamellyaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client calls end here; only the server-side call checks ownership, spawns and consumes
        // the item.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            List<CamellyaEntity> existing = level.method_8390(CamellyaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.camellya_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        CamellyaEntity entity = ModEntities.CAMELLYA.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.camellya_token.2"), true);
        }

        level.method_8649(entity);

        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1f, 1.1f);

        // The cast gives access to the server world's particle call; the first burst of 2 sits at
        // body height with zero speed, the second of 25 sits 0.2 higher and spreads wider.
        if (level instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            sl.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
        }

        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.camellya_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.camellya_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
