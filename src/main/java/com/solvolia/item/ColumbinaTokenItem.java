/*
 * Lets a player summon one owned companion of this type by using the token on a block, with all
 * world changes made on the server. The summon is blocked when a living companion owned by the
 * same player is within 128 blocks of the player's box. Otherwise the companion spawns on the
 * block beside the clicked face, owned by the player, with its own sound pitch and particle mix,
 * and a token is removed from non-creative players.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ColumbinaEntity;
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
 * Token that summons a Columbina companion owned by the player.
 * Only one living companion per player is allowed nearby.
 */
public class ColumbinaTokenItem extends class_1792 {

    public ColumbinaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            List<ColumbinaEntity> existing = level.method_8390(
                    ColumbinaEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.columbina_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ColumbinaEntity entity = ModEntities.COLUMBINA.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            entity.method_6170(player);
            // The summon message reuses the item's numbered translation keys: .1 is the refusal,
            // .2 this confirmation, and .3 and .4 the tooltip lines.
            player.method_7353(
                    class_2561.method_43471("item.solvolia.columbina_token.2"), true);
        }

        level.method_8649(entity);
        // The sound plays at the spawn block with volume 1.0 and pitch 1.1. Because no player is
        // excluded, the user hears it too.
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.1f);

        if (level instanceof class_3218 serverLevel) {
            // This first burst has only 2 particles, spread 0.2, 0.5 and 0.2 blocks with speed 0.
            // The second burst sends 25 wider, faster particles 0.2 blocks higher.
            serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    25, 0.5, 0.7, 0.5, 0.3);
        }

        // The stack shrinks by one only for a non-creative player, so a use with no player never
        // consumes the token.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.columbina_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.columbina_token.4"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
