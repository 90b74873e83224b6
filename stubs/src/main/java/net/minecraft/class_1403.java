// Stand-in for Minecraft's attack-with-owner goal (class_1403): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1403 extends class_1405 {
    private final class_1321 tameable;
    @Nullable
    private class_1309 attacking;
    private int lastAttackTime;

    public class_1403(class_1321 tameable) {
        super(tameable, false);
        this.tameable = tameable;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        if (!this.tameable.method_6181() || this.tameable.method_24345()) {
            return false;
        }
        class_1309 owner = this.tameable.method_35057();
        if (owner == null) {
            return false;
        }
        this.attacking = owner.method_6052();
        int time = owner.method_6083();
        return time != this.lastAttackTime && this.method_6328(this.attacking)
                && this.tameable.method_6178(this.attacking, owner);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.attacking);
        class_1309 owner = this.tameable.method_35057();
        if (owner != null) {
            this.lastAttackTime = owner.method_6083();
        }
        super.method_6269();
    }
}
