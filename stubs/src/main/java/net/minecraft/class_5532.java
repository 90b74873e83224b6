// Stand-in for Minecraft's no-penalty targeting (class_5532): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_5532 {
    /** A random spot within the ranges around the mob. */
    @Nullable
    public static class_243 method_31510(class_1314 entity, int horizontalRange, int verticalRange) {
        class_5819 random = entity.method_59922();
        double angle = random.method_43058() * Math.PI * 2.0;
        double dist = 1.0 + random.method_43058() * Math.max(0, horizontalRange - 1);
        return spot(entity, Math.cos(angle) * dist, Math.sin(angle) * dist, verticalRange);
    }

    /** A random spot within the ranges, on the side of the mob away from the given point. */
    @Nullable
    public static class_243 method_31511(class_1314 entity, int horizontalRange, int verticalRange, class_243 start) {
        class_243 away = entity.method_19538().method_1020(start);
        double len = Math.sqrt(away.field_1352 * away.field_1352 + away.field_1350 * away.field_1350);
        if (len < 1.0E-4) {
            return method_31510(entity, horizontalRange, verticalRange);
        }
        class_5819 random = entity.method_59922();
        double spread = (random.method_43058() - 0.5) * Math.PI / 2.0;
        double base = Math.atan2(away.field_1350, away.field_1352) + spread;
        double dist = horizontalRange * (0.5 + random.method_43058() * 0.5);
        return spot(entity, Math.cos(base) * dist, Math.sin(base) * dist, verticalRange);
    }

    @Nullable
    private static class_243 spot(class_1314 entity, double dx, double dz, int verticalRange) {
        class_2338 target = class_2338.method_49637(entity.method_23317() + dx, entity.method_23318(),
                entity.method_23321() + dz);
        if (entity.method_18410() && !entity.method_18407(target)) {
            return null;
        }
        return class_243.method_24955(target);
    }
}
