// Stand-in for Minecraft's projectile util (class_1675): only its entity ray cast, which this mod uses.
package net.minecraft;

import java.util.function.Predicate;

import org.jetbrains.annotations.Nullable;

public final class class_1675 {
    private class_1675() {
    }

    /** The nearest entity in box, other than entity, that the segment start-end meets within maxDistanceSq. */
    @Nullable
    public static class_3966 method_18075(class_1297 entity, class_243 start, class_243 end, class_238 box,
                                          Predicate<class_1297> predicate, double maxDistanceSq) {
        return nearestHit(entity, start, end, box, predicate, maxDistanceSq, 0.0);
    }

    /** The same, with each candidate's box grown by margin (a projectile's wider reach). */
    @Nullable
    static class_3966 nearestHit(class_1297 entity, class_243 start, class_243 end, class_238 box,
                                 Predicate<? super class_1297> predicate, double maxDistanceSq, double margin) {
        class_1297 best = null;
        class_243 bestPoint = null;
        double bestDistance = maxDistanceSq;
        for (class_1297 e : entity.method_37908().method_8333(entity, box, predicate)) {
            class_238 hitBox = e.method_5829().method_1014(margin);
            class_243 point = hitBox.method_1006(start) ? start : hitBox.method_992(start, end).orElse(null);
            if (point != null && start.method_1025(point) < bestDistance) {
                bestDistance = start.method_1025(point);
                best = e;
                bestPoint = point;
            }
        }
        return best == null ? null : new class_3966(best, bestPoint);
    }
}
