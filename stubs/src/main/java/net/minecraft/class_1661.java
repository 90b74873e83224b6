// Stand-in for Minecraft's player inventory (class_1661, PlayerInventory): only what this mod uses.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

/**
 * Holds 36 main, 4 armor and 1 offhand stacks in fixed-size lists read as one run of 41 slots, and
 * inserts, merges, ticks and drops stacks in PlayerInventory's slot order, but without the bobbing
 * animation, change counter or client slot packets that Minecraft's class adds.
 */
public class class_1661 implements class_1263 {
    public static final int field_30639 = 9;

    public final List<class_1799> field_7547 = emptyList(36);
    public final List<class_1799> field_7548 = emptyList(4);
    public final List<class_1799> field_7544 = emptyList(1);
    private final List<List<class_1799>> combinedInventory = List.of(field_7547, field_7548, field_7544);
    public int field_7545;
    public final class_1657 field_7546;

    public class_1661(class_1657 player) {
        this.field_7546 = player;
    }

    private static List<class_1799> emptyList(int size) {
        class_1799[] stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
        return Arrays.asList(stacks);
    }

    public static boolean method_7380(int slot) {
        return slot >= 0 && slot < field_30639;
    }

    public class_1799 method_7391() {
        return method_7380(field_7545) ? field_7547.get(field_7545) : class_1799.field_8037;
    }

    public int method_7376() {
        for (int i = 0; i < field_7547.size(); i++) {
            if (field_7547.get(i).method_7960()) return i;
        }
        return -1;
    }

    private boolean canStackAddMore(class_1799 existing, class_1799 stack) {
        return !existing.method_7960() && class_1799.method_31577(existing, stack) && existing.method_7946()
                && existing.method_7947() < method_58350(existing);
    }

    public int method_7390(class_1799 stack) {
        if (canStackAddMore(method_5438(field_7545), stack)) return field_7545;
        if (canStackAddMore(field_7544.get(0), stack)) return field_7547.size() + field_7548.size();
        for (int i = 0; i < field_7547.size(); i++) {
            if (canStackAddMore(field_7547.get(i), stack)) return i;
        }
        return -1;
    }

    public boolean method_7394(class_1799 stack) {
        return method_7367(-1, stack);
    }

    /** Puts the stack into the given slot (or anywhere with -1); what fits leaves the stack. */
    public boolean method_7367(int slot, class_1799 stack) {
        if (stack.method_7960()) return false;
        if (stack.method_7986()) {
            if (slot == -1) slot = method_7376();
            if (slot < 0) {
                if (field_7546.method_31549().field_7477) {
                    stack.method_7939(0);
                    return true;
                }
                return false;
            }
            // Minecraft also sets a bobbing animation time on the stack placed here and on stacks
            // grown by addStack; this stub never does.
            field_7547.set(slot, stack.method_7972());
            stack.method_7939(0);
            method_5431();
            return true;
        }
        int before;
        do {
            before = stack.method_7947();
            if (slot == -1) stack.method_7939(addStack(stack));
            else stack.method_7939(addStack(slot, stack));
        } while (!stack.method_7960() && stack.method_7947() < before);
        if (stack.method_7947() == before && field_7546.method_31549().field_7477) {
            stack.method_7939(0);
            return true;
        }
        method_5431();
        return stack.method_7947() < before;
    }

    // Returns how many items are left over.
    private int addStack(class_1799 stack) {
        int slot = method_7390(stack);
        if (slot == -1) slot = method_7376();
        return slot == -1 ? stack.method_7947() : addStack(slot, stack);
    }

    private int addStack(int slot, class_1799 stack) {
        class_1799 here = method_5438(slot);
        if (here.method_7960()) {
            here = stack.method_46651(0);
            method_5447(slot, here);
        }
        int move = Math.min(stack.method_7947(), method_58350(here) - here.method_7947());
        if (move <= 0) return stack.method_7947();
        here.method_7933(move);
        return stack.method_7947() - move;
    }

    /**
     * Unlike Minecraft's offerOrDrop, nothing here sends a slot update packet to a server player's
     * client after a stack is placed.
     */
    public void method_7398(class_1799 stack) {
        while (!stack.method_7960()) {
            int slot = method_7390(stack);
            if (slot == -1) slot = method_7376();
            if (slot == -1) {
                field_7546.method_7328(stack, false);
                return;
            }
            int left = addStack(slot, stack.method_46651(Math.min(stack.method_7947(), stack.method_7914())));
            int moved = Math.min(stack.method_7947(), stack.method_7914()) - left;
            if (moved <= 0) {
                field_7546.method_7328(stack, false);
                return;
            }
            stack.method_7934(moved);
            method_5431();
        }
    }

    /** Ticks every stack the player carries (the items' inventoryTick). */
    public void method_7381() {
        for (List<class_1799> list : combinedInventory) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 stack = list.get(i);
                if (!stack.method_7960()) {
                    stack.method_7917(field_7546.method_37908(), field_7546, i, field_7545 == i && list == field_7547);
                }
            }
        }
    }

    public void method_7388() {
        for (List<class_1799> list : combinedInventory) {
            for (int i = 0; i < list.size(); i++) {
                class_1799 stack = list.get(i);
                if (!stack.method_7960()) {
                    field_7546.method_7328(stack, true);
                    list.set(i, class_1799.field_8037);
                }
            }
        }
    }

    @Override
    public int method_5439() {
        return field_7547.size() + field_7548.size() + field_7544.size();
    }

    @Override
    public boolean method_5442() {
        for (List<class_1799> list : combinedInventory) {
            for (class_1799 stack : list) {
                if (!stack.method_7960()) return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        for (List<class_1799> list : combinedInventory) {
            // A negative slot gives the empty stack in this stub, while Minecraft's getStack
            // throws an index error.
            if (slot < list.size()) return slot >= 0 ? list.get(slot) : class_1799.field_8037;
            slot -= list.size();
        }
        return class_1799.field_8037;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        for (List<class_1799> list : combinedInventory) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 here = method_5438(slot);
        if (here.method_7960() || amount <= 0) return class_1799.field_8037;
        class_1799 taken = here.method_7971(amount);
        if (here.method_7960()) method_5447(slot, class_1799.field_8037);
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 here = method_5438(slot);
        method_5447(slot, class_1799.field_8037);
        return here;
    }

    /**
     * Empty here; Minecraft's markDirty increments the inventory's change counter.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public void method_5448() {
        for (List<class_1799> list : combinedInventory) {
            for (int i = 0; i < list.size(); i++) list.set(i, class_1799.field_8037);
        }
    }
}
