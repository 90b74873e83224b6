/*
 * Spawns, on the server, one companion owned by the player who uses this item on a block. The
 * spawn is refused if that player already owns a living companion of this class nearby. The entity
 * is placed at the center of the block beside the clicked face and faces the player's way. It is
 * then added to the level with a sound and particles, and one item is consumed unless the player
 * is in creative mode. The tooltip lists a color line and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ShinobuKochoEntity;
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

public class ShinobuKochoTokenItem extends class_1792 {

    public ShinobuKochoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing is done on the client beyond returning success, and the server call does the
        // work.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The box searched is the player's bounding box grown by 128 blocks on every axis. A
            // matching companion 100 blocks away blocks the summon, and one 200 blocks away does
            // not.
            List<ShinobuKochoEntity> existing = level.method_8390(ShinobuKochoEntity.class,
                player.method_5829().method_1014(128), e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.shinobu_kocho_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The clicked block is moved one step out from the clicked face. Clicking the east face of
        // (4, 60, 4) gives (5, 60, 4), and the entity is placed at (5.5, 60, 4.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ShinobuKochoEntity entity = (ShinobuKochoEntity) ModEntities.SHINOBU_KOCHO.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.shinobu_kocho_summoned"), true);
            }
            // The entity joins the world only after its position, rotation and owner are set.
            level.method_8649(entity);

            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // The item is consumed only with a non-creative player present, so a use without a
            // player costs nothing.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Color line first, then the two translated lines, then the default tooltip entries.
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.shinobu_kocho_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.shinobu_kocho_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
