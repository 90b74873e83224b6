/*
 * Gives a FireflyTokenItem right-click a server-only flow. The flow refuses a second summon while
 * the player owns a living Firefly within 128 blocks, then builds and positions the entity,
 * assigns the owner, and adds it to the world. A sound and two particle bursts follow the spawn,
 * and one token is taken unless the player is in creative mode. The tooltip prepends a VERDE color
 * entry and two translated lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.FireflyEntity;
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

/**
 * FireflyTokenItem — spawns Firefly when right-clicked on a block.
 * She spawns in the block next to the clicked face, owned by the player.
 */
public class FireflyTokenItem extends class_1792 {

    public FireflyTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client stops here with a success result; the server does the spawn.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only living Firefly entities whose owner UUID is the player's count, and only inside
            // the player's box widened by 128 blocks.
            List<FireflyEntity> existing = level.method_8390(
                FireflyEntity.class,
                player.method_5829().method_1014(128.0),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                    class_2561.method_43471("item.solvolia.firefly_token.1"), true);
                // A refused use keeps the token.
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        // The spawn block sits one step out from the clicked face, e.g. the north face of (2, 64,
        // 2) gives (2, 64, 1).
        class_2338 spawnPos   = clickedPos.method_10093(context.method_8038());

        FireflyEntity entity = ModEntities.FIREFLY.get().method_5883(level);
        // Creation can return null, and in that case the use fails.
        if (entity == null) return class_1269.field_5814;

        // The +0.5 offsets centre the entity, so (2, 64, 1) becomes (2.5, 64, 1.5).
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Setting the owner before the spawn lets later uses find this Firefly in the
            // duplicate check.
            entity.method_6170(player);
            player.method_7353(
                class_2561.method_43471("item.solvolia.firefly_token.2"), true);
        }

        level.method_8649(entity);
        // The sound is played with a pitch of 1.1.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.1f);

        if (level instanceof class_3218 sl) {
            // First 2 still particles at one block up, then 25 particles at 1.2 blocks with a
            // speed of 0.3.
            sl.method_14199(class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0);
            sl.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            // Only non-creative players lose a token.
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The color entry goes ahead of the translated lines, and the superclass adds its own
        // entries after them.
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.firefly_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.firefly_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
