// Stand-in for Minecraft's loot table keys (class_39): the ones this mod rolls.
package net.minecraft;

public final class class_39 {
    public static final class_5321<class_52> field_353 = of("gameplay/fishing");

    private class_39() {
    }

    private static class_5321<class_52> of(String path) {
        return class_5321.method_29179(class_7924.field_50079, class_2960.method_60656(path));
    }
}
