// Stand-in for Minecraft's track-target goal (class_1405): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1405 extends class_1352 {
    protected final class_1308 field_6660;
    protected final boolean field_6658;
    @Nullable
    protected class_1309 field_6664;
    private int timeWithoutVisibility;

    public class_1405(class_1308 mob, boolean checkVisibility) {
        this.field_6660 = mob;
        this.field_6658 = checkVisibility;
    }

    @Override
    public boolean method_6266() {
        class_1309 target = this.field_6660.method_5968();
        if (target == null) {
            target = this.field_6664;
        }
        // Minecraft also ends the goal when the mob and the target are on the same scoreboard
        // team. This stub has no team check.
        if (target == null || !this.field_6660.method_18395(target)) {
            return false;
        }
        double range = this.method_6326();
        if (this.field_6660.method_5858(target) > range * range) {
            return false;
        }
        if (this.field_6658) {
            if (this.field_6660.method_5985().method_6369(target)) {
                this.timeWithoutVisibility = 0;
            } else if (++this.timeWithoutVisibility > method_38848(60)) {
                return false;
            }
        }
        this.field_6660.method_5980(target);
        return true;
    }

    protected double method_6326() {
        return this.field_6660.method_45325(class_5134.field_23717);
    }

    @Override
    public void method_6269() {
        this.timeWithoutVisibility = 0;
    }

    @Override
    public void method_6270() {
        this.field_6660.method_5980(null);
        this.field_6664 = null;
    }

    protected boolean method_6328(@Nullable class_1309 target) {
        if (target == null || target == this.field_6660 || !target.method_5805()) {
            return false;
        }
        if (!this.field_6660.method_18395(target)) {
            return false;
        }
        if (!this.field_6660.method_18407(target.method_24515())) {
            return false;
        }
        return !this.field_6658 || this.field_6660.method_5985().method_6369(target);
    }
}
