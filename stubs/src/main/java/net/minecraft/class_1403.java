// Stand-in for Minecraft's track-owner-attacker goal (class_1403): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

import org.jetbrains.annotations.Nullable;

public class class_1403 extends class_1405 {
    private final class_1321 tameable;
    @Nullable
    private class_1309 chosen;
    private int lastTime;

    public class_1403(class_1321 tameable) {
        super(tameable, false);
        this.tameable = tameable;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18408));
    }

    /** Who the owner's event points at: here whoever last hit the owner. */
    @Nullable
    protected class_1309 targetOf(class_1309 owner) {
        return owner.method_6065();
    }

    /** When that event last happened. */
    protected int timeOf(class_1309 owner) {
        return owner.method_6117();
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
        this.chosen = targetOf(owner);
        return timeOf(owner) != this.lastTime && this.method_6328(this.chosen)
                && this.tameable.method_6178(this.chosen, owner);
    }

    @Override
    public void method_6269() {
        this.field_6660.method_5980(this.chosen);
        class_1309 owner = this.tameable.method_35057();
        if (owner != null) {
            this.lastTime = timeOf(owner);
        }
        super.method_6269();
    }
}
