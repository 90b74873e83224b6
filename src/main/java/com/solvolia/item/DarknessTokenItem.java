/*
 * Creates a player-owned companion at a clicked block, allowing at most one living companion of
 * this type per owner in the area around the player. The work happens only on the server: an owner
 * check, entity creation and placement, owner assignment and spawning. It then plays a sound,
 * emits two particle bursts of its own kinds, and removes one token unless the player is in
 * creative mode. The tooltip shows a colored header, a translated line and a literal line.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.DarknessEntity;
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
 * Token that summons a Darkness companion owned by the player.
 * Only one living companion per player is allowed nearby.
 */
public class DarknessTokenItem extends class_1792 {

    public DarknessTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client returns success immediately, so the duplicate check and spawning run only on
        // the server side.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            List<DarknessEntity> existing = level.method_8390(
                    DarknessEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.darkness_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        DarknessEntity entity = ModEntities.DARKNESS.get().method_5883(level);
        // A null entity aborts with failure before any owner, sound or item change.
        if (entity == null) return class_1269.field_5814;

        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.darkness_summoned"), true);
        }

        level.method_8649(entity);

        // Summon sound
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

        if (level instanceof class_3218 serverLevel) {
            // This burst sends 20 particles of the first kind at speed 0.2, spread 0.4, 0.6 and
            // 0.4 blocks around a point one block above the spawn block's base.
            serverLevel.method_14199(class_2398.field_11215,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    20, 0.4, 0.6, 0.4, 0.2);
            // The second burst sends 14 particles of a second kind at 1.2 blocks up, with the same
            // spread but slower, at speed 0.1.
            serverLevel.method_14199(class_2398.field_11205,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    14, 0.4, 0.6, 0.4, 0.1);
        }

        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.MARRON);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.darkness_token.2"));
        // This literal text has a section-sign formatting prefix and reads the same in every
        // language, shown after the translated line.
        tooltipComponents.add(class_2561.method_43470("§8Crusader Slash · Shield Bash · Wild Flurry (misses)"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
