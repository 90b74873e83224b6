// Stand-in for Minecraft's simple inventory (class_1277, SimpleInventory): only what this mod uses.
package net.minecraft;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class class_1277 implements class_1263 {
    private final List<class_1799> heldStacks;

    public class_1277(int size) {
        class_1799[] stacks = new class_1799[size];
        Arrays.fill(stacks, class_1799.field_8037);
        this.heldStacks = Arrays.asList(stacks);
    }

    public class_1277(class_1799... items) {
        this.heldStacks = Arrays.asList(items.clone());
    }

    @Override
    public int method_5439() {
        return heldStacks.size();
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
        return slot >= 0 && slot < heldStacks.size() ? heldStacks.get(slot) : class_1799.field_8037;
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        if (slot < 0 || slot >= heldStacks.size() || amount <= 0 || heldStacks.get(slot).method_7960()) return class_1799.field_8037;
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
        // The stack's count is not capped to the slot's maximum here, unlike Minecraft, which caps
        // it before marking the inventory dirty.
        heldStacks.set(slot, stack);
        method_5431();
    }

    /**
     * Does nothing here; Minecraft's simple inventory notifies its registered listeners, which
     * this stub has none of.
     */
    @Override
    public void method_5431() {
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < heldStacks.size(); i++) heldStacks.set(i, class_1799.field_8037);
        method_5431();
    }

    public List<class_1799> method_24196() {
        List<class_1799> taken = new ArrayList<>();
        for (int i = 0; i < heldStacks.size(); i++) {
            if (!heldStacks.get(i).method_7960()) taken.add(method_5441(i));
        }
        return taken;
    }

    @Override
    public String toString() {
        return heldStacks.toString();
    }
}
