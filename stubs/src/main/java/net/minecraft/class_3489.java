// Stand-in for Minecraft's item tags (class_3489, ItemTags): only what this mod uses.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class class_3489 {
    // Members of each vanilla tag, as item ids (the data pack's tag files).
    private static final Map<class_6862<class_1792>, Set<String>> MEMBERS = new HashMap<>();

    /**
     * Membership here is a fixed list of item ids per tag, unlike Minecraft, which fills tags from
     * loaded data packs.
     */
    public static final class_6862<class_1792> field_15528 = of("saplings", "minecraft:oak_sapling",
            "minecraft:spruce_sapling", "minecraft:birch_sapling", "minecraft:jungle_sapling",
            "minecraft:acacia_sapling", "minecraft:dark_oak_sapling", "minecraft:cherry_sapling",
            "minecraft:azalea", "minecraft:flowering_azalea", "minecraft:mangrove_propagule");
    public static final class_6862<class_1792> field_17487 = of("coals", "minecraft:coal", "minecraft:charcoal");
    public static final class_6862<class_1792> field_42612 = of("axes", "minecraft:wooden_axe",
            "minecraft:stone_axe", "minecraft:iron_axe", "minecraft:golden_axe", "minecraft:diamond_axe",
            "minecraft:netherite_axe");
    public static final class_6862<class_1792> field_42613 = of("hoes", "minecraft:wooden_hoe",
            "minecraft:stone_hoe", "minecraft:iron_hoe", "minecraft:golden_hoe", "minecraft:diamond_hoe",
            "minecraft:netherite_hoe");

    private class_3489() {
    }

    private static class_6862<class_1792> of(String name, String... ids) {
        class_6862<class_1792> tag = class_6862.method_40092(class_7924.field_41197, class_2960.method_60656(name));
        MEMBERS.put(tag, Set.of(ids));
        return tag;
    }

    /** Whether the item is in the tag. */
    static boolean contains(class_6862<class_1792> tag, class_1792 item) {
        Set<String> ids = MEMBERS.get(tag);
        return ids != null && ids.contains(String.valueOf(class_7923.field_41178.method_10221(item)));
    }
}
