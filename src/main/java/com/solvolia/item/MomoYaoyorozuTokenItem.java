/*
 * Summons a MomoYaoyorozuEntity from a block right-click, one per owner within range, and writes
 * the item's tooltip. method_7884 exits at once on the client. On the server it first scans a
 * 128-block margin around the player for a living MomoYaoyorozuEntity they own and refuses if one
 * is there. Otherwise it places a new entity on the block adjacent to the clicked face, makes the
 * player its owner, adds it to the level, plays a sound and particles, and charges one token
 * outside creative mode. The tooltip starts with a WaifuColor.ROJO line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MomoYaoyorozuEntity;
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

/**
 * Momo Yaoyorozu Token.
 */
public class MomoYaoyorozuTokenItem extends class_1792 {

    public MomoYaoyorozuTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        // Without a player there is no owner to compare against, so the duplicate check is skipped
        // and the spawn goes ahead.
        if (player != null) {
            List<MomoYaoyorozuEntity> existing = level.method_8390(MomoYaoyorozuEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            // Any match is enough to refuse. The translated .1 key is sent as an overlay message
            // and nothing is spawned.
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.momo_yaoyorozu_token.1"), true);
                return class_1269.field_5814;
            }
        }

        // The target is the clicked block moved one step toward the clicked face, so clicking the
        // east side of (5, 64, 5) gives (6, 64, 5).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        MomoYaoyorozuEntity entity = ModEntities.MOMO_YAOYOROZU.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // Adding 0.5 to X and Z centres the entity on that block: (6.5, 64, 5.5) in the example.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);
        if (player != null) {
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.momo_yaoyorozu_summoned"), true);
        }
        // The entity is positioned and owned before it is added, so it enters the level in its
        // final state.
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        // Particles are sent only when the level is a class_3218. The burst centres are 1 and 1.2
        // blocks above the spawn floor.
        if (level instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3);
        }
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);
        // field_21466 is returned only after a successful spawn.
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.momo_yaoyorozu_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.momo_yaoyorozu_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
