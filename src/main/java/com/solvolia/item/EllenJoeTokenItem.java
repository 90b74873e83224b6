/*
 * Lets a player summon an Ellen Joe entity by using the token on a block. It refuses while the
 * player already owns a living one within 128 blocks of their bounding box in each direction. On
 * success the entity is centred in the cell beside the clicked face, made the player's, and
 * spawned with two sounds and two particle effects. One token is consumed for non-creative
 * players. The tooltip gives a gray color line, a translated line and a fixed literal line. Unlike
 * the message keys some sibling tokens use, both the refusal and the summon notice come from this
 * token's own numbered keys.
 */
package com.solvolia.item;

import com.solvolia.color.ColorTooltip;
import com.solvolia.color.WaifuColor;
import com.solvolia.entity.EllenJoeEntity;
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
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;

/**
 * Token de invocación — Ellen Joe.
 */
public class EllenJoeTokenItem extends class_1792 {

    public EllenJoeTokenItem(class_1792.class_1793 properties) {
        super(properties);
    }

    @Override
    public class_1269 method_7884(class_1838 context) {
        class_1937 level = context.method_8045();
        // The client leaves at once, so the duplicate check and spawn run only on the server.
        if (level.field_9236) return class_1269.field_5812;

        class_1657 player = context.method_8036();

        // Verificar si el jugador ya tiene una Ellen Joe viva cerca
        if (player != null) {
            // Growing the player's box by 128 on each side gives a search region 256 blocks wider
            // than the player along each axis.
            class_238 searchArea = player.method_5829().method_1014(128.0D);
            List<EllenJoeEntity> existing = level.method_8390(
                    EllenJoeEntity.class,
                    searchArea,
                    e -> e.method_5805() && player.method_5667().equals(e.method_6139())
            );

            if (!existing.isEmpty()) {
                player.method_7353(class_2561.method_43471("item.solvolia.ellen_joe_token.1"), true);
                return class_1269.field_5814;
            }
        }

        class_2338 clickedPos = context.method_8037();
        class_2350 face = context.method_8038();
        // For example, clicking the east face of (5, 64, 5) yields (6, 64, 5), and the entity
        // stands at (6.5, 64, 5.5).
        class_2338 spawnPos = clickedPos.method_10093(face);

        EllenJoeEntity ellenJoe = ModEntities.ELLEN_JOE.get().method_5883(level);
        if (ellenJoe != null) {
            ellenJoe.method_5808(
                    spawnPos.method_10263() + 0.5,
                    spawnPos.method_10264(),
                    spawnPos.method_10260() + 0.5,
                    player != null ? player.method_36454() : 0f, 0f);

            if (player != null) {
                ellenJoe.method_6170(player);
                player.method_7353(class_2561.method_43471("item.solvolia.ellen_joe_token.2"), true);
            }

            level.method_8649(ellenJoe);
            // Two sounds play at the spawn cell: the first at volume 1.2 and pitch 1.4, the second
            // at volume 1.5 and pitch 1.0.
            level.method_8396(null, spawnPos, class_3417.field_15081, class_3419.field_15248, 1.2f, 1.4f);
            level.method_8396(null, spawnPos, class_3417.field_27849, class_3419.field_15248, 1.5f, 1.0f);

            if (level instanceof class_3218 serverLevel) {
                // The first burst sends 25 particles at 1.0 above the feet with speed 0.05. The
                // second sends just 2 with a tight 0.1 spread and no speed.
                serverLevel.method_14199(class_2398.field_28013, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 25, 0.4, 0.6, 0.4, 0.05);
                serverLevel.method_14199(class_2398.field_17909, spawnPos.method_10263() + 0.5, spawnPos.method_10264() + 1.0, spawnPos.method_10260() + 0.5, 2, 0.1, 0.1, 0.1, 0.0);
            }

            // With no player, or in creative mode, the stack keeps its count.
            if (player != null && !player.method_31549().field_7477) {
                context.method_8041().method_7934(1);
            }

            return class_1269.field_21466;
        }
        return class_1269.field_5814;
    }

    @Override
    public void method_7851(class_1799 stack, class_1792.class_9635 context, List<class_2561> tooltipComponents, class_1836 tooltipFlag) {
        ColorTooltip.append(tooltipComponents, WaifuColor.GRIS);
        tooltipComponents.add(class_2561.method_43471("item.solvolia.ellen_joe_token.3"));
        // This line is literal text rather than a translation key, so it is the same in every
        // language. The section-sign code 8 colors it dark gray.
        tooltipComponents.add(class_2561.method_43470("§8Victoria Housekeeping Co."));
        super.method_7851(stack, context, tooltipComponents, tooltipFlag);
    }
}
