/*
 * Summons a Grace Howard entity beside the clicked block, enforcing one living entity per player
 * in a 128.0 region around that player. The use method exits early on the field_9236 side, when a
 * duplicate exists, or when the entity type yields nothing, and none of these exits take a token.
 * On success it places, links and spawns the entity, plays a sound and two particle bursts, then
 * shrinks the stack. The tooltip appends a black color line, a translated line and a fixed line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.GraceHowardEntity;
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
 * Token de invocación para Grace Howard.
 *
 * Se consume al usar (excepto en creative). Solo una Grace Howard
 * viva por jugador a la vez en un radio de 128 bloques.
 */
public class GraceHowardTokenItem extends class_1792 {

    public GraceHowardTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The early return when field_9236 is set keeps the rest of the method, including the
        // stack change, to the other side only.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limite: solo una Grace Howard por jugador.
        if (player != null) {
            // Matching needs both a passing method_5805 and an owner UUID equal to the player's.
            // Any single hit shows the .1 message and returns field_5814.
            List<GraceHowardEntity> existing = level.method_8390(
                    GraceHowardEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.grace_howard_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        GraceHowardEntity entity = ModEntities.GRACE_HOWARD.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // The entity is centred on the spawn block: for the neighbor block (-4, 70, 8) it gets x
        // -3.5, y 70, z 8.5. Its yaw copies the player's method_36454, or 0.0f when there is no
        // player.
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.grace_howard_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        if (level instanceof class_3218 srv) {
            srv.method_14199(class_2398.field_17909,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            srv.method_14199(class_2398.field_11224,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents,
                            class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.grace_howard_token.2"));
        // This line is built with method_43470 from fixed text rather than from a translation key,
        // so it reads the same in every language.
        tooltipComponents.add(class_2561.method_43470("§8Charged Bolt · Magnetic Field · Overclocked Barrage"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
