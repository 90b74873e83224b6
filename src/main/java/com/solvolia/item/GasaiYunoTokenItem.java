/*
 * Summons a Gasai Yuno entity on the face of a clicked block, refusing when the same player
 * already has a living one nearby. The use method checks the side, searches for a duplicate,
 * creates and places the entity, links it to the player, adds it to the level, plays effects and
 * then takes one token. The tooltip method adds a pink line from ColorTooltip and two translated
 * lines before calling the parent.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.GasaiYunoEntity;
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
 * Token de invocación para Gasai Yuno.
 *
 * Solo se permite UNA Gasai Yuno viva por jugador a la vez (en un
 * radio de 128 bloques). Si ya existe una, se avisa y no se consume el token.
 */
public class GasaiYunoTokenItem extends class_1792 {

    public GasaiYunoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing below runs while level.field_9236 is true; the call returns field_5812 at once
        // and leaves the stack as it is.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limite: solo una Gasai Yuno por jugador.
        if (player != null) {
            // Only a living entity whose method_6139 matches this player's method_5667 counts.
            // Entities of other players in the same 128.0 region do not block this one.
            List<GasaiYunoEntity> existing = level.method_8390(
                    GasaiYunoEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.gasai_yuno_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        GasaiYunoEntity entity = ModEntities.GASAI_YUNO.get().method_5883(level);
        // A null result from the entity type ends the use with field_5814 before any message,
        // effect or token loss.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.gasai_yuno_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        // Particles are only sent through a class_3218. The first burst is 16 field_11207 at 1.0
        // above the block with speed 0.05, and the second is 12 field_11224 at 1.2 with speed 0.3.
        if (level instanceof class_3218 srv) {
            srv.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            srv.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // The stack drops by one only for a real player whose method_31549().field_7477 is false.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents,
                            class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.gasai_yuno_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.gasai_yuno_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
