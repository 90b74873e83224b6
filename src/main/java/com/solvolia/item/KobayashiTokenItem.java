/*
 * Spawns a KobayashiEntity from this token, allowing one per owning player nearby, and builds the
 * token's tooltip. method_7884 returns field_5812 at once when the level has field_9236 set.
 * Otherwise it checks for an existing owned entity, then creates, positions and binds a new one,
 * adds it to the level and follows with a sound, particles and a stack reduction.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.KobayashiEntity;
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

public class KobayashiTokenItem extends class_1792 {

    public KobayashiTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // The lambda reads player.method_5667(), which is why the whole search sits inside the
            // null check. Only entities inside the player's box widened by 128.0 are counted.
            List<KobayashiEntity> existing = level.method_8390(KobayashiEntity.class,
                player.method_5829().method_1014(128.0),
                entity -> entity.method_5805() && player.method_5667().equals(entity.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.kobayashi_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        KobayashiEntity entity = ModEntities.KOBAYASHI.get().method_5883(level);
        if (entity != null) {
            // The 0.5 offsets centre the entity in the cell, so spawnPos (-4, 70, 2) becomes
            // (-3.5, 70, 2.5), and the yaw comes from the player or is 0.
            entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0, 0);
            if (player != null) {
                // Ownership is set before method_8649 so that the entity is already tied to this
                // player when it joins the level.
                entity.method_6170(player);
                player.method_7353(class_2561.method_43471("message.solvolia.kobayashi_summoned"), true);
            }
            level.method_8649(entity);

            // Sonido y partículas con identidad
            level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
            if (level instanceof class_3218 serverLevel) {
                // The particles are 16 field_11207 at 1.0 above the base with speed 0.05, then 12
                // field_11224 at 1.2 above with speed 0.3, both with spread 0.4, 0.6, 0.4.
                serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
            }

            // One token is consumed only when a player exists and their field_7477 flag is false.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }
            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.NARANJA);
        // WaifuSupport.appendTooltip is called between the color line and the two translated
        // lines, so anything it appends for "kobayashi" appears between them.
        WaifuSupport.appendTooltip(tooltipComponents, "kobayashi");
        tooltipComponents.add(class_2561.method_43471("item.solvolia.kobayashi_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.kobayashi_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
