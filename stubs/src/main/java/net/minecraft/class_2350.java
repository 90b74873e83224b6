// Stand-in for Minecraft's direction (class_2350) with its axis and type: only what this mod uses.
package net.minecraft;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

public enum class_2350 {
    field_11033(1, -1, "down", class_2351.field_11052, 0, -1, 0),
    field_11036(0, -1, "up", class_2351.field_11052, 0, 1, 0),
    field_11043(3, 2, "north", class_2351.field_11051, 0, 0, -1),
    field_11035(2, 0, "south", class_2351.field_11051, 0, 0, 1),
    field_11039(5, 1, "west", class_2351.field_11048, -1, 0, 0),
    field_11034(4, 3, "east", class_2351.field_11048, 1, 0, 0);

    private final int oppositeId;
    private final int horizontal;
    private final String name;
    private final class_2351 axis;
    private final int dx;
    private final int dy;
    private final int dz;

    class_2350(int oppositeId, int horizontal, String name, class_2351 axis, int dx, int dy, int dz) {
        this.oppositeId = oppositeId;
        this.horizontal = horizontal;
        this.name = name;
        this.axis = axis;
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public static class_2350 method_10143(int id) {
        return values()[Math.floorMod(id, 6)];
    }

    public static class_2350 method_10139(int horizontal) {
        for (class_2350 d : values()) if (d.horizontal == Math.floorMod(horizontal, 4)) return d;
        return field_11035;
    }

    public static class_2350 method_10150(double yaw) {
        return method_10139(class_3532.method_15357(yaw / 90.0 + 0.5) & 3);
    }

    public static class_2350 method_10142(double x, double y, double z) {
        class_2350 best = field_11043;
        // Starting from negative infinity, a zero vector gives down here; Minecraft starts from
        // the smallest positive float, so a zero vector gives north there.
        double bestDot = Double.NEGATIVE_INFINITY;
        for (class_2350 d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    public int method_10161() {
        return horizontal;
    }

    public float method_10144() {
        return (float) ((horizontal & 3) * 90);
    }

    public class_2350 method_10153() {
        return method_10143(oppositeId);
    }

    public class_2350 method_10170() {
        return switch (this) {
            case field_11043 -> field_11034;
            case field_11034 -> field_11035;
            case field_11035 -> field_11039;
            case field_11039 -> field_11043;
            default -> throw new IllegalStateException("Unable to get Y-rotated facing of " + this);
        };
    }

    public class_2350 method_10160() {
        return switch (this) {
            case field_11043 -> field_11039;
            case field_11039 -> field_11035;
            case field_11035 -> field_11034;
            case field_11034 -> field_11043;
            default -> throw new IllegalStateException("Unable to get CCW facing of " + this);
        };
    }

    public class_2351 method_10166() {
        return axis;
    }

    public int method_10148() {
        return dx;
    }

    public int method_10164() {
        return dy;
    }

    public int method_10165() {
        return dz;
    }

    public String method_15434() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }

    public enum class_2351 implements Predicate<class_2350> {
        field_11048("x"),
        field_11052("y"),
        field_11051("z");

        private final String name;

        class_2351(String name) {
            this.name = name;
        }

        public String method_15434() {
            return name;
        }

        @Override
        public boolean test(class_2350 d) {
            return d != null && d.method_10166() == this;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    public enum class_2353 implements Iterable<class_2350>, Predicate<class_2350> {
        /**
         * Only the horizontal type exists here; Minecraft also has a vertical type holding up and
         * down.
         */
        field_11062(List.of(class_2350.field_11043, class_2350.field_11034, class_2350.field_11035, class_2350.field_11039));

        private final List<class_2350> directions;

        class_2353(List<class_2350> directions) {
            this.directions = directions;
        }

        @Override
        public boolean test(class_2350 d) {
            return directions.contains(d);
        }

        @Override
        public Iterator<class_2350> iterator() {
            return directions.iterator();
        }
    }
}
