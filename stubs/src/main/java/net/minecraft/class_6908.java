// Stand-in for Minecraft's biome tags (class_6908): the ones this mod tests.
package net.minecraft;

public final class class_6908 {
    public static final class_6862<class_1959> field_36518 = of("is_nether");
    public static final class_6862<class_1959> field_37394 = of("is_end");
    public static final class_6862<class_1959> field_36511 = of("is_overworld");

    private class_6908() {
    }

    private static class_6862<class_1959> of(String path) {
        return class_6862.method_40092(class_7924.field_41236, class_2960.method_60656(path));
    }
}
