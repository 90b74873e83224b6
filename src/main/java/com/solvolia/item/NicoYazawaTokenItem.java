/*
 * Token item whose use on a block summons a NicoYazawaEntity next to the clicked position, after
 * checking that the player has no living one linked to them nearby. The new entity is positioned,
 * linked via method_6170, added to the level and marked with a sound and two particle bursts; the
 * stack then drops by one for players whose method_31549().field_7477 is false.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NicoYazawaEntity;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.registry.ModEntities;

import java.util.List;

import net.minecraft.class_1269;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1836;
import net.minecraft.class_1838;
import net.minecraft.class_2338;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Token de Nico Yazawa.
 *
 * Clic derecho sobre bloque -> invoca a Nico Yazawa.
 */
public class NicoYazawaTokenItem extends class_1792 {

    public NicoYazawaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        if (context.method_8045().field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Searches the player's box grown by 128.0 for living NicoYazawaEntity instances whose
            // method_6139 equals the player's method_5667.
            List<NicoYazawaEntity> existing = context.method_8045().method_8390(
                    NicoYazawaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // Refusal path: sends the .1 key with true and returns field_5814 before anything is
            // created.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.nico_yazawa_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Built from the clicked position and face through method_10093; the sound and particles
        // use this same position.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        NicoYazawaEntity nico = ModEntities.NICO_YAZAWA.get().method_5883(context.method_8045());
        if (nico != null) {
            // 0.5 is added to the first and third coordinates only, so position 0, 70, 0 yields
            // 0.5, 70, 0.5.
            nico.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                nico.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.nico_yazawa_summoned"), true);
            }

            context.method_8045().method_8649(nico);

            context.method_8045().method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);

            if (context.method_8045() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // A null player gets the entity but keeps the item, since the shrink requires a
            // non-null player.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached only when method_5883 returned null.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        // WaifuSupport adds its lines for the "nico_yazawa" id between the colour line and the two
        // keyed lines, all before the superclass lines.
        WaifuSupport.appendTooltip(tooltipComponents, "nico_yazawa");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nico_yazawa_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nico_yazawa_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
