// Stand-in for Minecraft's raycast context (class_3959): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3959 {
    private final class_243 start;
    private final class_243 end;
    private final class_242 fluidHandling;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, @Nullable class_1297 entity) {
        this.start = start;
        this.end = end;
        this.fluidHandling = fluidHandling;
    }

    public class_243 method_17750() {
        return start;
    }

    public class_243 method_17747() {
        return end;
    }

    /** Whether a ray stops at this state: any non-air block, a fluid one only when fluids are asked for. */
    boolean hits(class_2680 state) {
        if (state.method_26215()) return false;
        if (state.method_27852(class_2246.field_10382) || state.method_27852(class_2246.field_10164)) {
            return fluidHandling != class_242.field_1348;
        }
        return true;
    }

    public enum class_3960 {
        field_17558,
        field_17559
    }

    public enum class_242 {
        field_1348,
        field_1347
    }
}
