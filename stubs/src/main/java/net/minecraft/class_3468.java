// Stand-in for Minecraft's stats (class_3468): the stat types and custom stats this mod reads.
package net.minecraft;

public final class class_3468 {
    public static final class_3448<class_2248> field_15427 = new class_3448<>("mined");
    public static final class_3448<class_1792> field_15370 = new class_3448<>("crafted");
    public static final class_3448<class_2960> field_15419 = new class_3448<>("custom");
    public static final class_2960 field_15391 = class_2960.method_60656("fish_caught");

    private class_3468() {
    }
}
