/*
 * Token item that, when used on a block, summons a single NoelleSilvaEntity for the using player.
 * It first rejects the use if that player already has a living one linked inside the search area,
 * then places, links and adds the new entity, plays a sound, emits particles and takes one item
 * from the stack unless method_31549().field_7477 is set.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NoelleSilvaEntity;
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
 * Token de Noelle Silva.
 *
 * Clic derecho sobre bloque -> invoca a Noelle Silva.
 */
public class NoelleSilvaTokenItem extends class_1792 {

    public NoelleSilvaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Returns early with field_5812 while the level's field_9236 is true; nothing below runs
        // then.
        if (context.method_8045().field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Only living entities whose method_6139 value equals the player's method_5667 count,
            // searched in the player's box grown by 128.0.
            List<NoelleSilvaEntity> existing = context.method_8045().method_8390(
                    NoelleSilvaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // The message is sent with true; the stack and level stay unchanged on this
                // refusal.
                player.method_7353(class_2561.method_43471("item.solvolia.noelle_silva_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // method_10093, applied to the clicked position with the clicked face, gives the spawn
        // position.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        NoelleSilvaEntity noelle = ModEntities.NOELLE_SILVA.get().method_5883(context.method_8045());
        if (noelle != null) {
            // Adds 0.5 to the first and third coordinates: components -7, 20, 5 become -6.5, 20,
            // 5.5.
            noelle.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            if (player != null) {
                noelle.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.noelle_silva_summoned"), true);
            }

            context.method_8045().method_8649(noelle);

            context.method_8045().method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0f, 1.2f);

            if (context.method_8045() instanceof class_3218 serverLevel) {
                // First burst: 16 particles at 1.0 above the base, speed 0.05; second: 12 at 1.2
                // above, speed 0.3.
                serverLevel.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // Reached only when method_5883 returned null, so nothing was spawned or consumed.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The GRIS colour line is added first, then the .2 and .3 keyed lines, then the superclass
        // lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.noelle_silva_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.noelle_silva_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
