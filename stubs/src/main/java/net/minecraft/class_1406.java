// Stand-in for Minecraft's attack-with-owner goal (class_1406): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

/** The owner-target goal aimed at whatever the owner last attacked. */
public class class_1406 extends class_1403 {
    public class_1406(class_1321 tameable) {
        super(tameable);
    }

    @Nullable
    @Override
    protected class_1309 targetOf(class_1309 owner) {
        return owner.method_6052();
    }

    @Override
    protected int timeOf(class_1309 owner) {
        return owner.method_6083();
    }
}
