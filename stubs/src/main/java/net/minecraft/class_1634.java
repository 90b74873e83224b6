// Stand-in for Minecraft's vex (class_1634): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1634 extends class_1588 {
    @Nullable
    private class_1308 owner;
    private boolean alive;
    private int lifeTicks;

    public class_1634(class_1299<? extends class_1634> type, class_1937 world) {
        super(type, world);
        this.field_5960 = true;
        this.method_5875(true);
        this.field_6194 = 3;
    }

    public static class_5132.class_5133 method_26925() {
        return class_1588.method_26918()
                .method_26868(class_5134.field_23716, 14.0)
                .method_26868(class_5134.field_23721, 4.0);
    }

    @Override
    protected void method_5959() {
        // Minecraft's vex also has a goal that flies it at random near its bound position; this
        // stub has none.
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(4, new ChargeTargetGoal());
        this.field_6201.method_6277(9, new class_1361(this, class_1657.class, 3.0F, 1.0F));
        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new TrackOwnerTargetGoal());
        this.field_6185.method_6277(3, new class_1400<>(this, class_1657.class, true));
    }

    @Override
    protected class_1408 method_5965(class_1937 world) {
        return new class_1407(this, world);
    }

    @Nullable
    public class_1308 method_7182() {
        return this.owner;
    }

    public void method_7178(class_1308 owner) {
        this.owner = owner;
    }

    public void method_7181(int lifeTicks) {
        this.alive = true;
        this.lifeTicks = lifeTicks;
    }

    @Override
    public void method_5773() {
        super.method_5773();
        this.method_5875(true);
        if (this.alive && --this.lifeTicks <= 0) {
            this.lifeTicks = 20;
            this.method_5643(this.method_48923().method_48831(), 1.0F);
        }
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        if (nbt.method_10545("LifeTicks")) {
            this.method_7181(nbt.method_10550("LifeTicks"));
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        if (this.alive) {
            nbt.method_10569("LifeTicks", this.lifeTicks);
        }
    }

    /** Flies straight at its target and strikes on contact. */
    class ChargeTargetGoal extends class_1352 {
        ChargeTargetGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
        }

        @Override
        public boolean method_6264() {
            class_1309 target = class_1634.this.method_5968();
            // Minecraft also waits until the move control is idle before charging; this stub can
            // start a charge while the vex is still moving.
            return target != null && target.method_5805() && class_1634.this.method_59922().method_43048(7) == 0
                    && class_1634.this.method_5858(target) > 4.0;
        }

        @Override
        public boolean method_6266() {
            class_1309 target = class_1634.this.method_5968();
            return target != null && target.method_5805() && class_1634.this.method_5962().method_6241();
        }

        @Override
        public void method_6269() {
            class_1309 target = class_1634.this.method_5968();
            if (target != null) {
                class_243 eye = target.method_33571();
                class_1634.this.method_5962().method_6239(eye.field_1352, eye.field_1351, eye.field_1350, 1.0);
            }
        }

        @Override
        public boolean method_38846() {
            return true;
        }

        @Override
        public void method_6268() {
            class_1309 target = class_1634.this.method_5968();
            if (target == null) {
                return;
            }
            if (class_1634.this.method_5829().method_994(target.method_5829())) {
                class_1634.this.method_6121(target);
            } else {
                class_243 eye = target.method_33571();
                class_1634.this.method_5962().method_6239(eye.field_1352, eye.field_1351, eye.field_1350, 1.0);
            }
        }
    }

    /** Takes the owner's target. */
    class TrackOwnerTargetGoal extends class_1352 {
        TrackOwnerTargetGoal() {
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
        }

        @Override
        public boolean method_6264() {
            // Minecraft first checks the owner's target against its targeting rules; here any
            // target of the owner is taken.
            return class_1634.this.owner != null && class_1634.this.owner.method_5968() != null
                    && class_1634.this.owner.method_5968() != class_1634.this.method_5968();
        }

        @Override
        public void method_6269() {
            class_1634.this.method_5980(class_1634.this.owner.method_5968());
        }
    }
}
