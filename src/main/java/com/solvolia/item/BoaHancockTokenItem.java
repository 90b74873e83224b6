/*
 * Lets a player use the token on a block to summon a BoaHancockEntity owned by the player,
 * allowing at most one living copy per owner within 128 blocks. On the server, method_7884 checks
 * for an existing owned entity and then creates and places a new one beside the clicked face. It
 * then sets the player as owner, adds the entity to the level and plays a sound and two particle
 * bursts. Finally it decrements the stack by one unless the player's field_7477 ability flag is
 * set. method_7851 places a colour line and two translated lines above the default tooltip.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BoaHancockEntity;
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

public class BoaHancockTokenItem extends class_1792 {

    public BoaHancockTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // A client-side call returns field_5812 immediately, so the spawn happens only on the
        // server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The search box is the player's bounding box grown by 128 on each axis. A living,
            // player-owned BoaHancockEntity inside it makes the use fail with a translated
            // message.
            List<BoaHancockEntity> existing = level.method_8390(
                BoaHancockEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.boa_hancock_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Taking the neighbour on the clicked side keeps the entity out of the solid block that
        // was clicked.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        BoaHancockEntity entity = ModEntities.BOA_HANCOCK.get().method_5883(level);
        if (entity != null) {
            // The entity is centred on the block by adding 0.5 to x and z, so block z −4 becomes
            // −3.5. It uses the player's yaw, or 0 without one.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.boa_hancock_summoned"), true);
            }
            // Ownership and the summon message come before the entity is added, so it is bound to
            // the player when it appears.
            level.method_8649(entity);

            // The sound plays at the spawn block with a null player argument, at volume 1.0 and
            // pitch 1.2.
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // Consumption happens only after the entity has spawned. When creation returns null,
            // the code returns field_5814 and keeps the token.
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
        // The colour line goes in first, and super is called last so its own lines come after.
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.boa_hancock_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.boa_hancock_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
