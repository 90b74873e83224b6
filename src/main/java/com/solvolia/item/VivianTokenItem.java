/*
 * Spawns a companion owned by the user against the face of a used block and writes its tooltip.
 * Server-side use refuses a second summon while a living entity of this class owned by the same
 * player is within 128 blocks. Otherwise it creates the entity, centres it in the adjacent block,
 * sets its owner and spawns it. A sound, two particle bursts and removal of one item outside
 * creative mode follow. The client side just returns success.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.VivianEntity;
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

public class VivianTokenItem extends class_1792 {

    public VivianTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client side does nothing but report success, so the entity is created on the server
        // alone.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        if (player != null) {
            // The check box extends 128 blocks beyond the player's bounding box on every side and
            // matches living entities by owner UUID.
            List<VivianEntity> existing = level.method_8390(
                    VivianEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // Returning failure here shows the action-bar message and leaves the stack
                // unchanged.
                player.method_7353(class_2561.method_43471("item.solvolia.vivian_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // Takes the block across the clicked face. The west side of (-4, 64, 7) gives (-5, 64, 7).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        VivianEntity entity = ModEntities.VIVIAN.get().method_5883(level);
        // When creation returns null the use fails with nothing consumed.
        if (entity == null) return class_1269.field_5814;

        // Centring turns (-5, 64, 7) into (-4.5, 64, 7.5). It faces the player's yaw, or 0 when
        // there is no player.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            // The owner is assigned before spawning; this is the UUID the duplicate search
            // compares.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.vivian_summoned"), true);
        }

        level.method_8649(entity);
        // The null player argument lets everyone nearby hear it, at volume 1.0 and pitch 1.2.
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // Sends 16 particles one block up at speed 0.05, then 12 at 1.2 blocks at speed 0.3,
            // with spread 0.4, 0.6, 0.4 for both.
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        // Creative players, and uses without a player, keep the token.
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // The order is the colour line, a translated line, then a literal line that starts with a
        // formatting code and is not translated. The base item's lines come last.
        ColorTooltip.append(tooltipComponents, WaifuColor.MORADO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.vivian_token.2"));
        tooltipComponents.add(class_2561.method_43470("\u00a78Feathered Strike \u00b7 Violet Requiem \u00b7 Soaring Bird's Song"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
