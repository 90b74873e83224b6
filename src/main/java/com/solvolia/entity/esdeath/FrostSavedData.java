/*
 * Keeps, per level, each block changed by frost (packed position, original state, placed state,
 * melt tick) and the list of active snowfall fields. Entries are held both in a map keyed by
 * packed position, for membership tests, and in a priority queue ordered by melt tick, which
 * pollDue drains from the front; both structures must hold the same entries, so an entry leaves
 * both when polled and rejoins both through retry. Every change calls the inherited method_80. The
 * stored form lists each distinct block state once in a palette and refers to it by index from
 * parallel arrays.
 */
package com.solvolia.entity.esdeath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

import net.minecraft.class_18;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_7225;
import net.minecraft.class_7924;

public final class FrostSavedData extends class_18 {
    private static final String NAME = "solvolia_esdeath_frost";

    /**
     * pos and original never change; placed and meltAt may, but meltAt must only change while the
     * entry is out of the queue, or the heap order breaks.
     */
    static final class Entry {
        final long pos;
        final class_2680 original;
        class_2680 placed;
        long meltAt;

        Entry(long pos, class_2680 original, class_2680 placed, long meltAt) {
            this.pos = pos;
            this.original = original;
            this.placed = placed;
            this.meltAt = meltAt;
        }
    }

    private final Map<Long, Entry> entries = new HashMap<>();
    private final PriorityQueue<Entry> queue = new PriorityQueue<>((a, b) -> Long.compare(a.meltAt, b.meltAt));

    record Field(class_2338 center, int radius, long until) {}

    /**
     * Each field's until is the absolute tick at which it expires.
     */
    private final List<Field> fields = new ArrayList<>();

    void addField(class_2338 center, int radius, long until) {
        fields.add(new Field(center, radius, until));
        method_80();
    }

    List<Field> fields(long now) {
        // Expired fields (until ≤ now) are pruned here, and the live list itself is returned, not
        // a copy.
        if (fields.removeIf(f -> f.until() <= now)) {
            method_80();
        }
        return fields;
    }

    /**
     * One instance per level, kept in the level's storage under NAME: created empty the first
     * time, read by load otherwise.
     */
    public static FrostSavedData get(class_3218 level) {
        return level.method_17983().method_17924(
                new class_18.class_8645(FrostSavedData::new, FrostSavedData::load, null), NAME);
    }

    public boolean contains(class_2338 pos) {
        return entries.containsKey(pos.method_10063());
    }

    public boolean originalIsAirOrPlant(class_2338 pos) {
        Entry e = entries.get(pos.method_10063());
        // True only for tracked positions whose original was empty or met one of two other state
        // checks.
        return e != null && (e.original.method_26215() || e.original.method_45474() || !e.original.method_51366());
    }

    public int size() {
        return entries.size();
    }

    void add(class_2338 pos, class_2680 original, class_2680 placed, long meltAt) {
        long key = pos.method_10063();
        // A duplicate position is ignored, so the first original state always wins.
        if (entries.containsKey(key)) return;
        Entry entry = new Entry(key, original, placed, meltAt);
        entries.put(key, entry);
        queue.add(entry);
        method_80();
    }

    void updatePlaced(class_2338 pos, class_2680 placed) {
        Entry e = entries.get(pos.method_10063());
        // Identity comparison; the melt tick and queue order are untouched.
        if (e != null && e.placed != placed) {
            e.placed = placed;
            method_80();
        }
    }

    Entry pollDue(long now) {
        Entry head = queue.peek();
        // The caller loops until this returns null, so each call yields at most one due entry.
        if (head == null || head.meltAt > now) return null;
        queue.poll();
        // Removed from the map as well, so contains is false for it until retry re-adds it.
        entries.remove(head.pos);
        method_80();
        return head;
    }

    void retry(Entry entry, long meltAt) {
        // meltAt is changed before the entry rejoins the queue, which keeps the heap ordering
        // valid.
        entry.meltAt = meltAt;
        entries.put(entry.pos, entry);
        queue.add(entry);
        method_80();
    }

