// Stand-in for Minecraft's cocoa block (class_2282): only what this mod uses.
package net.minecraft;

/**
 * Unlike Minecraft's cocoa block, this one does not implement the fertilizable interface, so
 * instanceof checks for it are false.
 */
public class class_2282 extends class_2383 {
    public static final class_2758 field_10779 = class_2758.method_11867("age", 0, 2);

    public class_2282(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_11177, class_2350.field_11043).method_11657(field_10779, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11177, field_10779);
    }

    @Override
    protected boolean method_9542(class_2680 state) {
        return state.method_11654(field_10779) < 2;
    }

    @Override
    protected void method_9514(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Grows one stage on some of its random ticks.
        int age = state.method_11654(field_10779);
        if (age < 2 && random.method_43048(5) == 0) {
            world.method_8652(pos, state.method_11657(field_10779, age + 1), 2);
        }
    }
}
