// Stand-in for Minecraft's sit goal (class_1386): only what this mod uses.
package net.minecraft;

import java.util.EnumSet;

public class class_1386 extends class_1352 {
    private final class_1321 tameable;

    public class_1386(class_1321 tameable) {
        this.tameable = tameable;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18407, class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6266() {
        return this.tameable.method_24345();
    }

    @Override
    public boolean method_6264() {
        if (!this.tameable.method_6181() || this.tameable.method_5816() || !this.tameable.method_24828()) {
            return false;
        }
        class_1309 owner = this.tameable.method_35057();
        if (owner == null) {
            return true;
        }
        return (!(this.tameable.method_5858(owner) < 144.0) || owner.method_6065() == null)
                && this.tameable.method_24345();
    }

    @Override
    public void method_6269() {
        this.tameable.method_5942().method_6340();
        this.tameable.method_6179(true);
    }

    @Override
    public void method_6270() {
        this.tameable.method_6179(false);
    }
}
