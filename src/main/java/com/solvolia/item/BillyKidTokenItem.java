/*
 * Summons a BillyKidEntity owned by the player when the token is used on a block, and allows only
 * one living copy per owner nearby. method_7884 does all its work on the server. It rejects the
 * use if the player already owns a live Billy Kid within 128 blocks. Otherwise it spawns a new one
 * on the clicked face, binds it to the player and adds it to the level. It plays a sound and two
 * particle bursts, then takes a token unless the player's field_7477 flag is set. method_7851 adds
 * a colour line, a translated line and a literal line to the tooltip.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.BillyKidEntity;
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

public class BillyKidTokenItem extends class_1792 {

    public BillyKidTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The early return on the client means the remaining steps run once, on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // An entity counts only if it is alive and its owner UUID equals this player's. A null
            // player skips the check entirely, so nothing limits spawns without a player.
            List<BillyKidEntity> existing = level.method_8390(
                BillyKidEntity.class, player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.billy_kid_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // This offsets one block from the clicked position toward the clicked side. Using the east
        // face of x 5 puts the entity at x 6.
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        BillyKidEntity entity = ModEntities.BILLY_KID.get().method_5883(level);
        if (entity != null) {
            // The +0.5 on x and z centres it in that block. Yaw comes from the player, or 0 when
            // there is none, and pitch is always 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.billy_kid_token.2"), true);
            }
            // The owner is already set by this point, so the entity joins the level bound to the
            // player.
            level.method_8649(entity);
            level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);
            // The first burst is 2 particles with a tight spread and no speed, 1 block up. The
            // second is 12 particles, wider and faster, 1.2 blocks up.
            if (level instanceof class_3218 sl) {
                sl.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0);
                sl.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }
            // The item shrinks by one only on this success path. A null entity returns field_5814
            // with the stack untouched.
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
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.billy_kid_token.3"));
        // A literal string with the §8 colour code, added as is and not translated.
        tooltipComponents.add(class_2561.method_43470("§8Full Firepower · Whirlwind Gambade · Starlight, My Starlight"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
