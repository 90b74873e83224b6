/*
 * Makes a right-click on a block produce one new entity of this type, tied to the player, in the
 * cell beside the clicked face. The tooltip is a color line, a WaifuSupport section keyed
 * "natsuki" and two translated lines. The flow is linear: early exit when level.field_9236 is set,
 * duplicate search, creation, placement, ownership, insertion, effects, then consuming the item.
 * The duplicate search and the ownership step depend on each other, since an entity found later
 * must have been bound here first.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NatsukiEntity;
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

/**
 * NATSUKI TOKEN
 *
 * Right-clicking a block summons a Natsuki tamed to the player, in front of the
 * clicked face. Only one living Natsuki per owner within 128 blocks.
 */
public class NatsukiTokenItem extends class_1792 {

    public NatsukiTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning class_1269.field_5812 first keeps every later step, including the stack
        // change, off the side where level.field_9236 is true.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Without a player the refusal check cannot run. Such a use adds an entity that has no
        // owner and faces yaw 0.
        if (player != null) {
            // Only entities inside method_1014(128.0) of the player's box count, and only if they
            // pass method_5805 with a method_6139 matching method_5667.
            List<NatsukiEntity> existing = level.method_8390(NatsukiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.natsuki_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn cell is the clicked position stepped once toward method_8038. For example, the
        // east face of (3,60,3) gives (4,60,3).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        NatsukiEntity natsuki = ModEntities.NATSUKI.get().method_5883(level);

        // A null result from method_5883 falls through to class_1269.field_5814 with no message or
        // item change.
        if (natsuki != null) {
            // The 0.5 offsets center the entity; pitch is 0 and yaw follows the player.
            natsuki.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                // The entity is bound here, before it is added, so the next use by this player
                // counts it as existing.
                natsuki.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.natsuki_summoned"), true);
            }

            level.method_8649(natsuki);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            // Both bursts come only through a class_3218 level, centered on the cell. 16 particles
            // sit one block up and 12 sit 1.2 up.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1, spawnPos.method_10260()+0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263()+0.5, spawnPos.method_10264()+1.2, spawnPos.method_10260()+0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // The stack loses exactly one item, and only for a player whose
            // method_31549().field_7477 is false.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        // The WaifuSupport section is added right after the color line, ahead of the two
        // translated lines and super's output.
        WaifuSupport.appendTooltip(tooltipComponents, "natsuki");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.natsuki_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.natsuki_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
