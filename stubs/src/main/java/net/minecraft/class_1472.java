// Stand-in for Minecraft's sheep (class_1472): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_1472 extends class_1429 {
    private boolean sheared;
    private int regrowTicks;

    public class_1472(class_1299<? extends class_1472> type, class_1937 world) {
        super(type, world);
    }

    public static class_5132.class_5133 method_26886() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 8.0)
                .method_26868(class_5134.field_23719, 0.23F);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(6, new class_1394(this, 1.0));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 6.0F));
        this.field_6201.method_6277(8, new class_1376(this));
    }

    @Override
    public boolean method_6481(class_1799 stack) {
        return stack.method_31574(class_1802.field_8861);
    }

    public void method_6635(boolean sheared) {
        this.sheared = sheared;
        this.regrowTicks = sheared ? 1200 : 0;
    }

    public boolean method_27072() {
        return this.method_5805() && !this.sheared && !this.method_6109();
    }

    /** Drops one to three white wool and marks the sheep sheared. */
    public void method_6636(class_3419 category) {
        this.method_37908().method_43129(null, this, class_3417.field_14975, category, 1.0F, 1.0F);
        this.method_6635(true);
        // Minecraft drops wool of the sheep's own color; this stub always drops the same wool
        // block.
        int count = 1 + this.method_59922().method_43048(3);
        for (int i = 0; i < count; i++) {
            this.method_5699(new class_1799(class_2246.field_10446), 1.0F);
        }
    }

    @Override
    protected void method_5958() {
        super.method_5958();
        // Wool grows back after 1200 ticks in this stub; Minecraft's sheep regrows it only by
        // eating grass.
        if (this.sheared && --this.regrowTicks <= 0) {
            this.method_6635(false);
        }
    }

    @Nullable
    @Override
    public class_1472 method_5613(class_3218 world, class_1296 entity) {
        return class_1299.field_6115.method_5883(world);
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10556("Sheared", this.sheared);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.sheared = nbt.method_10577("Sheared");
    }
}
