// Stand-in for Minecraft's block tags (class_3481): the tags this mod reads, built in, plus the data's block tag files.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class class_3481 {
    private static final Map<class_6862<class_2248>, Set<class_2248>> MEMBERS = new HashMap<>();

    /**
     * These built-in members fill the tags before any data is read; in the game a tag's members
     * come only from tag files.
     */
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

    /** Membership of a block in a block tag; a tag neither built in nor in the data is empty. */
    static boolean contains(class_6862<class_2248> tag, class_2248 block) {
        return MEMBERS.getOrDefault(tag, Set.of()).contains(block);
    }

    /** Reads every tags/block/*.json of the data into the tags; its values name blocks, or tags with '#'. */
    public static void load(class_3300 resources) {
        Map<class_2960, List<String>> files = new HashMap<>();
        resources.method_14488("tags/block", id -> id.method_12832().endsWith(".json")).forEach((file, resource) -> {
            String path = file.method_12832();
            class_2960 id = class_2960.method_60655(file.method_12836(), path.substring("tags/block/".length(), path.length() - ".json".length()));
            try (Reader reader = new InputStreamReader(resource.method_14482(), StandardCharsets.UTF_8)) {
                List<String> values = new ArrayList<>();
                for (JsonElement value : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("values")) {
                    // Each value must be a plain string; an entry written as an object with an id
                    // throws, and the whole file is skipped with a message, where the game accepts
                    // it.
                    values.add(value.getAsString());
                }
                files.put(id, values);
            } catch (Exception e) {
                System.err.println("Couldn't parse block tag " + id + ": " + e);
            }
        });
        for (class_2960 id : List.copyOf(files.keySet())) resolve(id, files);
    }

    // A file's tag holds what it held before plus its values; a tag it names is resolved first.
    private static Set<class_2248> resolve(class_2960 id, Map<class_2960, List<String>> files) {
        class_6862<class_2248> tag = class_6862.method_40092(class_7924.field_41254, id);
        List<String> values = files.remove(id);
        if (values == null) return MEMBERS.getOrDefault(tag, Set.of());
        // A file's "replace" flag is not read, so its values always add to the current members.
        Set<class_2248> blocks = new HashSet<>(MEMBERS.getOrDefault(tag, Set.of()));
        for (String value : values) {
            if (value.startsWith("#")) blocks.addAll(resolve(class_2960.method_60654(value.substring(1)), files));
            else blocks.add(class_7923.field_41175.method_10223(class_2960.method_60654(value)));
        }
        MEMBERS.put(tag, blocks);
        return blocks;
    }
}
