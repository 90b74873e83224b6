/*
 * Spawns a player-owned companion at a clicked block face on the server, allowing one per owner
 * within range. The use handler filters nearby entities of this type by owner and by whether they
 * are alive. An empty result lets it create the entity, center it on the neighbouring block facing
 * where the player faces, set the owner and spawn it. It then plays a sound, emits two particle
 * bursts, and decrements the stack unless the player is in creative mode.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ClaretEntity;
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
 * Token that summons a Claret companion owned by the player.
 * Only one living companion per player is allowed nearby.
 */
public class ClaretTokenItem extends class_1792 {

    public ClaretTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();
        if (player != null) {
            List<ClaretEntity> existing = level.method_8390(
                    ClaretEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.claret_token.1"), true);
                // Failing here leaves the token in hand and spawns nothing, and the action-bar
                // message is the only feedback.
                return class_1269.field_5814;
            }
        }

        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());
        ClaretEntity entity = ModEntities.CLARET.get().method_5883(level);
        if (entity == null) return class_1269.field_5814;

        // When no player made the use, the yaw falls back to 0 instead of copying the player's.
        entity.method_5808(spawnPos.method_10263() + 0.5, spawnPos.method_10264(), spawnPos.method_10260() + 0.5,
                player != null ? player.method_36454() : 0f, 0f);

        if (player != null) {
            entity.method_6170(player);
            player.method_7353(
                    class_2561.method_43471("message.solvolia.claret_summoned"), true);
        }

        level.method_8649(entity);

        // Summon sound
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);

        // Summon particles
        if (level instanceof class_3218 serverLevel) {
            // Each burst is centered above the spawn block. This one sends 16 particles spread
            // 0.4, 0.6 and 0.4 blocks on x, y and z at speed 0.05, and the second sends 12
            // particles slightly higher at speed 0.3.
            serverLevel.method_14199(class_2398.field_11207,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    16, 0.4, 0.6, 0.4, 0.05);
            serverLevel.method_14199(class_2398.field_11224,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    12, 0.4, 0.6, 0.4, 0.3);
        }

        if (player != null && !player.method_31549().field_7477) {
            context.method_8041().method_7934(1);
        }

        // This is reached only after the entity was spawned and the effects were sent.
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.ROJO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.claret_token.2"));
        // This literal, untranslated line follows the translated one. Lines appear in the order
        // added here, before anything the superclass appends.
        tooltipComponents.add(class_2561.method_43470("§8Bloodbloom Oath - Four Strikes · Bloodbloom Oath - Secret Forging Techniques · Bloodbloom Oath - Trial After Trial"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
