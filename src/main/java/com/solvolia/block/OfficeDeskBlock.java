package com.solvolia.block;

import com.solvolia.entity.KobayashiEntity;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1750;
import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_2415;
import net.minecraft.class_243;
import net.minecraft.class_2470;
import net.minecraft.class_2561;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2741;
import net.minecraft.class_2753;
import net.minecraft.class_2769;
import net.minecraft.class_3726;
import net.minecraft.class_3727;
import net.minecraft.class_3965;
import net.minecraft.class_4970;

import org.jetbrains.annotations.Nullable;

/**
 * Escritorio de Kobayashi. Clic derecho sienta en él a tu Kobayashi (la que llevas
 * encima o la tuya más cercana) o, si ya hay una sentada, la levanta cuando es tuya;
 * si es de otro dueño, solo avisa de que está ocupado.
 */
public class OfficeDeskBlock extends class_2248 {

    public static final class_2753 FACING = class_2741.field_12481;

    /** Altura del asiento y desplazamiento hacia el lado de la silla. */
    private static final double SEAT_Y = 0.5;
    private static final double SEAT_OFFSET = 0.25;
    private static final double FIND_RADIUS = 8.0;

    // Formas talladas mirando al sur, en dieciseisavos de bloque.
    private static final Map<class_2350, class_265> OUTLINES = rotateShapes(class_259.method_17786(
            class_2248.method_9541(1, 0, 1, 15, 12, 8),
            class_2248.method_9541(4, 12, 2, 12, 19, 4),
            class_2248.method_9541(4.2, 0, 10, 11.8, 10, 15),
            class_2248.method_9541(4.6, 10, 13.4, 11.4, 15.4, 14.8)
    ));

    // Solo las dos primeras piezas del contorno colisionan.
    private static final Map<class_2350, class_265> COLLISIONS = rotateShapes(class_259.method_1084(
            class_2248.method_9541(1, 0, 1, 15, 12, 8),
            class_2248.method_9541(4, 12, 2, 12, 19, 4)
    ));

    /**
     * Guarda la forma del sur y la gira 90° cada vez para las otras tres direcciones
     * horizontales.
     */
    private static Map<class_2350, class_265> rotateShapes(class_265 south) {
        // Shapes are cut facing south, and the default state and the first map key are south too.
        // Each turn maps a box (x1,y1,z1,x2,y2,z2) to (1-z2, y1, x1, 1-z1, y2, x2). For example,
        // the desk top x 1..15, z 1..8 becomes x 8..15, z 1..15 in sixteenths.
        Map<class_2350, class_265> shapes = new EnumMap<>(class_2350.class);
        class_265 current = south;
        class_2350 direction = class_2350.field_11035;
        for (int turn = 0; turn < 4; turn++) {
            shapes.put(direction, current);
            class_265 rotated = class_259.method_1073();
            for (class_238 box : current.method_1090()) {
                rotated = class_259.method_1084(rotated, class_259.method_1081(
                        1 - box.field_1324, box.field_1322, box.field_1323,
                        1 - box.field_1321, box.field_1325, box.field_1320
                ));
            }
            current = rotated;
            // The next key comes from method_10170, so the box formula above must turn the same
            // way it does.
            direction = direction.method_10170();
        }
        return shapes;
    }

    /** Punto del asiento: centro de la base del bloque, desplazado hacia el lado de la silla. */
    public static class_243 seatPosition(class_2338 pos, class_2350 chairSide) {
        // For a side whose z step is +1, pos (10,64,20) gives (10.5, 64.5, 20.75).
        return class_243.method_24955(pos)
                .method_1031(chairSide.method_10148() * SEAT_OFFSET, SEAT_Y, chairSide.method_10165() * SEAT_OFFSET);
    }

    public OfficeDeskBlock(class_4970.class_2251 properties) {
        super(properties);
        this.method_9590(this.field_10647.method_11664().method_11657(FACING, class_2350.field_11035));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(new class_2769[]{FACING});
    }

