/*
 * Summons one YuriDdlcEntity onto a block the token is used on, and builds a tooltip with an extra
 * WaifuSupport section. method_7884 acts only when level.field_9236 is clear. It refuses while the
 * player already owns a matching live entity nearby. Otherwise it creates, places and binds the
 * entity, spawns it with sound and particles, and consumes a token. method_7851 only appends
 * lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YuriDdlcEntity;
import com.solvolia.entity.support.WaifuSupport;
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

public class YuriDdlcTokenItem extends class_1792 {
    public YuriDdlcTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // A set level.field_9236 returns field_5812 at once, so the summon steps run only when it
        // is clear.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        // The player check gates the duplicate limit; a context without a player can place
        // entities repeatedly without an owner or token cost.
        if (player != null) {
            // The search is limited to YuriDdlcEntity inside the player's box grown by 128.
            // Entities count when method_5805 holds and method_6139 equals the player's
            // method_5667, so other players' entities and other token types never block this one.
            List<YuriDdlcEntity> existing = level.method_8390(
                    YuriDdlcEntity.class,
                    player.method_5829().method_1014(128),
                    entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.yuri_ddlc_token.1"), true);
                // field_5814 here leaves the stack as it was.
                return class_1269.field_5814;
            }
        }

        // The spawn cell is one step from the clicked block along context.method_8038().
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        YuriDdlcEntity entity = ModEntities.YURI_DDLC.get().method_5883(level);
        // If method_5883 returns null, control reaches the closing field_5814 without a spawn or a
        // decrement.
        if (entity != null) {
            // The entity is centred in the cell, e.g. (0, 80, 0) becomes (0.5, 80.0, 0.5); yaw is
            // taken from the player, otherwise 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // The owner is assigned before method_8649, so the entity joins the level already
                // tied to this player.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.yuri_ddlc_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
            // The particle bursts need a class_3218; the sound at pitch 1.2F plays on any level.
            if (level instanceof class_3218 serverLevel) {
                // The first burst has 16 particles at 1.0 above the floor with speed 0.05; the
                // next has 12 at 1.2 with speed 0.3, both with spread 0.4/0.6/0.4.
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // The stack loses one item only after a spawn, and only for a player whose
            // method_31549().field_7477 is false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    /**
     * The WaifuSupport section, keyed "yuri_ddlc", goes between the MORADO colour line and the two
     * translated lines, and the superclass adds its lines last.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        WaifuSupport.appendTooltip(tooltipComponents, "yuri_ddlc");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yuri_ddlc_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yuri_ddlc_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
