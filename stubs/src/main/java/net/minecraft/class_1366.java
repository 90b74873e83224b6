// Stand-in for Minecraft's melee attack goal (class_1366): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

public class class_1366 extends class_1352 {
    protected final class_1314 field_6503;
    private final double speed;
    private final boolean pauseWhenMobIdle;
    private int updateCountdownTicks;
    private int cooldown;
    private long lastUpdateTime = Long.MIN_VALUE / 2;

    public class_1366(class_1314 mob, double speed, boolean pauseWhenMobIdle) {
        this.field_6503 = mob;
        this.speed = speed;
        this.pauseWhenMobIdle = pauseWhenMobIdle;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        long now = this.field_6503.method_37908().method_8510();
        if (now - this.lastUpdateTime < 20L) {
            return false;
        }
        this.lastUpdateTime = now;
        // Minecraft also asks the navigation for a path to the target here and starts only if one
        // is found or the target is already in attack range. This stub starts whenever the target
        // is alive.
        class_1309 target = this.field_6503.method_5968();
        return target != null && target.method_5805();
    }

    @Override
    public boolean method_6266() {
        class_1309 target = this.field_6503.method_5968();
        if (target == null || !target.method_5805()) {
            return false;
        }
        if (!this.pauseWhenMobIdle) {
            return !this.field_6503.method_5942().method_6357();
        }
        return this.field_6503.method_18407(target.method_24515())
                && !(target instanceof class_1657 p && (p.method_7325() || p.method_7337()));
    }

    @Override
    public void method_6269() {
        class_1309 target = this.field_6503.method_5968();
        if (target != null) {
            this.field_6503.method_5942().method_6335(target, this.speed);
        }
        this.field_6503.method_19540(true);
        this.updateCountdownTicks = 0;
        this.cooldown = 0;
    }

    @Override
    public void method_6270() {
        this.field_6503.method_19540(false);
        this.field_6503.method_5942().method_6340();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        class_1309 target = this.field_6503.method_5968();
        if (target == null) {
            return;
        }
        this.field_6503.method_5988().method_6226(target, 30.0F, 30.0F);
        this.updateCountdownTicks = Math.max(this.updateCountdownTicks - 1, 0);
        // Minecraft re-paths only when the mob can see the target (or pauses when idle) and the
        // target has moved, and it lengthens the delay with distance. This stub re-paths on every
        // countdown.
        if (this.updateCountdownTicks <= 0) {
            this.updateCountdownTicks = 4 + this.field_6503.method_59922().method_43048(7);
            this.field_6503.method_5942().method_6335(target, this.speed);
        }
        this.cooldown = Math.max(this.cooldown - 1, 0);
        this.method_6288(target);
    }

    protected void method_6288(class_1309 target) {
        if (this.method_59987(target)) {
            this.method_28346();
            this.field_6503.method_6104(class_1268.field_5808);
            this.field_6503.method_6121(target);
        }
    }

    protected void method_28346() {
        this.cooldown = this.method_38847(20);
    }

    protected boolean method_28347() {
        return this.cooldown <= 0;
    }

    protected boolean method_59987(class_1309 target) {
        return this.method_28347() && this.field_6503.method_55727(target)
                && this.field_6503.method_5985().method_6369(target);
    }
}