    @Nullable
    @Override
    public class_2680 method_9605(class_1750 context) {
        // The desk takes the opposite of the direction given by the placement context.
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
        return OUTLINES.get(state.method_11654(FACING));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 level, class_2338 pos, class_3726 context) {
        // Kobayashi trabajando en este escritorio no choca con él.
        if (context instanceof class_3727 entityContext
                && entityContext.method_32480() instanceof KobayashiEntity kobayashi
                && kobayashi.isDeskWorking()
                && kobayashi.method_24515().equals(pos)) {
            return class_259.method_1073();
        }
        return COLLISIONS.get(state.method_11654(FACING));
    }

    @Override
    protected class_1269 method_55766(class_2680 state, class_1937 level, class_2338 pos, class_1657 player, class_3965 hitResult) {
        // The client only reports success. Seating and standing happen on the server.
        if (level.field_9236) {
            return class_1269.field_5812;
        }
        // Si ya hay alguien sentado, su dueño la levanta; los demás solo reciben aviso.
        for (KobayashiEntity occupant : level.method_8390(
                KobayashiEntity.class, new class_238(pos).method_1014(1.0), entity -> entity.method_5805() && pos.equals(entity.deskPos()))) {
            if (occupant.method_6171(player)) {
                occupant.standFromDesk();
                player.method_7353(class_2561.method_43469("solvolia.office.stood", new Object[]{occupant.method_5476()}), true);
            } else {
                player.method_7353(class_2561.method_43471("solvolia.office.occupied"), true);
            }
            return class_1269.field_21466;
        }
        KobayashiEntity kobayashi = findKobayashi(player, level, pos);
        if (kobayashi == null) {
            player.method_7353(class_2561.method_43471("solvolia.office.no_waifu"), true);
            return class_1269.field_21466;
        }
        kobayashi.sitAtDesk(pos, state.method_11654(FACING));
        player.method_7353(class_2561.method_43469("solvolia.office.seated", new Object[]{kobayashi.method_5476()}), true);
        return class_1269.field_21466;
    }

    @Override
    protected void method_9536(class_2680 state, class_1937 level, class_2338 pos, class_2680 newState, boolean movedByPiston) {
        // Runs only when the block is really replaced, not when only its state changes.
        if (!level.field_9236 && !state.method_27852(newState.method_26204())) {
            // Al romper el escritorio se levantan las que estaban sentadas en él.
            for (KobayashiEntity kobayashi : level.method_8390(
                    KobayashiEntity.class, new class_238(pos).method_1014(4.0), entity -> pos.equals(entity.deskPos()))) {
                kobayashi.standFromDesk();
            }
        }
        super.method_9536(state, level, pos, newState, movedByPiston);
    }

    /**
     * La Kobayashi propia que el jugador lleva encima o, si no, la propia viva más cercana
     * dentro de {@link #FIND_RADIUS}.
     */
    private static @Nullable KobayashiEntity findKobayashi(class_1657 player, class_1937 level, class_2338 pos) {
        // A Kobayashi the player carries wins over any nearer one.
        for (class_1297 riding : player.method_5685()) {
            if (riding instanceof KobayashiEntity kobayashi
                    && kobayashi.method_5805()
                    && kobayashi.method_6171(player)) {
                return kobayashi;
            }
        }
        // 64 is FIND_RADIUS squared, compared against method_5649 as a squared distance, so it
        // must change with FIND_RADIUS. The box is a cube, so this trims its corners. Strict <
        // keeps the first one found on a tie.
        double best = 8.0 * 8.0;
        KobayashiEntity found = null;
        for (KobayashiEntity kobayashi : level.method_8390(
                KobayashiEntity.class,
                new class_238(pos).method_1014(FIND_RADIUS),
                entity -> entity.method_5805() && entity.method_6171(player))) {
            double dist = kobayashi.method_5649(pos.method_10263() + 0.5, pos.method_10264() + 0.5, pos.method_10260() + 0.5);
            if (dist < best) {
                best = dist;
                found = kobayashi;
            }
        }
        return found;
    }
}
