// Stand-in for Minecraft's entity shape context (class_3727): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

public class class_3727 implements class_3726 {
    static final class_3727 ABSENT = new class_3727(null);
    @Nullable
    private final class_1297 entity;

    protected class_3727(@Nullable class_1297 entity) {
        this.entity = entity;
    }

    @Nullable
    public class_1297 method_32480() {
        return entity;
    }
}
