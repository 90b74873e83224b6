/*
 * Summons one YixuanEntity next to a block the token is used on, and supplies the item's tooltip.
 * method_7884 acts only once level.field_9236 is clear. It refuses if the same player already has
 * a matching YixuanEntity near them. Otherwise it creates, places and binds the entity, adds it to
 * the level with sound and particles, and takes one token. method_7851 only builds text and shares
 * no state with the use path.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.YixuanEntity;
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

public class YixuanTokenItem extends class_1792 {
    public YixuanTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // When level.field_9236 is set the method stops with field_5812 before any search, so
        // creation, messages and stack changes happen only when that flag is clear.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();
        // A context without a player skips the duplicate check, so nothing limits how many
        // entities are placed that way; such entities also get no owner, and no token is taken.
        if (player != null) {
            // Only YixuanEntity is searched, inside the player's box grown by 128 on every side.
            // The filter keeps entities passing method_5805 whose method_6139 equals the player's
            // method_5667, so other token types and other players' entities do not block a summon.
            // A null method_6139 never matches, because equals on a UUID returns false for null.
            List<YixuanEntity> existing = level.method_8390(
                    YixuanEntity.class,
                    player.method_5829().method_1014(128),
                    entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.yixuan_token.1"), true);
                // A match ends the attempt with field_5814 and leaves the stack untouched.
                return class_1269.field_5814;
            }
        }

        // The target cell is the clicked block moved one step along context.method_8038().
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        YixuanEntity entity = ModEntities.YIXUAN.get().method_5883(level);
        // method_5883 may give null; the method then falls through to field_5814 with nothing
        // spawned and no token used.
        if (entity != null) {
            // Adding 0.5 to x and z centres the entity in the cell, e.g. cell (10, 65, -3) gives
            // (10.5, 65.0, -2.5); y stays at the cell floor, and yaw comes from the player or is 0
            // without one.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5, player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // The owner is set before method_8649 adds the entity, so it enters the level
                // already bound to the same player the duplicate search compares against.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.yixuan_summoned"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
            // The particle calls need a class_3218, so any other level gets the sound but no
            // particles.
            if (level instanceof class_3218 serverLevel) {
                // Two bursts over the cell centre: 16 particles at 1.0 above the floor with spread
                // 0.4/0.6/0.4 and speed 0.05, then 12 at 1.2 with the same spread and speed 0.3.
                serverLevel.method_14199(class_2398.field_11207, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5, 12, 0.4, 0.6, 0.4, 0.3);
            }
            // One token is consumed only after a spawn, and only when a player is present whose
            // method_31549().field_7477 is false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    /**
     * Lines are added in order: the ColorTooltip line in WaifuColor.VERDE, one translated line, a
     * literal line with a § formatting prefix, then whatever the superclass appends.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.yixuan_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Pajarito de tinta · Vórtice de tinta · Talismanes / Ave de tinta"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
