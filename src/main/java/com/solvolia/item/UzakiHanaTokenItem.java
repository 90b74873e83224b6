/*
 * Spawns a companion owned by the user beside the clicked block face and describes it in the
 * tooltip. Server-side use first rejects the summon when a living entity of this class owned by
 * the same player is within 128 blocks. It then creates, positions, owns and spawns the entity,
 * followed by a sound, two particle bursts and removal of one item outside creative mode. On the
 * client it just returns success.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.UzakiHanaEntity;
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

public class UzakiHanaTokenItem extends class_1792 {

    public UzakiHanaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns success straight away; all world changes happen on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Looks for living entities of this class owned by this player inside the player's box
            // grown by 128 blocks on each side.
            List<UzakiHanaEntity> existing = level.method_8390(
                    UzakiHanaEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // On a duplicate the player sees an action-bar message and the item is kept.
                player.method_7353(class_2561.method_43471("item.solvolia.uzaki_hana_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The new entity goes in the block across the clicked face. Clicking the east side of (5,
        // 60, 5) gives (6, 60, 5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        UzakiHanaEntity entity = ModEntities.UZAKI_HANA.get().method_5883(level);
        // A null from creation fails the use before anything is consumed.
        if (entity == null) return class_1269.field_5814;

        // Centres the entity on the block, turning (6, 60, 5) into (6.5, 60, 5.5). It faces the
        // player's yaw, or 0 with no player, at zero pitch.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Setting the owner before spawning links the entity to the player for later duplicate
            // checks.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.uzaki_hana_summoned"), true);
        }

        level.method_8649(entity);
        // A null player here excludes no listener; volume 1.0, pitch 1.2.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // Sends 16 particles one block up with speed 0.05, then 12 at 1.2 blocks with speed
            // 0.3.
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // Creative players and uses without a player keep the item.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Tooltip lines are added in this order: colour line, WaifuSupport's lines for the
        // "uzaki_hana" key, two translated lines, then the base item's lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        WaifuSupport.appendTooltip(tooltipComponents, "uzaki_hana");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.uzaki_hana_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.uzaki_hana_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
