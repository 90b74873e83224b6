// Stand-in for Minecraft's swim goal (class_1347): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

public class class_1347 extends class_1352 {
    private final class_1308 mob;

    public class_1347(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18407));
    }

    @Override
    public boolean method_6264() {
        // Only water contact starts this goal here, unlike Minecraft, which also starts it in lava
        // and compares the fluid height with the mob's swim height.
        return this.mob.method_5799();
    }

    @Override
    public boolean method_38846() {
        return true;
    }

    @Override
    public void method_6268() {
        if (this.mob.method_59922().method_43057() < 0.8F) {
            this.mob.method_5993().method_6233();
        }
    }
}
