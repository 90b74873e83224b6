// Stand-in for Minecraft's fluid block (class_2404, water and lava): only what this mod uses.
package net.minecraft;

public class class_2404 extends class_2248 {
    public static final class_2758 field_11278 = class_2758.method_11867("level", 0, 15);
    protected final class_3611 field_11279;

    public class_2404(class_3611 fluid, class_4970.class_2251 settings) {
        super(settings);
        this.field_11279 = fluid;
        this.method_9590(this.field_10647.method_11664().method_11657(field_11278, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11278);
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        int level = state.method_11654(field_11278);
        if (level == 0) {
            return field_11279.method_15785();
        }
        // A flowing fluid: find its flowing counterpart among the fluids.
        class_3611 flowing = field_11279 == class_3612.field_15908 ? class_3612.field_15907 : class_3612.field_15909;
        // Levels 8 to 15 all become flowing level 1 here (8 - 7); Minecraft gives a falling fluid
        // of level 8 for them.
        return new class_3610(flowing, Math.max(1, 8 - Math.min(level, 7)));
    }

    @Override
    protected class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    @Override
    protected class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
        return class_259.method_1073();
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11455;
    }
}
