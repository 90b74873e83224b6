// Stand-in for Minecraft's axe item (class_1743, AxeItem): a durable tool that mines logs at its material's speed.
package net.minecraft;

public class class_1743 extends class_1792 {
    private final float speed;

    public class_1743(float speed, class_1792.class_1793 settings) {
        super(settings);
        this.speed = speed;
    }

    @Override
    public float method_7865(class_1799 stack, class_2680 state) {
        return state.method_26164(class_3481.field_15475) ? speed : 1.0F;
    }
}
