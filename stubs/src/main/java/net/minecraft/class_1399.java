// Stand-in for Minecraft's revenge goal (class_1399): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

public class class_1399 extends class_1405 {
    private final Class<?>[] noRevengeTypes;
    private int lastAttackedTime;

    public class_1399(class_1314 mob, Class<?>... noRevengeTypes) {
        super(mob, true);
        this.noRevengeTypes = noRevengeTypes;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    @Override
    public boolean method_6264() {
        int time = this.field_6660.method_6117();
        class_1309 attacker = this.field_6660.method_6065();
        if (time == this.lastAttackedTime || attacker == null) {
            return false;
        }
        for (Class<?> type : this.noRevengeTypes) {
            if (type.isAssignableFrom(attacker.getClass())) {
                return false;
            }
        }
        // Minecraft also ignores a player attacker when the universal-anger game rule is on. This
        // stub has no game-rule check.
        return this.method_6328(attacker);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.field_6660.method_6065());
        this.field_6664 = this.field_6660.method_5968();
        this.lastAttackedTime = this.field_6660.method_6117();
        super.method_6269();
    }
}
