/*
 * Handles a right-click on a block by adding one new entity of its type in the adjacent cell,
 * owned by the clicking player when there is one. The handler returns class_1269.field_5812 where
 * level.field_9236 is set. Elsewhere it refuses with class_1269.field_5814 if the player already
 * owns a live one nearby. Otherwise it positions, binds and adds the entity, then plays a sound
 * and particles and consumes one token. The tooltip adds a gray color line, one translated line
 * and one fixed literal line ahead of the parent's lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NangongYuEntity;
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
 * NANGONG YU TOKEN
 *
 * Right-clicking a block summons a Nangong Yu tamed to the player, in front of the
 * clicked face. Only one living Nangong Yu per owner within 128 blocks.
 */
public class NangongYuTokenItem extends class_1792 {

    public NangongYuTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Nothing below runs where level.field_9236 is true, so the search, spawn and item use
        // happen on one side only.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // The search depends on the player's id and box, so it runs only when method_8036 returned
        // a player.
        if (player != null) {
            // The filter keeps entities for which method_5805 holds and whose method_6139 equals
            // the player's method_5667. An empty list lets the spawn go ahead.
            List<NangongYuEntity> existing = level.method_8390(NangongYuEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.nangong_yu_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // method_10093 moves one cell off the clicked face. For example, clicking the north face
        // of (0,70,0) gives (0,70,-1).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        NangongYuEntity yu = ModEntities.NANGONG_YU.get().method_5883(level);

        // If method_5883 returns null, nothing is placed, no message is sent, no item is used and
        // the method returns class_1269.field_5814.
        if (yu != null) {
            // x and z gain 0.5 to center the entity on the cell, while y stays at the cell's
            // floor.
            yu.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                // The owner is bound before method_8649. This is what lets the duplicate search
                // find this entity on the player's next use.
                yu.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.nangong_yu_summoned"), true);
            }

            level.method_8649(yu);

            // The null first argument and pitch 1.2 go with the sound played at the spawn cell.
            level.method_8396(null, spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            // Particle output goes through class_3218 only; each burst is centered at +0.5 on x
            // and z.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1, spawnPos.method_10260()+0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1.2, spawnPos.method_10260()+0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // The item count drops by one only for a player whose method_31549().field_7477 is
            // false.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        // The § followed by 8 in the literal below is a legacy formatting code, so the text that
        // follows is drawn in dark gray.
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nangong_yu_token.2"));
        // Super move note
        tooltipComponents.add(class_2561.method_43470("§8Shooting Star Step · The Unbearable Weight of Love · Meteor Shower"));
        // Calling super last puts any lines it adds after the custom ones.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
