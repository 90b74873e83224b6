// Stand-in for Minecraft's loot context parameters (class_181): the ones this mod passes.
package net.minecraft;

public final class class_181 {
    public static final class_169<class_1297> field_1226 = of("this_entity");
    public static final class_169<class_243> field_24424 = of("origin");
    public static final class_169<class_1799> field_1229 = of("tool");

    private class_181() {
    }

    private static <T> class_169<T> of(String path) {
        return new class_169<>(class_2960.method_60656(path));
    }
}
