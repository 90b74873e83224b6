/*
 * Turns a right-click on a block into one new entity of this item's type, bound to the user, and
 * builds a tooltip from a color line plus two translated lines. The use handler runs in a fixed
 * order. It stops early when level.field_9236 is set, then refuses if the player already has a
 * qualifying entity nearby. Otherwise it creates, places, binds and adds the entity, plays sound
 * and particles, and takes one item. Each refusal or failed creation returns class_1269.field_5814
 * and leaves the stack alone.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NahidaEntity;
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
 * NAHIDA TOKEN
 *
 * Right-clicking a block summons a Nahida tamed to the player, in front of the
 * clicked face. Only one living Nahida per owner within 128 blocks.
 */
public class NahidaTokenItem extends class_1792 {

    public NahidaTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The early return keeps the search, the spawn and the stack change to the side where
        // level.field_9236 is false.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // With no player the duplicate search is skipped. The entity then spawns unowned with yaw
        // 0, and no item is used.
        if (player != null) {
            // A match must pass method_5805 and have a method_6139 equal to this player's
            // method_5667. Entities owned by someone else never block this player.
            List<NahidaEntity> existing = level.method_8390(NahidaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.nahida_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The target is the cell one step out from the clicked face. For example, the top face of
        // a block at (10,64,5) gives (10,65,5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        NahidaEntity nahida = ModEntities.NAHIDA.get().method_5883(level);

        if (nahida != null) {
            // Adding 0.5 on x and z puts the entity in the middle of the cell, so (10,65,5)
            // becomes 10.5, 65.0, 5.5; pitch stays 0.
            nahida.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                // Ownership is set before method_8649 adds the entity. A repeat use by the same
                // player then finds it in the search above, as long as it stays in range.
                nahida.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("item.solvolia.nahida_token.2"), true);
            }

            level.method_8649(nahida);

            level.method_8396(null, spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.1F);

            // Particles are sent only through a class_3218 level. Both bursts are centered above
            // the cell, one at +1 and one at +1.2 in y.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1, spawnPos.method_10260()+0.5,
                        2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1.2, spawnPos.method_10260()+0.5,
                        25, 0.5, 0.7, 0.5, 0.3);
            }

            // One item is removed only when a player exists and method_31549().field_7477 is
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
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nahida_token.3"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nahida_token.4"));
        // Super runs after the custom lines, so whatever it adds comes below them.
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
