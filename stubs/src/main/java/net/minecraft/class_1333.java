// Stand-in for Minecraft's look control (class_1333): only what this mod uses.
package net.minecraft;

public class class_1333 {
    protected final class_1308 field_6361;
    protected float field_6359;
    protected float field_6358;
    protected int field_6360;
    protected double field_6357;
    protected double field_6356;
    protected double field_6355;

    public class_1333(class_1308 entity) {
        this.field_6361 = entity;
    }

    public void method_20248(double x, double y, double z) {
        this.method_6230(x, y, z, this.field_6361.method_20240(), this.field_6361.method_5978());
    }

    public void method_35111(class_1297 entity) {
        // Eye height is used for every entity, while Minecraft aims at the box middle for
        // non-living ones.
        this.method_20248(entity.method_23317(), entity.method_23320(), entity.method_23321());
    }

    public void method_6226(class_1297 entity, float maxYawChange, float maxPitchChange) {
        this.method_6230(entity.method_23317(), entity.method_23320(), entity.method_23321(), maxYawChange, maxPitchChange);
    }

    public void method_6230(double x, double y, double z, float maxYawChange, float maxPitchChange) {
        this.field_6357 = x;
        this.field_6356 = y;
        this.field_6355 = z;
        this.field_6359 = maxYawChange;
        this.field_6358 = maxPitchChange;
        this.field_6360 = 2;
    }

    /** Turns head and pitch toward the look target while it is fresh. */
    public void method_6231() {
        // Unlike Minecraft, this never levels pitch and never keeps the head within the body's
        // turn limit while moving.
        if (this.field_6360 > 0) {
            this.field_6360--;
            double dx = this.field_6357 - this.field_6361.method_23317();
            double dy = this.field_6356 - this.field_6361.method_23320();
            double dz = this.field_6355 - this.field_6361.method_23321();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dy) > 1.0E-5 || Math.abs(h) > 1.0E-5) {
                float yaw = (float) (class_3532.method_15349(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
                float pitch = (float) (-(class_3532.method_15349(dy, h) * 180.0F / (float) Math.PI));
                this.field_6361.field_6241 = this.changeAngle(this.field_6361.field_6241, yaw, this.field_6359);
                this.field_6361.method_36457(this.changeAngle(this.field_6361.method_36455(), pitch, this.field_6358));
            }
        } else {
            this.field_6361.field_6241 = this.changeAngle(this.field_6361.field_6241, this.field_6361.field_6283, 10.0F);
        }
    }

    protected float changeAngle(float from, float to, float max) {
        float f = class_3532.method_15393(to - from);
        float g = class_3532.method_15363(f, -max, max);
        return from + g;
    }
}
