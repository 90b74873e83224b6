/*
 * Uses a block click to place one fresh entity of this type on the adjacent cell and bind it to
 * the player. The tooltip adds a white color line, one translated line and one gray literal line.
 * Work happens only where level.field_9236 is false. A live entity already owned by the player
 * within the search area stops the use with class_1269.field_5814. Otherwise the handler spawns
 * the entity, plays sound and two particle bursts and reduces the stack by one. The refusal
 * message uses key .1, the success message .2 and the tooltip .3.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NekomataEntity;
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
 * NEKOMATA TOKEN
 *
 * Right-clicking a block summons a Nekomata tamed to the player, in front of the
 * clicked face. Only one living Nekomata per owner within 128 blocks.
 */
public class NekomataTokenItem extends class_1792 {

    public NekomataTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Exiting here with class_1269.field_5812 prevents a second spawn or stack change on the
        // side where level.field_9236 is true.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // A missing player skips the search entirely, so nothing limits spawns made without one.
        if (player != null) {
            // The area is method_1014(128.0) around the player's box. Matches must satisfy
            // method_5805 and have a method_6139 equal to this player's method_5667.
            List<NekomataEntity> existing = level.method_8390(NekomataEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.nekomata_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is one step out from the clicked face. For example, the bottom face of
        // (5,80,5) gives (5,79,5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        // method_5883 can return null, which skips the whole spawn block and returns
        // class_1269.field_5814.
        NekomataEntity nek = ModEntities.NEKOMATA.get().method_5883(level);

        if (nek != null) {
            // Centering adds 0.5 to x and z; yaw comes from method_36454 when a player exists, and
            // pitch is 0.
            nek.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                // Binding before method_8649 means the entity already has its owner when it enters
                // the level, so later searches find it.
                nek.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.nekomata_token.2"), true);
            }

            level.method_8649(nek);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            // Effects need a class_3218 level. There are 2 field_17909 particles at speed 0 at +1
            // y, and 12 field_11224 particles at +1.2 y.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // Only a player with method_31549().field_7477 false spends one item.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.BLANCO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nekomata_token.3"));
        // The § followed by 8 at the start is a legacy formatting code that draws this
        // untranslated line in dark gray.
        tooltipComponents.add(class_2561.method_43470("§8Phantom Double Stab · Cat Step Show · Blade Claw Assault"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
