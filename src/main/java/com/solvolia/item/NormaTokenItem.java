/*
 * Token item that spawns a NormaEntity beside a clicked block for the player using it, refusing
 * when that player already has a living NormaEntity linked within their box grown by 128.0. After
 * adding the entity it plays one sound, emits two particle bursts and consumes one item unless
 * method_31549().field_7477 is set. The tooltip mixes a keyed line with a fixed English line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NormaEntity;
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
 * Token de Norma.
 * Clic derecho sobre bloque → invoca a Norma.
 */
public class NormaTokenItem extends class_1792 {

    public NormaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        // Runs the summon logic only while field_9236 is false; otherwise it returns field_5812
        // and changes nothing.
        if (context.method_8045().field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Player-scoped check: matches need method_5805() true and method_6139 equal to the
            // player's method_5667; it is skipped with a null player.
            List<NormaEntity> existing = context.method_8045().method_8390(
                    NormaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.norma_token.1"), true);
                // No entity is created on this path and the stack keeps its count.
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        NormaEntity norma = ModEntities.NORMA.get().method_5883(context.method_8045());
        // If method_5883 returns null, the summon ends with field_5814 below.
        if (norma != null) {
            // Block 2, 64, 2 gives position 2.5, 64, 2.5.
            norma.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0f, 0.0f);
            
            if (player != null) {
                // Linking and the message happen only with a player, and before method_8649 adds
                // the entity.
                norma.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.norma_summoned"), true);
            }

            context.method_8045().method_8649(norma);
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

            // A null player keeps the token even though the entity was spawned.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.norma_token.2"));
        // Added with method_43470 from fixed text carrying its own § code, not from a translation
        // key like the line above.
        tooltipComponents.add(class_2561.method_43470("§8Engineering Insurance · En-Nah Barrage · Doctrine of Superior Firepower"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
