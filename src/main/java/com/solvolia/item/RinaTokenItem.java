/*
 * Turns a right-click on a block into summoning one Rina companion owned by the clicking player,
 * and refuses if that player already has a living one close by. The logic runs only on the server.
 * It looks for an alive RinaEntity owned by the player, then creates one from the registered type.
 * The entity is placed on the clicked face, bound to the player and added to the world, and a
 * sound and two particle bursts follow. The token is used only after a spawn and only for players
 * outside creative. The tooltip ends its own lines with a fixed gray line before the base item's
 * text.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.RinaEntity;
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

public class RinaTokenItem extends class_1792 {

    public RinaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Clients return here, so only the server creates and adds the entity.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The area checked is the player's hitbox extended by 128 blocks on each side. Dead
            // entities, or entities owned by someone else, are filtered out, so only this player's
            // living Rina stops the summon.
            List<RinaEntity> existing = level.method_8390(RinaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.rina_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The spawn block is the one sharing the clicked face. Clicking the west face of (-4, 12,
        // 3) gives (-5, 12, 3), and the entity lands at (-4.5, 12, 3.5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        RinaEntity entity = ModEntities.RINA_ENTITY.get().method_5883(level);
        if (entity != null) {
            // The entity copies the player's yaw, or uses 0 without a player, and always has zero
            // pitch.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0.0F, 0.0F);
            if (player != null) {
                // The owner is set before the entity joins the world. A null player leaves it
                // ownerless and does not consume the token.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.rina_token.2"), true);
            }
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                    class_3419.field_15248, 1.0F, 1.2F);
            if (level instanceof class_3218 sl) {
                // The first burst is 2 particles with no speed. The second is 12 particles at 1.2
                // blocks that spread outward.
                sl.method_14199(class_2398.field_17909,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                        2, 0.2, 0.5, 0.2, 0.0);
                sl.method_14199(class_2398.field_11224,
                        spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3);
            }
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        // A null from the entity type ends here with a failed use.
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                                 List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.rina_token.3"));
        // This is a literal line, not a translation key; §8 colors it dark gray.
        tooltipComponents.add(class_2561.method_43470("§8Ribbon Lash · Silk Shield · Waltz of the Weaver"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
