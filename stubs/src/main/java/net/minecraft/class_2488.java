// Stand-in for Minecraft's snow layer block (class_2488): only what this mod uses.
package net.minecraft;

public class class_2488 extends class_2248 {
    public static final class_2758 field_11518 = class_2758.method_11867("layers", 1, 8);

    public class_2488(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_11518, 1));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11518);
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_2248.method_9541(0, 0, 0, 16, state.method_11654(field_11518) * 2, 16);
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        int layers = state.method_11654(field_11518);
        return layers <= 1 ? class_259.method_1073() : class_2248.method_9541(0, 0, 0, 16, (layers - 1) * 2, 16);
    }

    @Override
    protected boolean method_9558(class_2680 state, class_4538 world, class_2338 pos) {
        // Snow needs a full top face below, or a full stack of snow; never ice or a barrier.
        class_2338 below = pos.method_10074();
        class_2680 ground = world.method_8320(below);
        if (ground.method_27852(class_2246.field_10295) || ground.method_27852(class_2246.field_10225)
                || ground.method_27852(class_2246.field_10499)) {
            return false;
        }
        // Minecraft accepts honey blocks and soul sand below snow before this full-face test; this
        // stub lacks that case, so both are refused.
        return ground.method_26206(world, below, class_2350.field_11036)
                || ground.method_27852(this) && ground.method_11654(field_11518) == 8;
    }
}
