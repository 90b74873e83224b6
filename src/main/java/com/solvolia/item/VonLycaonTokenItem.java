/*
 * Spawns a companion owned by the user at the block face that was used and adds tooltip lines for
 * the item. On the server it declines when the player already owns a living entity of this class
 * within 128 blocks. Otherwise it creates the entity in the adjacent block, makes the player its
 * owner and adds it to the world. A sound, two particle bursts and, outside creative mode, the
 * loss of one item follow. The client only returns success.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.VonLycaonEntity;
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

public class VonLycaonTokenItem extends class_1792 {

    public VonLycaonTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Returning success on the client leaves spawning and item use to the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // Counts living entities of this class whose owner UUID is the player's, within 128
            // blocks of the player's bounding box on each axis.
            List<VonLycaonEntity> existing = level.method_8390(
                    VonLycaonEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // The duplicate message goes to the action bar, and the failed result leaves the
                // item in hand.
                player.method_7353(class_2561.method_43471("item.solvolia.von_lycaon_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block sits beyond the clicked face. The south side of (1, 50, 1) gives (1, 50,
        // 2).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        VonLycaonEntity entity = ModEntities.VON_LYCAON.get().method_5883(level);
        // If creation returns null, the use fails and the token is kept.
        if (entity == null) return class_1269.field_5814;

        // The example becomes (1.5, 50, 2.5). The entity faces the player's yaw, or 0 with no
        // player.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // Ownership is set before the entity joins the world, letting later uses detect it.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.von_lycaon_token.2"), true);
        }

        level.method_8649(entity);
        // Heard by all nearby players, since no player is excluded; volume 1.0, pitch 1.2.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // The first burst has only 2 particles with tight spread and no speed. The second has
            // 12 with spread 0.4, 0.6, 0.4 and speed 0.3.
            serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // Creative players and player-less uses keep the item.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Lines run: colour line, one translated line, an untranslated literal line prefixed with
        // a formatting code, then the base item's lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.AZUL);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.von_lycaon_token.3"));
        tooltipComponents.add(class_2561.method_43470("\u00a78Wolf's Grace \u00b7 Thrill of the Hunt \u00b7 Mission Complete"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
