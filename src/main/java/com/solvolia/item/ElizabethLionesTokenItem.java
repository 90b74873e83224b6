/*
 * Summons an Elizabeth Liones entity when the token is used on a block, tying it to the player who
 * used it. The server alone searches a 128-block box around the player for a living one they
 * already own and aborts with an overlay message if one is found. Otherwise it builds the entity
 * in the cell next to the clicked face, sets its owner, adds it to the world and plays effects
 * there. It removes one token unless there is no player or the player is in creative mode. The
 * tooltip shows a gray color line, WaifuSupport lines for "elizabeth_liones" and two translated
 * lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ElizabethLionesEntity;
import com.solvolia.entity.support.WaifuSupport;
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
 * Token de invocación — Elizabeth Liones.
 */
public class ElizabethLionesTokenItem extends class_1792 {

    public ElizabethLionesTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning before any world access keeps spawning and stack changes on the server side
        // only.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The filter skips dead entities and those owned by someone else, so another player's
            // Elizabeth nearby does not block this summon.
            List<ElizabethLionesEntity> existing = level.method_8390(
                    ElizabethLionesEntity.class,
                    player.method_5829().method_1014(128.0D),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.elizabeth_liones_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        // If creation yields null, the code falls through to the fail result with no spawn,
        // message or token cost.
        ElizabethLionesEntity entity = ModEntities.ELIZABETH_LIONES.get().method_5883(level);
        if (entity != null) {
            // The coordinates are the spawn cell's corner plus 0.5 on x and z, which centres the
            // entity. It takes the player's yaw, or 0 with no player, and zero pitch.
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.elizabeth_liones_summoned"),
                        true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // Only a present, non-creative player loses a token; one use costs exactly one item
            // from the held stack.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        // This call is placed between the color line and the translated lines, which fixes the
        // order those lines show in.
        WaifuSupport.appendTooltip(tooltipComponents, "elizabeth_liones");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.elizabeth_liones_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.elizabeth_liones_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
