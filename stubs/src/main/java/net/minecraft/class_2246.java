// Stand-in for Minecraft's blocks (class_2246): only the blocks this mod reads, each registered under its vanilla id.
package net.minecraft;

public class class_2246 {
    public static final class_2248 field_10124 = method_9492("air",
            new class_2248(settings().method_26250().method_9634().method_51371()));
    public static final class_2248 field_10340 = method_9492("stone",
            new class_2248(settings().method_9629(1.5F, 6.0F).method_29292()));
    /**
     * A plain block here, so it neither spreads nor turns to dirt as the game's grass block does.
     */
    public static final class_2248 field_10219 = method_9492("grass_block",
            new class_2248(settings().method_9632(0.6F).method_9640()));
    public static final class_2248 field_10566 = method_9492("dirt", new class_2248(settings().method_9632(0.5F)));
    public static final class_2248 field_9987 = method_9492("bedrock", unbreakable());
    public static final class_2248 field_10382 = method_9492("water",
            new class_2404(class_3612.field_15910, settings().method_9634().method_9632(100.0F).method_51371()));
    public static final class_2248 field_10164 = method_9492("lava",
            new class_2404(class_3612.field_15908, settings().method_9634().method_9632(100.0F).method_51371().method_9631(s -> 15)));
    public static final class_2248 field_10035 = method_9492("dark_oak_leaves",
            new class_2397(settings().method_9632(0.2F).method_9640().method_22488()));
    /**
     * A plain block: it does not grow or break without support, unlike the game's sugar cane.
     */
    public static final class_2248 field_10424 = method_9492("sugar_cane",
            new class_2248(settings().method_9634().method_9618().method_9640()));
    public static final class_2248 field_46282 = method_9492("pumpkin", new class_2248(settings().method_9632(1.0F)));
    public static final class_2248 field_46283 = method_9492("melon", new class_2248(settings().method_9632(1.0F)));
    /**
     * A plain block here, so it does not melt or leave water when broken, unlike the game's ice.
     */
    public static final class_2248 field_10295 = method_9492("ice",
            new class_2248(settings().method_9632(0.5F).method_22488().method_9640()));
    public static final class_2248 field_10225 = method_9492("packed_ice", new class_2248(settings().method_9632(0.5F)));
    public static final class_2248 field_10384 = method_9492("blue_ice", new class_2248(settings().method_9632(2.8F)));
    public static final class_2248 field_10110 = method_9492("frosted_ice",
            new class_2360(settings().method_9632(0.5F).method_22488()));
    public static final class_2248 field_10477 = method_9492("snow",
            new class_2488(settings().method_9632(0.1F).method_29292().method_51371()));
    public static final class_2248 field_10491 = method_9492("snow_block",
            new class_2248(settings().method_9632(0.2F).method_29292()));
    public static final class_2248 field_22122 = method_9492("shroomlight",
            new class_2248(settings().method_9632(1.0F).method_9631(s -> 15)));
    public static final class_2248 field_10328 = method_9492("red_terracotta",
            new class_2248(settings().method_9629(1.25F, 4.2F).method_29292()));
    public static final class_2248 field_10058 = method_9492("red_concrete",
            new class_2248(settings().method_9632(1.8F).method_29292()));
    public static final class_2248 field_10102 = method_9492("sand", new class_2248(settings().method_9632(0.5F)));
    public static final class_2248 field_10431 = method_9492("oak_log", new class_2248(settings().method_9632(2.0F)));
    public static final class_2248 field_10446 = method_9492("white_wool", new class_2248(settings().method_9632(0.8F)));
    public static final class_2248 field_10034 = method_9492("chest", new class_2281(settings().method_9632(2.5F)));
    public static final class_2248 field_16999 = method_9492("sweet_berry_bush", new class_3830(settings().method_9634()));
    public static final class_2248 field_10069 = method_9492("red_bed", new class_2244(settings().method_9632(0.2F)));
    public static final class_2248 field_10434 = method_9492("pink_wool", new class_2248(settings().method_9632(0.8F)));
    public static final class_2248 field_10499 = method_9492("barrier", unbreakable());
    /**
     * Command, structure and jigsaw blocks are plain unbreakable blocks here, with no block entity
     * or screen as in the game.
     */
    public static final class_2248 field_10525 = method_9492("command_block", unbreakable());
    public static final class_2248 field_10263 = method_9492("repeating_command_block", unbreakable());
    public static final class_2248 field_10395 = method_9492("chain_command_block", unbreakable());
    public static final class_2248 field_10465 = method_9492("structure_block", unbreakable());
    public static final class_2248 field_10369 = method_9492("structure_void",
            new class_2248(settings().method_9634().method_9618().method_51371()));
    public static final class_2248 field_16540 = method_9492("jigsaw", unbreakable());
    /**
     * Both portals are plain blocks: entities inside them are not sent to another dimension as in
     * the game.
     */
    public static final class_2248 field_10027 = method_9492("end_portal",
            new class_2248(settings().method_9634().method_9629(-1.0F, 3600000.0F)));
    public static final class_2248 field_10398 = method_9492("end_portal_frame", unbreakable());
    public static final class_2248 field_10316 = method_9492("nether_portal",
            new class_2248(settings().method_9634().method_9629(-1.0F, 3600000.0F)));
    public static final class_2248 field_31037 = method_9492("light",
            new class_2248(settings().method_9629(-1.0F, 3600000.8F).method_22488().method_51371().method_9631(s -> 15)));
    public static final class_2248 field_10008 = method_9492("moving_piston",
            new class_2248(settings().method_9629(-1.0F, 3600000.0F).method_22488()));
    public static final class_2248 field_10503 = method_9492("oak_leaves",
            new class_2397(settings().method_9632(0.2F).method_9640().method_22488()));
    public static final class_2248 field_10394 = method_9492("oak_sapling",
            new class_2473(field_10431, field_10503, settings().method_9634().method_9618()));
    public static final class_2248 field_10181 = method_9492("furnace", new class_3865(settings().method_9632(3.5F)));

    private static class_4970.class_2251 settings() {
        return class_4970.class_2251.method_9637();
    }

    private static class_2248 unbreakable() {
        return new class_2248(settings().method_9629(-1.0F, 3600000.0F));
    }

    private static class_2248 method_9492(String id, class_2248 block) {
        return class_2378.method_10230(class_7923.field_41175, class_2960.method_60656(id), block);
    }
}
