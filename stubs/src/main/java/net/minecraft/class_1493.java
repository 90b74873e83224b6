// Stand-in for Minecraft's wolf (class_1493): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1493 extends class_1321 {
    public class_1493(class_1299<? extends class_1493> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26897() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23719, 0.3)
                .method_26868(class_5134.field_23716, 8.0)
                .method_26868(class_5134.field_23721, 4.0);
    }

    @Override
    protected void method_5959() {
        // Minecraft's wolf registers more goals than these, among them mating, begging and
        // pouncing, so those behaviors are absent here.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(5, new class_1366(this, 1.0, true));
        this.field_6201.method_6277(6, new class_1350(this, 1.0, 10.0F, 2.0F));
        this.field_6201.method_6277(8, new class_1394(this, 1.0));
        this.field_6201.method_6277(10, new class_1376(this));
        this.field_6185.method_6277(1, new class_1406(this));
        this.field_6185.method_6277(2, new class_1403(this));
        this.field_6185.method_6277(3, new class_1399(this));
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return stack.method_57826(class_9334.field_50075);
    }

    @Nullable
    @Override
    public class_1493 method_5613(class_3218 world, class_1296 entity) {
        class_1493 child = class_1299.field_6055.method_5883(world);
        if (child != null && this.method_6139() != null) {
            child.method_6174(this.method_6139());
            child.method_6173(true, true);
        }
        return child;
    }
}
