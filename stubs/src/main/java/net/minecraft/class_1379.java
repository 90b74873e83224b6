// Stand-in for Minecraft's wander-around goal (class_1379): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1379 extends class_1352 {
    protected final class_1314 field_6566;
    protected double field_6563;
    protected double field_6562;
    protected double field_6561;
    protected final double field_6567;
    protected int field_6564;

    public class_1379(class_1314 mob, double speed) {
        this(mob, speed, 120);
    }

    public class_1379(class_1314 mob, double speed, int chance) {
        this.field_6566 = mob;
        this.field_6567 = speed;
        this.field_6564 = chance;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (this.field_6566.method_5782()) {
            return false;
        }
        // Minecraft also refuses to wander once the mob's despawn counter reaches 100. This stub
        // checks only riders and the random chance.
        if (this.field_6566.method_59922().method_43048(method_38848(this.field_6564)) != 0) {
            return false;
        }
        class_243 target = this.method_6302();
        if (target == null) {
            return false;
        }
        this.field_6563 = target.field_1352;
        this.field_6562 = target.field_1351;
        this.field_6561 = target.field_1350;
        return true;
    }

    @Nullable
    protected class_243 method_6302() {
        return class_5532.method_31510(this.field_6566, 10, 7);
    }

    @Override
    public boolean method_6266() {
        return !this.field_6566.method_5942().method_6357() && !this.field_6566.method_5782();
    }

    @Override
    public void method_6269() {
        this.field_6566.method_5942().method_6337(this.field_6563, this.field_6562, this.field_6561, this.field_6567);
    }

    @Override
    public void method_6270() {
        this.field_6566.method_5942().method_6340();
    }
}
