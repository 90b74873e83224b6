/*
 * Spawns one player-bound entity of this type next to a clicked block and writes a tooltip. The
 * tooltip holds a color line, a WaifuSupport section keyed "nami" and two translated lines. The
 * use handler does work only where level.field_9236 is false. It first looks for an entity the
 * player already owns within the search area, and one hit is enough to refuse. Otherwise it
 * creates the entity at the cell in front of the clicked face and binds it before adding it to the
 * level. It then plays effects and takes one item unless method_31549().field_7477 is set.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.NamiEntity;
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
 * NAMI TOKEN
 *
 * Right-clicking a block summons a Nami tamed to the player, in front of the
 * clicked face. Only one living Nami per owner within 128 blocks.
 */
public class NamiTokenItem extends class_1792 {

    public NamiTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning class_1269.field_5812 here means none of the steps below run where
        // level.field_9236 is true.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The area is method_1014(128.0) applied to the player's box. Any one entity that
            // passes method_5805 and carries this player's id as method_6139 triggers the refusal.
            List<NamiEntity> existing = level.method_8390(NamiEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.nami_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        // method_5883 may return null. The branch is then skipped and the method ends with
        // class_1269.field_5814, so the stack stays the same.
        NamiEntity nami = ModEntities.NAMI.get().method_5883(level);

        if (nami != null) {
            // Yaw copies method_36454 so the new entity faces the way the player faces; without a
            // player it is 0.
            nami.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                nami.method_6170(player);
                // The success message uses a message.solvolia key, while the refusal above uses
                // the item's own .1 key.
                player.method_7353(class_2561.method_43471("message.solvolia.nami_summoned"), true);
            }

            level.method_8649(nami);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);

            // Both bursts are centered on the cell at +0.5 on x and z. The first is 16 particles
            // at speed 0.05, and the second is 12 particles at speed 0.3, placed slightly higher.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11207,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }

            // A null player also keeps the stack whole, since the check needs a player first.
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
        // The WaifuSupport section sits between the color line and the translated lines; super
        // runs last, so its lines come after all of these.
        WaifuSupport.appendTooltip(tooltipComponents, "nami");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nami_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.nami_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
