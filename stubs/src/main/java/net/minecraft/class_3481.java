// Stand-in for Minecraft's block tags (class_3481): only the tags this mod reads, filled with the blocks defined here.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class class_3481 {
    private static final Map<class_6862<class_2248>, Set<class_2248>> MEMBERS = new HashMap<>();

    public static final class_6862<class_2248> field_15475 = method_15554("logs", class_2246.field_10431);
    public static final class_6862<class_2248> field_15503 = method_15554("leaves", class_2246.field_10035);
    public static final class_6862<class_2248> field_29822 = method_15554("dirt", class_2246.field_10219, class_2246.field_10566);
    public static final class_6862<class_2248> field_15466 = method_15554("sand", class_2246.field_10102);
    public static final class_6862<class_2248> field_21953 = method_15554("nylium");
    public static final class_6862<class_2248> field_21954 = method_15554("wart_blocks");
    public static final class_6862<class_2248> field_15480 = method_15554("small_flowers");
    public static final class_6862<class_2248> field_20341 = method_15554("crops");
    public static final class_6862<class_2248> field_15462 = method_15554("saplings");
    public static final class_6862<class_2248> field_15471 = method_15554("planks");
    public static final class_6862<class_2248> field_15502 = method_15554("wooden_stairs");
    public static final class_6862<class_2248> field_15468 = method_15554("wooden_slabs");
    public static final class_6862<class_2248> field_15495 = method_15554("wooden_doors");
    public static final class_6862<class_2248> field_17619 = method_15554("wooden_fences");
    public static final class_6862<class_2248> field_15490 = method_15554("wooden_trapdoors");

    private class_3481() {
    }

    private static class_6862<class_2248> method_15554(String id, class_2248... blocks) {
        class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, class_2960.method_60656(id));
        MEMBERS.put(tag, Set.of(blocks));
        return tag;
    }

    /** Membership of a block in a block tag; tags without data (the mod's own) are empty. */
    static boolean contains(class_6862<class_2248> tag, class_2248 block) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(block);
    }
}
