// Stand-in for Minecraft's campfire block (class_3922): only what this mod uses.
package net.minecraft;

public class class_3922 extends class_2237 {
    public static final class_2746 field_17352 = class_2741.field_12548;
    public static final class_2753 field_17355 = class_2383.field_11177;

    public class_3922(class_4970.class_2251 settings) {
        super(settings);
        // Only lit and facing exist here; Minecraft's campfire also has signal fire and
        // waterlogged properties.
        this.method_9590(this.field_10647.method_11664().method_11657(field_17352, true).method_11657(field_17355, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_17352, field_17355);
    }

    @Override
    public class_2586 method_10123(class_2338 pos, class_2680 state) {
        return new class_3924(pos, state);
    }

    @Override
    protected class_2464 method_9604(class_2680 state) {
        return class_2464.field_11458;
    }
}
