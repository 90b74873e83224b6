/*
 * Summons one owned Lucy Heartfilia entity when the token is used on a block, and adds lines to
 * the token's tooltip. The server rejects the use if a living one owned by the user is already
 * near them. If not, the entity is created on the side of the clicked block, tied to the user, and
 * added to the world with a sound and particles. The token is spent unless the user is in creative
 * mode or absent.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.LucyHeartfiliaEntity;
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

public class LucyHeartfiliaTokenItem extends class_1792 {

    public LucyHeartfiliaTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // On the client the method returns success at once; only the server creates and spawns the
        // entity.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // The query covers the user's bounding box grown 128 blocks in each direction, and
            // keeps only alive entities whose owner UUID equals the user's.
            List<LucyHeartfiliaEntity> existing = level.method_8390(
                    LucyHeartfiliaEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // If one is present, key .1 is shown on the action bar and failure returned, so the
            // token is kept.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.lucy_heartfilia_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // Using the east face of block (-2, 60, 8) puts the spawn block at (-1, 60, 8).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        LucyHeartfiliaEntity lucy = ModEntities.LUCY_HEARTFILIA.get().method_5883(level);
        // Creation may return null; then no entity, sound or particles appear, the token is kept
        // and failure is returned.
        if (lucy != null) {
            // Centring adds 0.5 to x and z, so (-1, 60, 8) becomes (-0.5, 60, 8.5); yaw copies the
            // user, or is 0 without one.
            lucy.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // Without a user the entity gets no owner here, and no player's duplicate check will
            // ever match it.
            if (player != null) {
                lucy.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.lucy_heartfilia_summoned"),
                        true
                );
            }

            level.method_8649(lucy);

            // With no player excluded, all nearby players hear the sound at volume 1 and pitch
            // 1.2.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.2f
            );

            // The first burst has 16 particles at speed 0.05 at 1.0 block up; the second has 12 at
            // speed 0.3 at 1.2 blocks up.
            if (level instanceof class_3218 serverLevel) {
                serverLevel.method_14199(
                        class_2398.field_11207,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.0,
                        spawnPos.method_10260() + 0.5,
                        16, 0.4, 0.6, 0.4, 0.05
                );
                serverLevel.method_14199(
                        class_2398.field_11224,
                        spawnPos.method_10263() + 0.5,
                        spawnPos.method_10264() + 1.2,
                        spawnPos.method_10260() + 0.5,
                        12, 0.4, 0.6, 0.4, 0.3
                );
            }

            // A non-creative user loses one token; creative users and player-less uses keep it.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }

        return class_1269.field_5814;
    }

    /**
     * Tooltip order is the ColorTooltip entry, keys .2 and .3, then the base class's own lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.AMARILLO);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucy_heartfilia_token.2"));
        tooltipComponents.add(class_2561.method_43471("item.solvolia.lucy_heartfilia_token.3"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
