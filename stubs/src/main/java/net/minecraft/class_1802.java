// Stand-in for Minecraft's items (class_1802, Items): only the items this mod reads, each registered under its vanilla id.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 =
            register("air", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8477 =
            register("diamond", new class_1792(new class_1792.class_1793()));
    /**
     * A plain item here with the diamond sword's 1561 durability but, unlike Minecraft's sword, no
     * attack damage, attribute modifiers or tool component.
     */
    public static final class_1792 field_8802 =
            register("diamond_sword", new class_1792(new class_1792.class_1793().method_7895(1561)));
    public static final class_1792 field_8814 =
            register("fire_charge", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_20391 =
            register("stone", new class_1747(class_2246.field_10340, new class_1792.class_1793()));
    /**
     * Not a block item as in Minecraft, so these berries cannot be planted, only eaten.
     */
    public static final class_1792 field_16998 =
            register("sweet_berries", new class_1792(new class_1792.class_1793().method_19265(food(2, 0.4F, false))));
    /**
     * A plain item with the iron hoe's 250 durability; unlike Minecraft's hoe it cannot till soil.
     */
    public static final class_1792 field_8609 =
            register("iron_hoe", new class_1792(new class_1792.class_1793().method_7895(250)));
    /**
     * A plain item, unlike oak_sapling below; in Minecraft this sapling is a block item that can
     * be planted.
     */
    public static final class_1792 field_17540 =
            register("dark_oak_sapling", new class_1792(new class_1792.class_1793()));
    /**
     * A plain item, so unlike Minecraft's cake it cannot be placed.
     */
    public static final class_1792 field_17534 =
            register("cake", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8423 =
            register("cookie", new class_1792(new class_1792.class_1793().method_19265(food(2, 0.4F, false))));
    public static final class_1792 field_8229 =
            register("bread", new class_1792(new class_1792.class_1793().method_19265(food(5, 6.0F, false))));
    public static final class_1792 field_8279 =
            register("apple", new class_1792(new class_1792.class_1793().method_19265(food(4, 2.4F, false))));
    public static final class_1792 field_8176 =
            register("cooked_beef", new class_1792(new class_1792.class_1793().method_19265(food(8, 12.8F, false))));
    public static final class_1792 field_8512 =
            register("baked_potato", new class_1792(new class_1792.class_1793().method_19265(food(5, 6.0F, false))));
    public static final class_1792 field_8261 =
            register("cooked_porkchop", new class_1792(new class_1792.class_1793().method_19265(food(8, 12.8F, false))));
    public static final class_1792 field_8544 =
            register("cooked_chicken", new class_1792(new class_1792.class_1793().method_19265(food(6, 7.2F, false))));
    public static final class_1792 field_8509 =
            register("cooked_salmon", new class_1792(new class_1792.class_1793().method_19265(food(6, 9.6F, false))));
    public static final class_1792 field_8071 =
            register("golden_carrot", new class_1792(new class_1792.class_1793().method_19265(food(6, 14.4F, false))));
    public static final class_1792 field_8741 =
            register("pumpkin_pie", new class_1792(new class_1792.class_1793().method_19265(food(8, 4.8F, false))));
    /**
     * The food here carries no status effects, so both golden apples, and the pufferfish below,
     * give none of Minecraft's effects when eaten.
     */
    public static final class_1792 field_8367 =
            register("enchanted_golden_apple", new class_1792(new class_1792.class_1793().method_19265(food(4, 9.6F, true))));
    public static final class_1792 field_8463 =
            register("golden_apple", new class_1792(new class_1792.class_1793().method_19265(food(4, 9.6F, true))));
    public static final class_1792 field_20417 =
            register("honey_bottle", new class_1792(new class_1792.class_1793().method_19265(food(6, 1.2F, false)).method_7889(16)));
    public static final class_1792 field_8620 =
            register("iron_ingot", new class_1792(new class_1792.class_1793()));
    /**
     * Redstone, torch and the dyes are plain items in this stub; in Minecraft they place blocks or
     * dye things.
     */
    public static final class_1792 field_8725 =
            register("redstone", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8810 =
            register("torch", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8330 =
            register("pink_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8669 =
            register("magenta_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8273 =
            register("light_blue_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8192 =
            register("yellow_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8131 =
            register("lime_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8296 =
            register("purple_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8264 =
            register("red_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8446 =
            register("white_dye", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8287 =
            register("experience_bottle", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8687 =
            register("emerald", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8448 =
            register("name_tag", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_27063 =
            register("amethyst_shard", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8574 =
            register("potion", new class_1792(new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_8308 =
            register("glistering_melon_slice", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8529 =
            register("book", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8695 =
            register("gold_ingot", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8895 =
            register("map", new class_1792(new class_1792.class_1793()));

    public static final class_1792 field_8429 =
            register("cod", new class_1792(new class_1792.class_1793().method_19265(food(2, 0.4F, false))));
    public static final class_1792 field_8209 =
            register("salmon", new class_1792(new class_1792.class_1793().method_19265(food(2, 0.4F, false))));
    public static final class_1792 field_8846 =
            register("tropical_fish", new class_1792(new class_1792.class_1793().method_19265(food(1, 0.2F, false))));
    public static final class_1792 field_8323 =
            register("pufferfish", new class_1792(new class_1792.class_1793().method_19265(food(1, 0.2F, false))));
    public static final class_1792 field_8861 =
            register("wheat", new class_1792(new class_1792.class_1793()));

    // What a player sets the work jobs up with: their tools, blocks to place, fuel, and what the furnace makes of cod.
    public static final class_1792 field_8475 =
            register("iron_axe", new class_1743(6.0F, new class_1792.class_1793().method_7895(250)));
    public static final class_1792 field_8868 =
            register("shears", new class_1820(new class_1792.class_1793().method_7895(238)));
    public static final class_1792 field_8378 =
            register("fishing_rod", new class_1787(new class_1792.class_1793().method_7895(64)));
    public static final class_1792 field_8550 =
            register("bucket", new class_1792(new class_1792.class_1793().method_7889(16)));
    public static final class_1792 field_8705 =
            register("water_bucket", new class_1755(class_2246.field_10382, new class_1792.class_1793().method_7889(1)));
    public static final class_1792 field_17531 =
            register("sugar_cane", new class_1747(class_2246.field_10424, new class_1792.class_1793()));
    public static final class_1792 field_8583 =
            register("oak_log", new class_1747(class_2246.field_10431, new class_1792.class_1793()));
    public static final class_1792 field_17535 =
            register("oak_sapling", new class_1747(class_2246.field_10394, new class_1792.class_1793()));
    public static final class_1792 field_8324 =
            register("bone_meal", new class_1752(new class_1792.class_1793()));
    public static final class_1792 field_19044 =
            register("white_wool", new class_1747(class_2246.field_10446, new class_1792.class_1793()));
    public static final class_1792 field_8713 =
            register("coal", new class_1792(new class_1792.class_1793()));
    public static final class_1792 field_8732 =
            register("furnace", new class_1747(class_2246.field_10181, new class_1792.class_1793()));
    public static final class_1792 field_8373 =
            register("cooked_cod", new class_1792(new class_1792.class_1793().method_19265(food(5, 6.0F, false))));

    private class_1802() {
    }

    private static class_1792 register(String id, class_1792 item) {
        return class_2378.method_10230(class_7923.field_41178, class_2960.method_60656(id), item);
    }

    // Vanilla foods eat in 1.6 s.
    private static class_4174 food(int nutrition, float saturation, boolean alwaysEdible) {
        return new class_4174(nutrition, saturation, alwaysEdible, 1.6F);
    }
}
