/*
 * Summons one entity of this type beside a clicked block, tamed to the clicking player, and
 * describes the token with an orange color line and two translated lines. Where level.field_9236
 * is set the handler returns at once. Elsewhere it refuses if a live entity owned by the player
 * exists in the search area. Otherwise it places the new entity at the cell in front of the
 * clicked face, binds it, adds it to the level, plays effects and takes one item.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NezukoEntity;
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
 * NEZUKO TOKEN
 *
 * Right-clicking a block summons a Nezuko tamed to the player, in front of the
 * clicked face. Only one living Nezuko per owner within 128 blocks.
 */
public class NezukoTokenItem extends class_1792 {

    public NezukoTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The early class_1269.field_5812 keeps the search, spawn and item use off the side where
        // level.field_9236 is true.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Only a present player triggers the search; with no player the spawn proceeds unowned
        // with yaw 0.
        if (player != null) {
            // Entities count only if method_5805 holds and their method_6139 equals the player's
            // method_5667; one match is enough to refuse with the .1 message.
            List<NezukoEntity> existing = level.method_8390(NezukoEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.nezuko_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is one step off the clicked face. For example, the south face of (0,64,0)
        // gives (0,64,1).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        NezukoEntity nezuko = ModEntities.NEZUKO.get().method_5883(level);
        // A null from method_5883 skips all the spawn steps and returns class_1269.field_5814 with
        // the stack unchanged.
        if (nezuko != null) {
            // Adding 0.5 on x and z centers the entity on the cell, e.g. (0,64,1) becomes 0.5,
            // 64.0, 1.5.
            nezuko.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                // Ownership comes before method_8649, so a later use by this player finds the
                // entity in the search above.
                nezuko.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.nezuko_token.2"), true);
            }

            level.method_8649(nezuko);

            // The sound plays at the spawn cell with pitch 1.1 and a null first argument.
            level.method_8396(null, spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.1F);

            // Summon particles
            if (level instanceof class_3218 sl) {
                // Output needs a class_3218 level. There are 2 field_17909 particles at +1 y, then
                // 25 field_11207 particles spread wider at +1.2 y.
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1, spawnPos.method_10260()+0.5,
                        2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1.2, spawnPos.method_10260()+0.5,
                        25, 0.5, 0.7, 0.5, 0.3);
            }

            // The stack drops by one only for a player whose method_31549().field_7477 is false.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nezuko_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nezuko_token.4"));
        // Super runs after the color line and the two translated lines, so its additions follow
        // them.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
