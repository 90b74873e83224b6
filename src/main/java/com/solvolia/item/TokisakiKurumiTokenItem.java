/*
 * Spawns a Tokisaki Kurumi entity when this token is used on a block on the server. She is owned
 * by the user, placed on the block next to the clicked face and turned to the user's yaw, with a
 * sound and two small particle bursts. One token is taken unless the user is in creative mode. The
 * summon is refused while the player owns a living Kurumi within 128 blocks. The tooltip adds the
 * WaifuColor.NEGRO colour line, one translated line and one literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TokisakiKurumiEntity;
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
 * Tokisaki Kurumi Token — Gacha Waifus.
 * Usa el token en un bloque para invocar a Kurumi Tokisaki.
 */
public class TokisakiKurumiTokenItem extends class_1792 {

    public TokisakiKurumiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        // Solo una invocación viva por jugador en un radio de 128 bloques
        if (player != null) {
            // The predicate keeps only living entities whose owner UUID equals the user's, so once
            // a Kurumi dies a new one can be summoned at once.
            List<TokisakiKurumiEntity> existing = level.method_8390(
                    TokisakiKurumiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.tokisaki_kurumi_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        // A null entity skips everything below and returns field_5814, leaving the stack as it
        // was.
        TokisakiKurumiEntity entity = ModEntities.TOKISAKI_KURUMI.get().method_5883(level);
        if (entity != null) {
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0,
                    0
            );

            if (player != null) {
                // Taming before method_8649 means she joins the world already owned, which the
                // limit check relies on.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.tokisaki_kurumi_summoned"), true);
            }

            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // The first burst is 2 particles at speed 0.0, one block above her feet. The
                // second is 12 at speed 0.3, 1.2 blocks up. The spread runs from 0.2 to 0.4 across
                // X and Z.
                serverLevel.method_14199(
                        class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

            // Creative players keep the token, and without a player nothing is consumed.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.NEGRO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tokisaki_kurumi_token.2"));
        // This line is literal, not a translation key, so it reads the same in every language; its
        // leading § code sets its format.
        tooltipComponents.add(class_2561.method_43470("§8Shadow Strike · Temporal Stasis · Zafkiel: Clockwork Demon"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
