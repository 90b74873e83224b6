package com.solvolia.entity;

/**
 * Lleva a una waifu junto a un punto, en su dimensi\u00f3n o en otra, con part\u00edculas y sonido al llegar.
 */
final class WaifuTravel {

    private static final int ATTEMPTS = 24;

    /**
     * Mueve la waifu a un sitio libre cerca de {@code center} en {@code target}, cambiando de dimensi\u00f3n si
     * hace falta. Devuelve {@code true} si la movi\u00f3.
     */
    static boolean moveToNear(AbstractWaifuEntity waifu, net.minecraft.class_3218 target, net.minecraft.class_243 center) {
        // The method returns false with nothing changed if the waifu is not on a class_3218,
        // method_31481 is true, or no spot is found.
        if (!(waifu.method_37908() instanceof net.minecraft.class_3218 here)) return false;
        if (waifu.method_31481()) return false;
        net.minecraft.class_243 spot = findStandSpot(target, waifu, center);
        if (spot == null) return false;
        // Level instances are compared; a different target takes the dimension-change path.
        if (here != target) {
            // otra dimensi\u00f3n
            net.minecraft.class_1297 moved = waifu.method_5731(new net.minecraft.class_5454(
                    target, spot, net.minecraft.class_243.field_1353,
                    waifu.method_36454(), 0f, net.minecraft.class_5454.field_52246));
            if (moved == null) return false;
        } else {
            // misma dimensi\u00f3n: la coloca all\u00ed, quieta
            waifu.method_5808(spot.field_1352, spot.field_1351, spot.field_1350, waifu.method_36454(), 0f);
            waifu.method_18799(net.minecraft.class_243.field_1353);
            waifu.method_5942().method_6340();
        }
        // flash runs only after a successful move, and at the target level.
        flash(target, spot);
        return true;
    }

    /**
     * Part\u00edculas y sonido en el sitio de llegada.
     */
    private static void flash(net.minecraft.class_3218 level, net.minecraft.class_243 spot) {
        level.method_14199(net.minecraft.class_2398.field_17909, spot.field_1352, spot.field_1351 + 1, spot.field_1350,
                2, 0.1, 0.1, 0.1, 0.0);
        level.method_14199(net.minecraft.class_2398.field_11214, spot.field_1352, spot.field_1351 + 1, spot.field_1350,
                20, 0.4, 0.8, 0.4, 0.0);
        level.method_8396(null, net.minecraft.class_2338.method_49638(spot), net.minecraft.class_3417.field_14915,
                net.minecraft.class_3419.field_15248, 0.5f, 1.4f);
    }

    /**
     * Un sitio donde la waifu quepa de pie cerca de {@code center}: prueba puntos al azar a 2 o 3 bloques en
     * horizontal (y \u00b11 en vertical); si ninguno vale, el propio centro. {@code null} si tampoco.
     */
    @org.jetbrains.annotations.Nullable
    private static net.minecraft.class_243 findStandSpot(net.minecraft.class_3218 target,
                                                         AbstractWaifuEntity waifu, net.minecraft.class_243 center) {
        net.minecraft.class_2338 origin = net.minecraft.class_2338.method_49638(center);
        net.minecraft.class_238 box = waifu.method_5829();
        for (int attempt = 0; attempt < ATTEMPTS; attempt++) {
            int dx = waifu.method_59922().method_39332(-3, 3);
            int dz = waifu.method_59922().method_39332(-3, 3);
            // At least one axis must be 2 or 3 off, so the 3×3 around the center is never tried
            // here. For example, (1,−1) is skipped while (2,1) is tried. Skipped draws still use
            // up one of the 24 attempts.
            if (Math.abs(dx) >= 2 || Math.abs(dz) >= 2) {
                int dy = waifu.method_59922().method_39332(-1, 1);
                net.minecraft.class_2338 pos = origin.method_10069(dx, dy, dz);
                if (canStand(target, waifu, box, pos)) return net.minecraft.class_243.method_24955(pos);
            }
        }
        // The center itself is the last resort; the result is null only if it fails canStand too.
        return canStand(target, waifu, box, origin) ? net.minecraft.class_243.method_24955(origin) : null;
    }

    /**
     * Dentro del borde del mundo, sin hojas ni {@code class_2258} debajo, sin lava debajo ni en el sitio, sin agua
     * en el sitio, con cara superior s\u00f3lida debajo y con la caja de la waifu libre de colisiones.
     */
    private static boolean canStand(net.minecraft.class_3218 target, AbstractWaifuEntity waifu,
                                    net.minecraft.class_238 box, net.minecraft.class_2338 pos) {
        if (!target.method_8621().method_11952(pos)) return false;
        net.minecraft.class_2680 below = target.method_8320(pos.method_10074());
        net.minecraft.class_2680 here = target.method_8320(pos);
        if (below.method_26204() instanceof net.minecraft.class_2397
                || below.method_26204() instanceof net.minecraft.class_2258)
            return false;
        if (here.method_27852(net.minecraft.class_2246.field_10164) || below.method_27852(net.minecraft.class_2246.field_10164)
                || here.method_27852(net.minecraft.class_2246.field_10382))
            return false;
        if (!below.method_26206(target, pos.method_10074(), net.minecraft.class_2350.field_11036))
            return false;
        // The box is shifted by the candidate minus the current position, so the collision test
        // uses the waifu's own bounding box at the candidate.
        net.minecraft.class_243 shift = net.minecraft.class_243.method_24955(pos).method_1020(waifu.method_19538());
        return target.method_8587(waifu, box.method_997(shift));
    }

    private WaifuTravel() {
    }
}
