// Stand-in for Minecraft's simple inventory (class_1277, SimpleInventory): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_1277 implements class_1263 {
    private final int size;
    private final List<class_1799> heldStacks;

    public class_1277(int size) {
        this.size = size;
        class_1799[] stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
        this.heldStacks = Arrays.asList(stacks);
    }

    public class_1277(class_1799... items) {
        this.size = items.length;
        this.heldStacks = Arrays.asList(items.clone());
    }

    public List<class_1799> method_54454() {
        return heldStacks;
    }

    @Override
    public int method_5439() {
        return size;
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : heldStacks) {
            if (!stack.method_7960()) return false;
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return slot >= 0 && slot < size ? heldStacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        if (slot < 0 || slot >= size || amount <= 0 || heldStacks.get(slot).method_7960()) return class_1799.field_8037;
        class_1799 taken = heldStacks.get(slot).method_7971(amount);
        if (heldStacks.get(slot).method_7960()) heldStacks.set(slot, class_1799.field_8037);
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_5438(slot);
        if (stack.method_7960()) return class_1799.field_8037;
        heldStacks.set(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        heldStacks.set(slot, stack);
        method_5431();
    }

    /** Merges the stack into matching stacks, then empty slots; returns what did not fit. */
    public class_1799 method_5491(class_1799 stack) {
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 left = stack.method_7972();
        for (int i = 0; i < size && !left.method_7960(); i++) {
            class_1799 here = heldStacks.get(i);
            if (!here.method_7960() && class_1799.method_31577(here, left)) {
                int move = Math.min(left.method_7947(), method_58350(here) - here.method_7947());
                if (move > 0) {
                    here.method_7933(move);
                    left.method_7934(move);
                }
            }
        }
        for (int i = 0; i < size && !left.method_7960(); i++) {
            if (heldStacks.get(i).method_7960()) {
                heldStacks.set(i, left.method_7971(method_58350(left)));
            }
        }
        method_5431();
        return left.method_7960() ? class_1799.field_8037 : left;
    }

    public boolean method_27070(class_1799 stack) {
        for (class_1799 here : heldStacks) {
            if (here.method_7960() || class_1799.method_31577(here, stack) && here.method_7947() < method_58350(here)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void method_5431() {
    }

    @Override
    public boolean method_5443(class_1657 player) {
        return true;
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < size; i++) heldStacks.set(i, class_1799.field_8037);
        method_5431();
    }

    public List<class_1799> method_24196() {
        List<class_1799> taken = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            if (!heldStacks.get(i).method_7960()) taken.add(method_5441(i));
        }
        return taken;
    }

    public void method_7659(class_2499 list, class_7225.class_7874 registries) {
        method_5448();
        for (int i = 0; i < list.size() && i < size; i++) {
            heldStacks.set(i, class_1799.method_57359(registries, list.method_10602(i)));
        }
    }

    public class_2499 method_7660(class_7225.class_7874 registries) {
        class_2499 list = new class_2499();
        for (class_1799 stack : heldStacks) {
            if (!stack.method_7960()) list.add(stack.method_57358(registries));
        }
        return list;
    }

    @Override
    public String toString() {
        return heldStacks.toString();
    }
}
