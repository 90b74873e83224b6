/*
 * Spawns a companion owned by the user on the block face that was used, and supplies the item's
 * tooltip. The server checks for an existing living instance owned by the same player within 128
 * blocks and stops there if one exists. Otherwise it places, owns and spawns the new entity, plays
 * two sounds and sends two particle bursts. One item is used up for players outside creative mode.
 * The client side only returns success and changes nothing.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.UkinamiYuzuhaEntity;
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
import net.minecraft.class_2350;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * UkinamiYuzuhaTokenItem — Item consumible para invocar a Ukinami Yuzuha
 * como entidad seguidora en el mundo.
 */
public class UkinamiYuzuhaTokenItem extends class_1792 {

    public UkinamiYuzuhaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level  = context.method_8045();
        // Returning early on the client keeps entity creation, sounds and item use on the server
        // only.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // ── Prevención de duplicados — máximo 1 instancia activa por jugador ──
        // Si ya existe una instancia activa, la mantiene y no duplica.
        if (player != null) {
            // The search box is the player's bounding box widened by 128 blocks in each direction.
            // Only living entities whose owner UUID equals the player's count.
            List<UkinamiYuzuhaEntity> existing = level.method_8390(
                    UkinamiYuzuhaEntity.class,
                    player.method_5829().method_1014(128),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            if (!existing.isEmpty()) {
                // A duplicate yields an action-bar message and a failed result; the stack is
                // untouched.
                player.method_7353(class_2561.method_43471("item.solvolia.ukinami_yuzuha_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face       = context.method_8038();
        // Offsetting by the clicked face puts the entity in the air block next to it. Using the
        // north side of (0, 70, 0) gives (0, 70, -1).
        class_2338 spawnPos   = clickedPos.method_10093(face);

        UkinamiYuzuhaEntity yuzuha = ModEntities.UKINAMI_YUZUHA.get().method_5883(level);
        // If the entity type cannot create an instance, the use fails without consuming the token.
        if (yuzuha == null) return class_1269.field_5814;

        // The entity takes the player's yaw so it faces the same way; without a player it uses 0.
        float spawnYaw = player != null ? player.method_36454() : 0f;
        // Centring with 0.5 on x and z turns (0, 70, -1) into (0.5, 70, -0.5). The y coordinate
        // stays at the block's floor.
        yuzuha.method_5808(
                spawnPos.method_10263() + 0.5,
                spawnPos.method_10264(),
                spawnPos.method_10260() + 0.5,
                spawnYaw, 0f
        );

        if (player != null) {
            // Ownership is assigned before spawning, which is what lets the next use find this
            // entity as a duplicate.
            yuzuha.method_6170(player);
            player.method_7353(class_2561.method_43471("item.solvolia.ukinami_yuzuha_token.2"), true);
        }

        level.method_8649(yuzuha);
        // Both sounds pass a null player, so every nearby listener hears them. The first uses
        // volume 1.0 and pitch 1.2, the second volume 1.5 and pitch 1.0.
        level.method_8396(null, spawnPos, class_3417.field_14709,
                class_3419.field_15248, 1.0f, 1.2f);
        level.method_8396(null, spawnPos, class_3417.field_26980,
                class_3419.field_15248, 1.5f, 1.0f);

        if (level instanceof class_3218 serverLevel) {
            // The first burst sends only 2 particles with tight spread and zero speed. The second
            // sends 15 with wider spread 0.6, 0.8, 0.6 and speed 0.1.
            serverLevel.method_14199(class_2398.field_17909,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5,
                    2, 0.2, 0.5, 0.2, 0.0);
            serverLevel.method_14199(class_2398.field_11205,
                    spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.2, spawnPos.method_10260() + 0.5,
                    15, 0.6, 0.8, 0.6, 0.1);
        }

        // Consumir el token (1 uso)
        if (player != null && !player.method_31549().field_7477)
            context.method_8041().method_7934(1);

        // The consume result is returned after every successful summon, including creative ones
        // where the stack is kept.
        return class_1269.field_21466;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        // Adds the ColorTooltip line for this colour first, then one translated line, then the
        // base item's lines.
        ColorTooltip.append(tooltipComponents, WaifuColor.VERDE);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ukinami_yuzuha_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
