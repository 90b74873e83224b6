/*
 * Summons a Harumasa entity against the clicked face of a block, but not while the same player
 * still has a living one in a 128.0 region around them. The use method works through its steps
 * strictly in order: the field_9236 check, the duplicate search, creation, positioning, owner link
 * and message, spawn, effects, and consumption. The tooltip method puts a white ColorTooltip line,
 * one translated line and one fixed text line ahead of the parent's lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.HarumasaEntity;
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
 * Token de invocación para Harumasa.
 *
 * Se consume al usar (excepto en creative). Solo una Harumasa
 * viva por jugador a la vez en un radio de 128 bloques.
 */
public class HarumasaTokenItem extends class_1792 {

    public HarumasaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning field_5812 here whenever field_9236 is true means every spawn and stack change
        // happens only on the side where it is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Limite: solo una Harumasa por jugador.
        if (player != null) {
            // The lambda reads player inside the null check, so the search only runs for a present
            // player. Without one, any number of Harumasa can be summoned.
            List<HarumasaEntity> existing = level.method_8390(
                    HarumasaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.harumasa_token.1"),
                        true);
                return class_1269.field_5814;
            }
        }

        class_2338 pos = context.method_8037().method_10093(context.method_8038());
        HarumasaEntity entity = ModEntities.HARUMASA.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // The +0.5 offsets put the entity in the middle of the target block on x and z. The y
        // value is the block's own floor height.
        entity.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0f, 0.0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.harumasa_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        if (level instanceof class_3218 srv) {
            // Both bursts need a class_3218 level: 16 field_11207 with speed 0.05 at 1.0 above,
            // and 12 field_11224 with speed 0.3 at 1.2 above.
            srv.method_14199(class_2398.field_11207,
                    pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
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
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.harumasa_token.2"));
        // Fixed text from method_43470, not a translation key, so it does not follow the game
        // language.
        tooltipComponents.add(class_2561.method_43470("§8Cloud Piercer · Nowhere to Run · Zanshin"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
