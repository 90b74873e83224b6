// Stand-in for Minecraft's block view (class_1922): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public interface class_1922 {
    @Nullable
    class_2586 method_8321(class_2338 pos);

    class_2680 method_8320(class_2338 pos);

    /**
     * These are fixed to the overworld's bottom of -64 and height of 384 here, while in the game
     * they come from each world's dimension.
     */
    default int method_31607() {
        return -64;
    }

    default int method_31605() {
        return 384;
    }

    default int method_31600() {
        return method_31607() + method_31605();
    }

    default int method_31602(int y) {
        return (y >> 4) - (method_31607() >> 4);
    }

    default int method_31604(int index) {
        return index + (method_31607() >> 4);
    }

    /** Raycast against every non-air block as a unit cube (steps cell by cell along the segment). */
    default class_3965 method_17742(class_3959 context) {
        class_243 start = context.method_17750();
        class_243 end = context.method_17747();
        double dx = end.field_1352 - start.field_1352, dy = end.field_1351 - start.field_1351, dz = end.field_1350 - start.field_1350;
        int x = (int) Math.floor(start.field_1352), y = (int) Math.floor(start.field_1351), z = (int) Math.floor(start.field_1350);
        int ex = (int) Math.floor(end.field_1352), ey = (int) Math.floor(end.field_1351), ez = (int) Math.floor(end.field_1350);
        int sx = (int) Math.signum(dx), sy = (int) Math.signum(dy), sz = (int) Math.signum(dz);
        double tdx = sx == 0 ? Double.MAX_VALUE : sx / dx, tdy = sy == 0 ? Double.MAX_VALUE : sy / dy, tdz = sz == 0 ? Double.MAX_VALUE : sz / dz;
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (start.field_1352 - x) : start.field_1352 - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (start.field_1351 - y) : start.field_1351 - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (start.field_1350 - z) : start.field_1350 - z);
        class_2350 side = null;
        double t = 0;
        for (int guard = 0; guard < 4096; guard++) {
            class_2338 pos = new class_2338(x, y, z);
            if (context.hits(this.method_8320(pos))) {
                class_243 hit = new class_243(start.field_1352 + dx * t, start.field_1351 + dy * t, start.field_1350 + dz * t);
                if (side == null) {
                    return new class_3965(hit, class_2350.method_10142(-dx, -dy, -dz), pos, true);
                }
                return new class_3965(hit, side, pos, false);
            }
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) {
                if (tx > 1) break;
                t = tx; x += sx; tx += tdx; side = sx > 0 ? class_2350.field_11039 : class_2350.field_11034;
            } else if (ty <= tz) {
                if (ty > 1) break;
                t = ty; y += sy; ty += tdy; side = sy > 0 ? class_2350.field_11033 : class_2350.field_11036;
            } else {
                if (tz > 1) break;
                t = tz; z += sz; tz += tdz; side = sz > 0 ? class_2350.field_11043 : class_2350.field_11035;
            }
        }
        // A miss faces along end minus start here, while the game takes the facing from start
        // minus end, the opposite side.
        return class_3965.method_17778(end, class_2350.method_10142(dx, dy, dz), class_2338.method_49638(end));
    }
}
