/*
 * A rotatable sleeping block in two sizes. The cot flag, fixed at construction, picks both the
 * outline shape and the height from sleepHeight, while FACING only records orientation and is
 * passed on to layDown. On the server a use looks up a waifu through findWaifu, then either lays
 * her down at this position or shows the player a translated message. The client never searches.
 */
package com.solvolia.block;

import com.solvolia.entity.AbstractWaifuEntity;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2415;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_2350;
import net.minecraft.class_3222;
import net.minecraft.class_3726;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Cama (o cuna) de waifu. Clic derecho acuesta en ella a la waifu que llevas encima o, si no, a
 * la tuya más cercana; las niñas solo duermen en la cuna (lo decide layDown).
 */
public class WaifuBedBlock extends class_2248 {

    public static final class_2753 FACING = class_2741.field_12481;

    /**
     * This value is used twice: it grows the search box around the block and, squared to 64, caps
     * the distance in findWaifu.
     */
    private static final double FIND_RADIUS = 8.0;
    /**
     * Shapes are in pixels. The bed has a full 16x16 top at 9 high; the cot is inset one pixel on
     * each side and stands 6 high, matching the two sleepHeight values.
     */
    private static final class_265 BED_SHAPE = class_2248.method_9541(0, 0, 0, 16, 9, 16);
    private static final class_265 COT_SHAPE = class_2248.method_9541(1, 0, 1, 15, 6, 15);

    private final boolean cot;

    public WaifuBedBlock(class_4970.class_2251 properties, boolean cot) {
        super(properties);
        this.cot = cot;
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11035));
    }

    public boolean isCot() {
        return cot;
    }

    /** Altura a la que queda tumbada sobre el bloque: lo alto del colchón. */
    public double sleepHeight() {
        return cot ? 6.0 / 16.0 : 9.0 / 16.0;
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING});
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        return this.method_9564().method_11657(FACING, context.method_8042().method_10153());
    }

    @Override
    protected class_2680 method_9598(class_2680 state, class_2470 rotation) {
        return state.method_11657(FACING, rotation.method_10503(state.method_11654(FACING)));
    }

    @Override
    protected class_2680 method_9569(class_2680 state, class_2415 mirror) {
        return state.method_26186(mirror.method_10345(state.method_11654(FACING)));
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        return cot ? COT_SHAPE : BED_SHAPE;
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The client only reports success; laying down happens on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        AbstractWaifuEntity waifu = findWaifu(player, level, pos);
        if (waifu == null) {
            player.method_7353(class_2561.method_43471("solvolia.bed.none_near"), true);
        } else {
            waifu.layDown((class_3222) player, pos, this, state.method_11654(FACING));
        }
        // field_21466 is returned whether or not a waifu was found, so the click counts as handled
        // either way.
        return class_1269.field_21466;
    }

    /** La waifu propia que el jugador lleva encima o, si no, la propia despierta más cercana. */
    private static @Nullable AbstractWaifuEntity findWaifu(class_1657 player, class_1937 level, class_2338 pos) {
        // A carried waifu is taken at once with only ownership checked; no distance, liveness or
        // sleep test applies to her, and the first owned one in passenger order wins.
        for (class_1297 riding : player.method_5685()) {
            if (riding instanceof AbstractWaifuEntity waifu && waifu.method_6171(player)) return waifu;
        }
        // The search box reaches 8.5 blocks per axis from the block centre, about 14.7 at its
        // corners. Yet only waifus nearer than 8 blocks get past this squared cap of 64.
        double best = FIND_RADIUS * FIND_RADIUS;
        AbstractWaifuEntity found = null;
        for (AbstractWaifuEntity waifu : level.method_8390(AbstractWaifuEntity.class,
                new class_238(pos).method_1014(FIND_RADIUS),
                entity -> entity.method_5805() && entity.method_6171(player) && !entity.method_6113())) {
            // This is the squared distance to the block centre. A waifu 3 blocks east and 4 north
            // of it gives 25, which is under 64, so she is kept.
            double dist = waifu.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
            // The strict comparison keeps the first of two equally near waifus.
            if (dist < best) {
                best = dist;
                found = waifu;
            }
        }
        return found;
    }
}
