/*
 * Right-clicking a block with this item summons one MitsuriKanrojiEntity owned by the player, and
 * the item shows a pink-tagged tooltip. method_7884 runs its logic only on the server. When a
 * player is present, it first searches around them for a living MitsuriKanrojiEntity they own and
 * stops with an overlay message if it finds one. Otherwise the new entity is positioned on the
 * block beside the clicked face, given its owner, spawned and marked with a sound and particles.
 * The player then pays one token unless in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.MitsuriKanrojiEntity;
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
 * Mitsuri Kanroji Token.
 */
public class MitsuriKanrojiTokenItem extends class_1792 {

    public MitsuriKanrojiTokenItem(class_1792.class_1793 properties) { super(properties); }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            // Entities that are dead or owned by someone else do not count, so another player's
            // companion nearby never blocks this summon.
            List<MitsuriKanrojiEntity> existing = level.method_8390(MitsuriKanrojiEntity.class,
                player.method_5829().method_1014(128),
                e -> e.method_5805() && player.method_5667().equals(e.method_6139()));
            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.mitsuri_kanroji_token.1"), true);
                // field_5814 is returned before anything is spawned or consumed, so a refused use
                // costs no token.
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        MitsuriKanrojiEntity entity = ModEntities.MITSURI_KANROJI.get().method_5883(level);
        // method_5883 can return null. The use then fails without sound, particles or cost.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
            player != null ? player.method_36454() : 0f, 0f);
        if (player != null) {
            // The owner is set before method_8649 adds the entity to the level. A later use
            // therefore finds it through the owner check above.
            entity.method_6170(player);
            player.method_7353(class_2561.method_43471("message.solvolia.mitsuri_kanroji_summoned"), true);
        }
        // The sound and particles follow the spawn and use spawnPos, so they play at the block
        // where the entity appeared.
        level.method_8649(entity);
        level.method_8396(null, spawnPos, class_3417.field_14709, class_3419.field_15248, 1.0f, 1.2f);
        if (level instanceof class_3218 serverLevel) {
            // The first burst is 16 particles spread 0.4, 0.6, 0.4 around a point one block above
            // the floor at speed 0.05. The second is 12 particles 1.2 up at speed 0.3.
            serverLevel.method_14199(class_2398.field_11207,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1, spawnPos.method_10260() + 0.5,
                16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                12, 0.4, 0.6, 0.4, 0.3);
        }
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROSA);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.mitsuri_kanroji_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.mitsuri_kanroji_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
