// Stand-in for Minecraft's entity navigation (class_1408): straight lines to the target.
package net.minecraft;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public abstract class class_1408 {
    protected final class_1308 field_6684;
    @Nullable
    protected class_11 field_6681;
    protected double field_6668;
    private int stuckTicks;
    private double lastDistance = Double.MAX_VALUE;

    public class_1408(class_1308 entity, class_1937 world) {
        this.field_6684 = entity;
    }

    protected boolean canFly() {
        return false;
    }

    @Nullable
    public class_11 method_6352(double x, double y, double z, int distance) {
        return this.method_6348(class_2338.method_49637(x, y, z), distance);
    }

    @Nullable
    public class_11 method_6348(class_2338 target, int distance) {
        if (target == null) {
            return null;
        }
        // Minecraft runs a pathfinder bounded by follow range that can fail or stop short; this
        // stub always returns a one-node path straight at the target and ignores distance and
        // blocks.
        return new class_11(List.of(new class_9(target.method_10263(), target.method_10264(), target.method_10260())),
                target, true);
    }

    @Nullable
    public class_11 method_6349(class_1297 entity, int distance) {
        return this.method_6348(entity.method_24515(), distance);
    }

    public boolean method_6337(double x, double y, double z, double speed) {
        return this.method_6334(this.method_6352(x, y, z, 1), speed);
    }

    public boolean method_6335(class_1297 entity, double speed) {
        class_11 path = this.method_6349(entity, 1);
        return path != null && this.method_6334(path, speed);
    }

    public boolean method_6334(@Nullable class_11 path, double speed) {
        if (path == null || path.method_46()) {
            this.field_6681 = null;
            return false;
        }
        this.field_6681 = path;
        this.field_6668 = speed;
        this.stuckTicks = 0;
        this.lastDistance = Double.MAX_VALUE;
        return true;
    }

    public boolean method_6357() {
        return this.field_6681 == null || this.field_6681.method_46();
    }

    public void method_6340() {
        this.field_6681 = null;
    }

    /** Walks toward the current node; a node counts as reached within half a block. */
    public void method_6360() {
        if (this.method_6357()) {
            return;
        }
        class_9 node = this.field_6681.method_29301();
        double tx = node.field_40 + 0.5;
        double ty = node.field_39;
        double tz = node.field_38 + 0.5;
        double dx = tx - this.field_6684.method_23317();
        double dz = tz - this.field_6684.method_23321();
        double dy = ty - this.field_6684.method_23318();
        double reach = Math.max(0.5, this.field_6684.method_17681() * 0.75);
        double horizontal = dx * dx + dz * dz;
        if (horizontal < reach * reach && (this.canFly() ? Math.abs(dy) < 1.0 : Math.abs(dy) < 2.0)) {
            this.field_6681.method_44();
            if (this.method_6357()) {
                this.field_6681 = null;
                return;
            }
            node = this.field_6681.method_29301();
            tx = node.field_40 + 0.5;
            ty = node.field_39;
            tz = node.field_38 + 0.5;
        }
        double distance = horizontal + (this.canFly() ? dy * dy : 0.0);
        if (distance < this.lastDistance - 0.01) {
            this.lastDistance = distance;
            this.stuckTicks = 0;
        } else if (++this.stuckTicks > 100) {
            this.field_6681 = null;
            return;
        }
        this.field_6684.method_5962().method_6239(tx, ty, tz, this.field_6668);
    }

}
