// Stand-in for Minecraft's slot (class_1735, Slot): only what this mod uses.
package net.minecraft;

import java.util.Optional;

public class class_1735 {
    private final int field_7875;
    public final class_1263 field_7871;
    public int field_7874;
    public final int field_7873;
    public final int field_7872;

    public class_1735(class_1263 inventory, int index, int x, int y) {
        this.field_7871 = inventory;
        this.field_7875 = index;
        this.field_7873 = x;
        this.field_7872 = y;
    }

    public class_1799 method_7677() {
        return field_7871.method_5438(field_7875);
    }

    public boolean method_7681() {
        return !method_7677().method_7960();
    }

    public void method_53512(class_1799 stack) {
        field_7871.method_5447(field_7875, stack);
        method_7668();
    }

    public void method_7673(class_1799 stack) {
        method_53512(stack);
    }

    public void method_48931(class_1799 stack, class_1799 previousStack) {
        method_7673(stack);
    }

    public void method_7668() {
        field_7871.method_5431();
    }

    public boolean method_7680(class_1799 stack) {
        return true;
    }

    public boolean method_7674(class_1657 player) {
        return true;
    }

    public int method_7676(class_1799 stack) {
        return field_7871.method_58350(stack);
    }

    public class_1799 method_7671(int amount) {
        return field_7871.method_5434(field_7875, amount);
    }

    public boolean method_32754(class_1657 player) {
        return method_7674(player) && method_7680(method_7677());
    }

    public Optional<class_1799> method_32753(int min, int max, class_1657 player) {
        if (!method_7674(player) || !method_32754(player) && max < method_7677().method_7947()) return Optional.empty();
        min = Math.min(min, max);
        class_1799 taken = method_7671(min);
        if (taken.method_7960()) return Optional.empty();
        if (method_7677().method_7960()) method_48931(class_1799.field_8037, taken);
        return Optional.of(taken);
    }

    public class_1799 method_34264(int min, int max, class_1657 player) {
        Optional<class_1799> taken = method_32753(min, max, player);
        taken.ifPresent(stack -> method_7667(player, stack));
        return taken.orElse(class_1799.field_8037);
    }

    /** The player took the stack out of this slot. */
    public void method_7667(class_1657 player, class_1799 stack) {
        method_7668();
    }

    /** Puts up to count items of the stack here; returns what is left of it. */
    public class_1799 method_32756(class_1799 stack, int count) {
        if (stack.method_7960() || !method_7680(stack)) return stack;
        class_1799 here = method_7677();
        int move = Math.min(Math.min(count, stack.method_7947()), method_7676(stack) - here.method_7947());
        if (move <= 0) return stack;
        if (here.method_7960()) {
            method_7673(stack.method_7971(move));
        } else if (class_1799.method_31577(here, stack)) {
            stack.method_7934(move);
            here.method_7933(move);
            method_7673(here);
        }
        return stack;
    }
}
