// Stand-in for Minecraft's track-owner-attacker goal (class_1406): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1406 extends class_1405 {
    private final class_1321 tameable;
    @Nullable
    private class_1309 attacker;
    private int lastAttackedTime;

    public class_1406(class_1321 tameable) {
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
        this.attacker = owner.method_6065();
        int time = owner.method_6117();
        return time != this.lastAttackedTime && this.method_6328(this.attacker)
                && this.tameable.method_6178(this.attacker, owner);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.attacker);
        class_1309 owner = this.tameable.method_35057();
        if (owner != null) {
            this.lastAttackedTime = owner.method_6117();
        }
        super.method_6269();
    }
}
