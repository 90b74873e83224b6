// Stand-in for Minecraft's frosted ice block (class_2360): only what this mod uses.
package net.minecraft;

public class class_2360 extends class_2248 {
    public static final class_2758 field_11097 = class_2758.method_11867("age", 0, 3);

    public class_2360(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_11097, 0));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_11097);
    }

    @Override
    protected void method_9588(class_2680 state, class_3218 world, class_2338 pos, class_5819 random) {
        // Ages on about a third of its ticks and melts to water past the last stage; else it waits again.
        if (random.method_43048(3) == 0 && method_10201(state, world, pos)) {
            return;
        }
        world.method_39279(pos, this, 20 + random.method_43048(20));
    }

    private boolean method_10201(class_2680 state, class_3218 world, class_2338 pos) {
        int age = state.method_11654(field_11097);
        if (age < 3) {
            world.method_8652(pos, state.method_11657(field_11097, age + 1), 2);
            return false;
        }
        world.method_8501(pos, class_2246.field_10382.method_9564());
        return true;
    }
}
