/*
 * Defines an item whose method_7884 override places one AliceEntity bound to the player in the
 * block next to the clicked face. It runs only when level.field_9236 is false, and it refuses if
 * that player already owns a matching AliceEntity within 128 of their method_5829 box. The entity
 * is positioned, linked with method_6170 and added via method_8649, then a sound and two
 * method_14199 bursts follow. One item is used up unless the player has field_7477. method_7851
 * writes the color line, a keyed line and one literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.AliceEntity;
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

public class AliceTokenItem extends class_1792 {
    public AliceTokenItem(class_1792.class_1793 props) {
        super(props);
    }

    @Override
    public class_1269 method_7884(class_1838 ctx) {
        class_1937 level = ctx.method_8045();
        // A true field_9236 returns field_5812 immediately, so every effect below happens only
        // when it is false.
        if (level.field_9236) return class_1269.field_5812;
        class_1657 player = ctx.method_8036();
        if (player != null) {
            // The predicate keeps entities passing method_5805 whose method_6139 matches the
            // player's method_5667, so only this player's own AliceEntity counts. Any match yields
            // the keyed message and field_5814 with the token kept.
            List<AliceEntity> nearby = level.method_8390(AliceEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!nearby.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.alice_token.1"), true);
                return class_1269.field_5814;
            }
        }
        class_2338 pos = ctx.method_8037().method_10093(ctx.method_8038());
        AliceEntity e = ModEntities.ALICE.get().method_5883(level);
        // If the type returns null the method fails before any placement or stack change.
        if (e == null) return class_1269.field_5814;
        // The +0.5 on x and z centers the entity on the block, so pos (-4, 70, 8) gives (-3.5, 70,
        // 8.5). With no player both angles are 0f.
        e.method_5808(pos.method_10263() + 0.5, pos.method_10264(), pos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);
        // No player means the entity is left unlinked, no message is sent, and the check below
        // leaves the stack untouched.
        if (player != null) {
            e.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.alice_summoned"), true);
        }
        level.method_8649(e);
        level.method_8396(null, pos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        // The bursts sit 1.0 and 1.2 above the block floor and run only for a class_3218, so other
        // level types skip just this part.
        if (level instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207,
                pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05);
            sl.method_14199(class_2398.field_11224,
                pos.method_10263() + 0.5, pos.method_10264() + 1.2, pos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3);
        }
        if (player != null && !player.method_31549().field_7477) ctx.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 ctx,
            List<class_2561> tooltip, class_1836 flag) {
        ColorTooltip.append(tooltip, WaifuColor.ROSA);
        tooltip.add(class_2561.method_43471("item.solvolia.alice_token.2"));
        // This line is a fixed string passed to method_43470 rather than a key, so the text is the
        // same in every language setting.
        tooltip.add(class_2561.method_43470("§8Celestial Overture · Aurora Thrust - Northern/Southern Cross · Starfall Finale"));
        super.method_7851(stack, ctx, tooltip, flag);
    }
}