    void meltAllAt(long now) {
        // The queue is rebuilt instead of editing meltAt in place, because changing keys inside a
        // heap would not re-sort it. Math.min never postpones entries already due.
        List<Entry> all = new ArrayList<>(queue);
        queue.clear();
        for (Entry e : all) {
            e.meltAt = Math.min(e.meltAt, now);
            queue.add(e);
        }
        // Clearing the fields also stops snowfall immediately.
        fields.clear();
        method_80();
    }

    public static FrostSavedData load(class_2487 tag, class_7225.class_7874 provider) {
        FrostSavedData data = new FrostSavedData();
        class_2499 paletteTag = tag.method_10554("palette", 10);
        List<class_2680> palette = new ArrayList<>(paletteTag.size());
        class_7225.class_7226<class_2248> blocks = provider.method_46762(class_7924.field_41254);
        for (int i = 0; i < paletteTag.size(); i++) {
            palette.add(class_2512.method_10681(blocks, paletteTag.method_10602(i)));
        }
        long[] pos = tag.method_10565("pos");
        long[] melt = tag.method_10565("melt");
        int[] original = tag.method_10561("original");
        int[] placed = tag.method_10561("placed");
        // Arrays of differing length are cut to the shortest, and entries with out-of-range
        // palette indices are skipped.
        int n = Math.min(Math.min(pos.length, melt.length), Math.min(original.length, placed.length));
        for (int i = 0; i < n; i++) {
            if (original[i] < 0 || original[i] >= palette.size()
                    || placed[i] < 0 || placed[i] >= palette.size()) continue;
            Entry entry = new Entry(pos[i], palette.get(original[i]), palette.get(placed[i]), melt[i]);
            data.entries.put(entry.pos, entry);
            data.queue.add(entry);
        }
        class_2499 fieldsTag = tag.method_10554("fields", 10);
        for (int i = 0; i < fieldsTag.size(); i++) {
            class_2487 f = fieldsTag.method_10602(i);
            data.fields.add(new Field(class_2338.method_10092(f.method_10537("c")),
                    f.method_10550("r"), f.method_10537("u")));
        }
        return data;
    }

    /**
     * Writes the entries as parallel arrays in map iteration order: three entries sharing one
     * original state A and one placed state B give palette [A, B], original [0, 0, 0] and placed
     * [1, 1, 1].
     */
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        Map<class_2680, Integer> index = new HashMap<>();
        class_2499 paletteTag = new class_2499();
        int n = entries.size();
        long[] pos = new long[n];
        long[] melt = new long[n];
        int[] original = new int[n];
        int[] placed = new int[n];
        int i = 0;
        for (Entry e : entries.values()) {
            pos[i] = e.pos;
            melt[i] = e.meltAt;
            original[i] = paletteIndex(e.original, index, paletteTag);
            placed[i] = paletteIndex(e.placed, index, paletteTag);
            i++;
        }
        tag.method_10566("palette", paletteTag);
        tag.method_10564("pos", pos);
        tag.method_10564("melt", melt);
        tag.method_10539("original", original);
        tag.method_10539("placed", placed);
        class_2499 fieldsTag = new class_2499();
        for (Field f : fields) {
            class_2487 ft = new class_2487();
            ft.method_10544("c", f.center().method_10063());
            ft.method_10569("r", f.radius());
            ft.method_10544("u", f.until());
            fieldsTag.add(ft);
        }
        tag.method_10566("fields", fieldsTag);
        return tag;
    }

    /**
     * Ids are assigned in first-seen order, 0, 1, 2 and so on, so each distinct state is written
     * once.
     */
    private static int paletteIndex(class_2680 state, Map<class_2680, Integer> index, class_2499 paletteTag) {
        Integer known = index.get(state);
        if (known != null) return known;
        int id = paletteTag.size();
        paletteTag.add(class_2512.method_10686(state));
        index.put(state, id);
        return id;
    }
}
