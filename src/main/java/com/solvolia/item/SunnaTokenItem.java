/*
 * Gives the player a single owned Sunna companion when this token is used on a block. The server
 * alone runs the logic. It refuses if a living Sunna owned by the player is within range.
 * Otherwise it places a new one beside the clicked face, makes the player its owner, spawns it,
 * plays a sound and particles, and uses up one token for players who cannot build instantly.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.SunnaEntity;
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

public class SunnaTokenItem extends class_1792 {

    public SunnaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // Client-side use does nothing beyond reporting success. The server repeats the call and
        // does the work.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Finds living entities of this type owned by the player, up to 128 blocks beyond the
            // player's bounding box. A single match is enough to refuse.
            List<SunnaEntity> existing = level.method_8390(SunnaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.sunna_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The clicked block shifted one step along the clicked face. The north face of (7, 65, 7)
        // gives (7, 65, 6).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        SunnaEntity entity = ModEntities.SUNNA.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // The entity is centered on the block horizontally, at the block's bottom height, and
        // turned to the player's yaw.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0.0F, 0.0F);

        if (player != null) {
            // Ownership comes before insertion, so the owner scan sees this entity on the next
            // use.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.sunna_summoned"), true);
        }

        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0F, 1.2F);
        if (level instanceof class_3218 serverLevel) {
            // Two bursts: 16 particles at one block up with a small speed, then 12 at 1.2 blocks
            // with speed 0.3.
            serverLevel.method_14199(
                class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05
            );
            serverLevel.method_14199(
                class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3
            );
        }

        // A missing player or an instant-building player leaves the stack unchanged.
        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.sunna_token.2"));
        // Literal text with a formatting code, kept in English whatever the language setting.
        tooltipComponents.add(class_2561.method_43470("§8Mischief Meteor Hammer · Bubblegum Barrage · Smash It All!"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
