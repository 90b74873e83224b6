// Stand-in for Minecraft's thrown entity (class_1682): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/**
 * Moves one velocity step per tick, hits the first block or entity on the way, then applies drag
 * and gravity; unlike Minecraft's ThrownEntity it spawns no water bubbles and never turns to face
 * its motion.
 */
public abstract class class_1682 extends class_1676 {
    protected class_1682(class_1299<? extends class_1682> type, class_1937 world) {
        super(type, world);
    }

    protected class_1682(class_1299<? extends class_1682> type, double x, double y, double z, class_1937 world) {
        this(type, world);
        this.method_5814(x, y, z);
    }

    protected class_1682(class_1299<? extends class_1682> type, class_1309 owner, class_1937 world) {
        this(type, owner.method_23317(), owner.method_23320() - 0.1F, owner.method_23321(), world);
        this.method_7432(owner);
    }

    @Override
    protected double method_7490() {
        return 0.03;
    }

    /** Flies along its velocity; the first block or entity in the way is hit. */
    @Override
    public void method_5773() {
        super.method_5773();
        class_243 start = this.method_19538();
        class_243 velocity = this.method_18798();
        class_243 end = start.method_1019(velocity);
        class_239 hit = this.method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        if (hit != null && hit.method_17783() != class_239.class_240.field_1333) {
            end = hit.method_17784();
        }
        class_3966 entityHit = this.findEntity(start, end);
        if (entityHit != null) {
            hit = entityHit;
        }
        if (hit != null && hit.method_17783() != class_239.class_240.field_1333 && !this.method_31481()) {
            this.method_7488(hit);
        }
        if (this.method_31481()) {
            return;
        }
        this.method_5814(start.field_1352 + velocity.field_1352, start.field_1351 + velocity.field_1351,
                start.field_1350 + velocity.field_1350);
        class_243 slowed = velocity.method_1021(this.method_5799() ? 0.8 : 0.99);
        double gravity = this.method_55709();
        this.method_18799(gravity != 0.0 ? slowed.method_1031(0.0, -gravity, 0.0) : slowed);
    }

    @Nullable
    private class_3966 findEntity(class_243 start, class_243 end) {
        class_238 sweep = this.method_5829().method_18804(this.method_18798()).method_1014(1.0);
        return class_1675.nearestHit(this, start, end, sweep, this::method_26958, Double.MAX_VALUE, 0.3);
    }
}
