// Stand-in for Minecraft's move control (class_1335): only what this mod uses.
package net.minecraft;

public class class_1335 {
    protected final class_1308 field_6371;
    protected double field_6370;
    protected double field_6369;
    protected double field_6367;
    protected double field_6372;
    protected boolean moving;

    public class_1335(class_1308 entity) {
        this.field_6371 = entity;
    }

    public boolean method_6241() {
        return this.moving;
    }

    public void method_6239(double x, double y, double z, double speed) {
        this.field_6370 = x;
        this.field_6369 = y;
        this.field_6367 = z;
        this.field_6372 = speed;
        this.moving = true;
    }

    /** Turns the mob toward the wanted point and sets its walking speed; jumps up a step if needed. */
    public void method_6240() {
        if (!this.moving) {
            this.field_6371.method_5930(0.0F);
            return;
        }
        this.moving = false;
        double dx = this.field_6370 - this.field_6371.method_23317();
        double dy = this.field_6369 - this.field_6371.method_23318();
        double dz = this.field_6367 - this.field_6371.method_23321();
        double d2 = dx * dx + dy * dy + dz * dz;
        if (d2 < 2.5E-7) {
            this.field_6371.method_5930(0.0F);
            return;
        }
        float yaw = (float) (class_3532.method_15349(dz, dx) * 180.0F / (float) Math.PI) - 90.0F;
        this.field_6371.method_36456(this.method_6238(this.field_6371.method_36454(), yaw, 90.0F));
        float speed = (float) (this.field_6372 * this.field_6371.method_45325(class_5134.field_23719));
        this.field_6371.method_6125(speed);
        // Minecraft steers fliers in a separate control class; this stub does it here.
        if (this.field_6371.method_5942() instanceof class_1407 && this.field_6371.method_5740()) {
            double h = Math.sqrt(dx * dx + dz * dz);
            this.field_6371.method_5976(Math.abs(dy) > 1.0E-5 || h < 1.0E-5 ? (float) (dy > 0 ? speed : -speed) : 0.0F);
        } else if (dy > 0.6F && dx * dx + dz * dz < Math.max(1.0F, this.field_6371.method_17681())) {
            this.field_6371.method_5993().method_6233();
        }
    }

    protected float method_6238(float from, float to, float max) {
        float f = class_3532.method_15393(to - from);
        if (f > max) {
            f = max;
        }
        if (f < -max) {
            f = -max;
        }
        float g = from + f;
        if (g < 0.0F) {
            g += 360.0F;
        } else if (g > 360.0F) {
            g -= 360.0F;
        }
        return g;
    }
}
