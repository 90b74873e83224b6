// Stand-in for Minecraft's nether wart block (class_2421): only what this mod uses.
package net.minecraft;

public class class_2421 extends class_2248 {
    public static final class_2758 field_11306 = class_2758.method_11867("age", 0, 3);

    public class_2421(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_11306, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11306);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        return state.method_11654(field_11306) < 3;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Grows one stage on some of its random ticks.
        int age = state.method_11654(field_11306);
        if (age < 3 && random.method_43048(10) == 0) {
            world.method_8652(pos, state.method_11657(field_11306, age + 1), 2);
        }
    }
}
