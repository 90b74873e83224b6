/*
 * Turns a token used on a block into one MeguminEntity linked to the player, unless one is already
 * linked to them nearby. State moves one way through method_7884. The level is read from the
 * context and the owner check stops early on a match. Otherwise the entity is built, placed,
 * linked, added, and marked by a sound and particles before the stack shrinks. The tooltip adds a
 * colour line, one translated key and one fixed line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MeguminEntity;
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

public class MeguminTokenItem extends class_1792 {

    public MeguminTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // field_5812 is the only result while level.field_9236 is true; nothing is searched,
        // spawned or used up in that case.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The query spans the player's method_5829 box plus 128 in each direction and keeps
            // only entities whose method_6139 equals this player's method_5667, so entities linked
            // to other players never block the summon.
            List<MeguminEntity> existing = level.method_8390(
                MeguminEntity.class,
                player.method_5829().method_1014(128),
                m -> m.method_5805() && player.method_5667().equals(m.method_6139())
            );
            // An empty list is the only way forward; otherwise the .1 key is shown and field_5814
            // returned before any entity is created.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.megumin_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        MeguminEntity megumin = ModEntities.MEGUMIN.get().method_5883(level);
        if (megumin != null) {
            // The 0.5 offsets put the entity in the middle of the block, e.g. block x 7 and z 12
            // become 7.5 and 12.5; y is used unchanged.
            megumin.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);

            if (player != null) {
                megumin.method_6170(player);
                player.method_7353(
                    class_2561.method_43471("message.solvolia.megumin_summoned"), true);
            }

            // The entity is added only after its position, yaw and owner are set.
            level.method_8649(megumin);

            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0F, 1.2F);

            if (level instanceof class_3218 serverLevel) {
                // Two bursts at y+1 and y+1.2: 24 particles with last argument 0.15, then 16 with
                // 0.2.
                serverLevel.method_14199(class_2398.field_11240,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                    24, 0.4, 0.6, 0.4, 0.15);
                serverLevel.method_14199(class_2398.field_11215,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.2);
            }

            // Creative-mode players keep the token
            if (player != null && !player.method_31549().field_7477) {
                // Exactly one token is removed per successful summon; with no player or with
                // field_7477 set the stack is left as is.
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx, List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.ROJO);
        tooltip.add(class_2561.method_43471("item.solvolia.megumin_token.2"));
        // Unlike the other lines, this one is built with method_43470 from fixed text, not from a
        // translation key.
        tooltip.add(class_2561.method_43470("§8Explosion Magic · Charm · Bakuretsu Hurication"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
