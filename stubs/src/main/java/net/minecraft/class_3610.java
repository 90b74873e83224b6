// Stand-in for Minecraft's fluid state (class_3610): only what this mod uses.
package net.minecraft;

public final class class_3610 {
    private final class_3611 fluid;
    private final int level;

    class_3610(class_3611 fluid, int level) {
        this.fluid = fluid;
        this.level = level;
    }

    public boolean method_15769() {
        return fluid == class_3612.field_15906;
    }

    public boolean method_15771() {
        return !method_15769() && fluid.method_15793(this);
    }

    public boolean method_39360(class_3611 other) {
        return fluid == other;
    }

    @Override
    public String toString() {
        return fluid + "[level=" + level + "]";
    }
}
