/*
 * Token item for summoning Tsukishiro Yanagi. Used on a block on the server, it spawns one owned
 * Yanagi entity in the cell beside the clicked face, plays a sound, sends two particle bursts and
 * spends one token unless the user is in creative mode. Before that, it refuses while the same
 * player owns a living Yanagi within 128 blocks. The tooltip shows the WaifuColor.MORADO colour
 * line, a translated line, a literal line and the superclass lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.TsukishiroYanagiEntity;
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
 * Token de invocación de Tsukishiro Yanagi.
 * Al usarlo sobre un bloque, invoca a Yanagi.
 */
public class TsukishiroYanagiTokenItem extends class_1792 {

    public TsukishiroYanagiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        // player is null-checked at each use. With no player, the limit check and ownership are
        // skipped, so each such use can spawn an unowned Yanagi.
        class_1657 player = context.method_8036();

        // Solo una invocación viva por jugador en un radio de 128 bloques
        if (player != null) {
            List<TsukishiroYanagiEntity> existing = level.method_8390(
                    TsukishiroYanagiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // Any match stops the summon with an action-bar message and field_5814, and the token
            // is kept.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.tsukishiro_yanagi_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        TsukishiroYanagiEntity entity = ModEntities.TSUKISHIRO_YANAGI.get().method_5883(level);
        if (entity != null) {
            // She is centred in X and Z by +0.5, stands on the floor of spawnPos, and is turned to
            // the player's yaw with pitch 0.
            entity.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0,
                    0
            );

            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.tsukishiro_yanagi_summoned"), true);
            }

            level.method_8649(entity);
            // null as the first argument leaves no player out, so the user hears the sound as
            // well; volume is 1.0 and pitch 1.2.
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            // method_14199 belongs to class_3218, hence the pattern match. It sends 16 particles
            // one block up, then 12 at 1.2 blocks up.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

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
        // Order: colour line, translated line, literal line, then the superclass lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.tsukishiro_yanagi_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Tsukuyomi Kagura · Gekka Ruten · Raiei Tenge"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
