// Stand-in for Minecraft's client translation lookup (class_1074): no language file ships, so it answers the key.
package net.minecraft;

public final class class_1074 {
    private class_1074() {
    }

    public static boolean method_4663(String key) {
        return false;
    }

    public static String method_4662(String key, Object... args) {
        return class_2561.method_43469(key, args).getString();
    }
}
