package com.solvolia.entity.work;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1277;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_7225;

import org.jetbrains.annotations.Nullable;

/**
 * The equipment of one worker: a top slot with her tool and a supply bag of nine
 * stacks. Older saves with a separate "Tool" tag or "Carry"/"Supply" lists are
 * folded into this layout on load.
 */
public final class WaifuWorkData {
    /**
     * Layout: the tool in slot 0, the bag in slots 1–9, ten slots in all.
     */
    public static final int TOOL = 0;
    /** The supply bag: exactly 9 stacks. */
    public static final int BAG_FIRST = 1;
    public static final int BAG_SIZE = 9;
    /** Last slot of the supply bag. */
    public static final int BAG_LAST = BAG_FIRST + BAG_SIZE - 1;
    public static final int SIZE = BAG_FIRST + BAG_SIZE;

    /** Allowed zone radii; the zone is a square of side {@code 2 × radius + 1}. */
    public static final int[] RADII = {8, 16, 24, 32};

    private final class_1277 inv = new class_1277(SIZE);
    /**
     * The default of 16 gives a 33-block side. save writes nothing while the radius is this and
     * the inventory is empty.
     */
    private int radius = RADII[1];

    public class_1277 container() {
        return inv;
    }

    public class_1799 tool() {
        return inv.method_5438(TOOL);
    }

    public void setTool(class_1799 tool) {
        inv.method_5447(TOOL, tool);
    }

    @Nullable
    public WaifuJob job() {
        // Derived from the tool on every call, so clearing the tool clears the job.
        return WaifuJob.of(tool());
    }

    public int radius() {
        return radius;
    }

    /** Snap to the largest allowed radius not above {@code radius} (the smallest if none). */
    public void setRadius(int radius) {
        // For example, 20 snaps to 16, 5 to 8 and 100 to 32.
        int best = RADII[0];
        for (int r : RADII) if (r <= radius) best = r;
        this.radius = best;
    }

    /** Move one step along {@link #RADII} (the picker), clamped to both ends. */
    public void stepRadius(int dir) {
        for (int i = 0; i < RADII.length; i++) {
            if (RADII[i] == radius) {
                // Clamped at both ends: stepping up at 32 stays at 32.
                radius = RADII[Math.max(0, Math.min(RADII.length - 1, i + dir))];
                return;
            }
        }
        // A radius not in RADII falls back to the default.
        radius = RADII[1];
    }

    // --- Supply bag -----------------------------------------------------------

    public class_1799 bag(int i) {
        // The index is 0-based within the bag and maps to slots 1–9.
        return inv.method_5438(BAG_FIRST + i);
    }

    public void setBag(int i, class_1799 stack) {
        inv.method_5447(BAG_FIRST + i, stack);
    }

    /** The loadout she may draw on (empty slots skipped). */
    public List<class_1799> supply() {
        List<class_1799> out = new ArrayList<>();
        for (int i = 0; i < BAG_SIZE; i++) if (!bag(i).method_7960()) out.add(bag(i));
        return out;
    }

    /** Bag is completely full. */
    public boolean bagFull() {
        for (int i = 0; i < BAG_SIZE; i++) if (bag(i).method_7960()) return false;
        return true;
    }

    /** Put in as much as fits (merge + free slots). Returns the leftover. */
    public class_1799 addToBag(class_1799 stack) {
        class_1799 left = stack.method_7972();
        // First merge into matching partial stacks, then use empty slots, so existing stacks fill
        // before new slots are taken.
        for (int i = 0; i < BAG_SIZE && !left.method_7960(); i++) {
            class_1799 s = bag(i);
            if (!s.method_7960() && class_1799.method_31577(s, left)
                    && s.method_7947() < s.method_7914()) {
                int n = Math.min(left.method_7947(), s.method_7914() - s.method_7947());
                s.method_7933(n);
                left.method_7934(n);
            }
        }
        for (int i = 0; i < BAG_SIZE && !left.method_7960(); i++) {
            if (bag(i).method_7960()) {
                // The whole remainder goes into the first empty slot.
                setBag(i, left);
                left = class_1799.field_8037;
            }
        }
        inv.method_5431();
        return left;
    }

    /** Clear stacks whose count dropped to zero or below. */
    public void prune() {
        for (int i = 0; i < SIZE; i++) {
            if (!inv.method_5438(i).method_7960() && inv.method_5438(i).method_7947() <= 0) {
                inv.method_5447(i, class_1799.field_8037);
            }
        }
    }

    public boolean isEmpty() {
        return inv.method_5442();
    }

    // --- Persistence ----------------------------------------------------------

    public void save(class_2487 tag, class_7225.class_7874 registries) {
        // Defaults are not written; load treats a missing tag as defaults, so they round-trip.
        if (isEmpty() && radius == RADII[1]) return; // nothing beyond the defaults
        class_2487 work = new class_2487();
        class_2499 items = new class_2499();
        for (int i = 0; i < SIZE; i++) {
            class_1799 s = inv.method_5438(i);
            if (!s.method_7960()) {
                class_2487 slot = new class_2487();
                slot.method_10567("Slot", (byte) i);
                items.add(s.method_57376(registries, slot));
            }
        }
        work.method_10566("Items", items);
        work.method_10569("Radius", radius);
        tag.method_10566("WaifuWork", work);
    }

    public void load(class_2487 tag, class_7225.class_7874 registries) {
        // Reset first so nothing from a previous state survives a load.
        inv.method_5448();
        radius = RADII[1];
        if (!tag.method_10545("WaifuWork")) return;
        class_2487 work = tag.method_10562("WaifuWork");
        // A stored radius is snapped to an allowed value.
        if (work.method_10545("Radius")) setRadius(work.method_10550("Radius"));
        class_2499 items = work.method_10554("Items", 10); // list of compound tags
        for (int i = 0; i < items.size(); i++) {
            class_2487 slot = items.method_10602(i);
            // The slot byte is read unsigned, 0–255; indices of SIZE or above are dropped.
            int idx = slot.method_10571("Slot") & 255;
            if (idx < SIZE) inv.method_5447(idx, class_1799.method_57359(registries, slot));
        }
        // A pre-bag "Tool" tag overrides whatever slot 0 held.
        if (work.method_10545("Tool")) setTool(class_1799.method_57359(registries, work.method_10562("Tool")));
        // one-time conversion of the pre-bag layout
        for (String key : new String[]{"Carry", "Supply"}) {
            // A missing key yields an empty list, so current saves pass through unchanged.
            class_2499 old = work.method_10554(key, 10);
            for (int i = 0; i < old.size(); i++) {
                class_1799 s = class_1799.method_57359(registries, old.method_10602(i));
                addToBag(s);
            }
        }
    }
}
