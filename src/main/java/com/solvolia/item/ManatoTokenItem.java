/*
 * Lets a player summon a Manato entity they own by using the token on a block, and adds tooltip
 * text. On the server, the use fails while a living Manato owned by the user is near them.
 * Otherwise the entity is created on the clicked face's side, given the user as owner, and spawned
 * with a sound and two particle bursts. One token is spent unless the user is in creative mode or
 * there is no user.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.ManatoEntity;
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

public class ManatoTokenItem extends class_1792 {

    public ManatoTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();

        // On the client the use reports success without acting; the server does the rest.
        if (level.field_9236) {
            return class_1269.field_5812;
        }

        class_1657 player = context.method_8036();

        if (player != null) {
            // It matches living entities owned by the user inside the user's box expanded 128
            // blocks each way; anything farther off is ignored.
            List<ManatoEntity> existing = level.method_8390(
                    ManatoEntity.class,
                    player.method_5829().method_1014(128.0),
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );
            // If any is found, key .1 is shown on the action bar and failure returned, so the
            // token is kept.
            if (!existing.isEmpty()) {
                player.method_7353(
                        class_2561.method_43471("item.solvolia.manato_token.1"),
                        true
                );
                return class_1269.field_5814;
            }
        }

        // Using the west face of (4, 80, -1) gives the spawn block (3, 80, -1).
        class_2338 spawnPos = context.method_8037().method_10093(context.method_8038());

        ManatoEntity manato = ModEntities.MANATO.get().method_5883(level);
        // A null entity from creation skips spawning and token use and ends in failure.
        if (manato != null) {
            // The 0.5 offsets centre it, so (3, 80, -1) becomes (3.5, 80, -0.5); it takes the
            // user's yaw, or 0.
            manato.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f,
                    0f
            );

            // Owner and action-bar message are set only with a user present; an ownerless Manato
            // never trips the duplicate check.
            if (player != null) {
                manato.method_6170(player);
                player.method_7353(
                        class_2561.method_43471("message.solvolia.manato_summoned"),
                        true
                );
            }

            level.method_8649(manato);

            // No player is excluded, so everyone nearby hears it, at pitch 1.2.
            level.method_8396(
                    (class_1657) null,
                    spawnPos,
                    class_3417.field_14709,
                    class_3419.field_15248,
                    1f,
                    1.2f
            );

            // 16 particles at 1.0 block up with speed 0.05, then 12 at 1.2 up with speed 0.3, both
            // spread 0.4/0.6/0.4.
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
     * Lines appear as the ColorTooltip entry, key .2, a fixed literal line with the §8 formatting
     * code, then the base class's lines.
     */
    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context,
                            List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.manato_token.2"));
        tooltipComponents.add(class_2561.method_43470("§8Blazing Wind Slash · Return to Ashes - Fall · Musou Aratama"));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
