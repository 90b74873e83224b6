// Stand-in for Minecraft's potions (class_1847, Potions): only what this mod uses.
package net.minecraft;

public final class class_1847 {
    public static final class_6880<class_1842> field_8963 = class_6880.method_40223(new class_1842("healing"));

    private class_1847() {
    }
}
