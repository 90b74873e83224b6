// Stand-in for Minecraft's feature flags (class_7701, FeatureFlags): only what this mod and the stand-ins use.
package net.minecraft;

public final class class_7701 {
    public static final class_7699 field_40182 = new class_7699();

    private class_7701() {
    }
}
