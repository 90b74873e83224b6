// Stand-in for Minecraft's leaves block (class_2397): only what this mod uses.
package net.minecraft;

public class class_2397 extends class_2248 {
    public static final class_2758 field_11199 = class_2758.method_11867("distance", 1, 7);
    public static final class_2746 field_11200 = class_2746.method_11825("persistent");
    public static final class_2746 field_11195 = class_2741.field_12508;

    public class_2397(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664()
                .method_11657(field_11199, 7).method_11657(field_11200, false).method_11657(field_11195, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11199, field_11200, field_11195);
    }

    @Override
    public class_2680 method_9605(class_1750 context) {
        // Leaves placed by a player never decay.
        return method_9564().method_11657(field_11200, true);
    }

    @Override
    protected class_3610 method_9545(class_2680 state) {
        return state.method_11654(field_11195) ? class_3612.field_15910.method_15785() : super.method_9545(state);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        // Nothing in this stub lowers distance below its default of 7, unlike Minecraft, which
        // tracks the nearest log, so any non-persistent leaves pass this test even beside logs.
        return state.method_11654(field_11199) == 7 && !state.method_11654(field_11200);
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Leaves far from any log decay and drop their items.
        if (method_9542(state)) {
            class_2248.method_9497(state, world, pos);
            world.method_8650(pos, false);
        }
    }
}
