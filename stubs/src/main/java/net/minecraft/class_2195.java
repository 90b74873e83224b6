// Stand-in for Minecraft's attached stem block (class_2195): only what this mod uses.
package net.minecraft;

public class class_2195 extends class_2248 {
    public static final class_2753 field_9873 = class_2383.field_11177;

    public class_2195(class_4970.class_2251 settings) {
        super(settings);
        this.method_9590(this.field_10647.method_11664().method_11657(field_9873, class_2350.field_11043));
    }

    @Override
    protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
        builder.method_11667(field_9873);
    }
}
