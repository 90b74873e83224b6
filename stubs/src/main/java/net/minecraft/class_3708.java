// Stand-in for Minecraft's barrel block (class_3708): only what this mod uses.
package net.minecraft;

public class class_3708 extends class_2237 {
    public static final class_2753 field_18009 = class_2753.method_11844("facing", class_2350.values());
    public static final class_2746 field_18006 = class_2746.method_11825("open");

    public class_3708(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_18009, class_2350.field_11043).method_11657(field_18006, false));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_18009, field_18006);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_3719(pos, state);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
