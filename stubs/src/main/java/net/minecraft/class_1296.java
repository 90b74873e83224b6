// Stand-in for Minecraft's passive entity (class_1296): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public abstract class class_1296 extends class_1314 {
    protected int field_5951;

    protected class_1296(class_1299<? extends class_1296> type, class_1937 world) {
        super(type, world);
    }

    @Nullable
    public abstract class_1296 method_5613(class_3218 world, class_1296 entity);

    public int method_5618() {
        return this.field_5951;
    }

    /**
     * Only stores the age here; Minecraft's setter also updates the synced baby flag and calls its
     * grow-up hook when the age changes sign.
     */
    public void method_5614(int age) {
        this.field_5951 = age;
    }

    public void method_5615(int age) {
        this.method_5614(Math.min(this.field_5951 + age * 20, 0));
    }

    @Override
    public boolean method_6109() {
        return this.field_5951 < 0;
    }

    public void method_7217(boolean baby) {
        this.method_5614(baby ? -24000 : 0);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (!this.method_37908().field_9236 && this.method_5805()) {
            if (this.field_5951 < 0) {
                this.method_5614(this.field_5951 + 1);
            } else if (this.field_5951 > 0) {
                this.method_5614(this.field_5951 - 1);
            }
        }
    }

    @Override
    public void method_5652(class_2487 nbt) {
        super.method_5652(nbt);
        nbt.method_10569("Age", this.field_5951);
    }

    @Override
    public void method_5749(class_2487 nbt) {
        super.method_5749(nbt);
        this.method_5614(nbt.method_10550("Age"));
    }
}
