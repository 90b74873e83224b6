/*
 * Lets a player summon one Silver Wolf companion they own by using this token on a block. All of
 * the work runs on the server. A scan around the player refuses a second living companion.
 * Otherwise a new entity is placed on the clicked face, bound to the player, added to the world
 * and announced with sound and particles. The tooltip adds a colored line and two translated lines
 * before the base text.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SilverWolfEntity;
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

public class SilverWolfTokenItem extends class_1792 {

    public SilverWolfTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client spawns nothing and just reports success. The spawn, the message and the token
        // use all come from the server's call.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Looks for living entities whose owner UUID equals the player's, inside the player's
            // box grown 128 blocks on every side. A companion farther away than that is not
            // counted.
            List<SilverWolfEntity> existing = level.method_8390(SilverWolfEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.silver_wolf_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // This is the block next to the clicked face. Clicking the top of (10, 64, -3) gives (10,
        // 65, -3), and the entity is placed at its center (10.5, 65, -2.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SilverWolfEntity entity = ModEntities.SILVER_WOLF.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // Ownership is set before the entity joins the world, so the owner scan above finds it
            // on the next use.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.silver_wolf_token.2"), true);
        }

        level.method_8649(entity);

        // Sound and particles
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.1F);
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(
                class_2398.field_17909,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                2, 0.2, 0.5, 0.2, 0.0
            );
            serverLevel.method_14199(
                class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                25, 0.5, 0.7, 0.5, 0.3
            );
        }

        // Players who can build instantly keep the token. With no player, the stack is not reduced
        // either.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 tooltipContext, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Lines show in the order they are added: the color line, the two translated lines, then
        // whatever the base method adds.
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.silver_wolf_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.silver_wolf_token.4"));
        super.method_7851(stack, tooltipContext, tooltipComponents, tooltipFlag);
    }
}
