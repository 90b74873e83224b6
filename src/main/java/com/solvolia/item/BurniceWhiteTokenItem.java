/*
 * Summons one Burnice White companion owned by the player when this item is used on a block, with
 * all work done on the server. A use is refused while the player already owns a living one nearby.
 * Otherwise it creates the entity beside the clicked face, sets its owner, adds it to the world,
 * plays two sounds, sprays two particle bursts and takes one item unless the player is in creative
 * mode. The tooltip passes the list and a colour to ColorTooltip.append, then adds two lines
 * before the base item's lines.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BurniceWhiteEntity;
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
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

public class BurniceWhiteTokenItem extends class_1792 {

    public BurniceWhiteTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client stops here with a success result, so checking, spawning and item use run
        // once, on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Only living entities whose owner UUID equals the player's count, searched within the
            // player's box grown by 128 blocks each way; one farther off does not block a second
            // summon.
            List<BurniceWhiteEntity> existing = level.method_8390(BurniceWhiteEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.burnice_white_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        // Example: clicking the top of block (10, 64, -3) gives spawn block (10, 65, -3), and the
        // +0.5 below centres the entity at x 10.5, z -2.5.
        class_2338 spawnPos = clickedPos.method_10093(face);

        BurniceWhiteEntity burniceWhite = ModEntities.BURNICE_WHITE.get().method_5883(level);
        if (burniceWhite != null) {
            burniceWhite.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);

            if (player != null) {
                burniceWhite.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.burnice_white_token.2"), true);
            }

            level.method_8649(burniceWhite);

            // A null player argument means the sound plays for everyone nearby, the user included.
            level.method_8396(null, spawnPos, class_3417.field_15013,
                    class_3419.field_15248, 1.2f, 1f);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1f, 1.2f);

            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_11240,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        25, 0.4, 0.6, 0.4, 0.05);
                sl.method_14199(class_2398.field_11239,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        6, 0.2, 0.4, 0.2, 0.05);
            }

            if (player != null && !player.method_31549().field_7477)
                context.method_8041().method_7934(1);

            return class_1269.field_21466;
        }

        // Reached only when entity creation returned null, so nothing is spawned or consumed.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.burnice_white_token.3"));
        tooltipComponents.add(class_2561.method_43470("§8Sons of Calydon"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
