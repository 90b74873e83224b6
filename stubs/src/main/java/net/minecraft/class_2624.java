// Stand-in for Minecraft's lockable container block entity (class_2624): only what this mod uses.
package net.minecraft;

/**
 * Keeps no lock or custom name, unlike Minecraft's container block entity.
 */
public abstract class class_2624 extends class_2586 implements class_1263 {
    protected class_2624(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    protected abstract class_2371<class_1799> method_11282();

    @Override
    public int method_5439() {
        return method_11282().size();
    }

    @Override
    public boolean method_5442() {
        for (class_1799 stack : method_11282()) {
            if (!stack.method_7960()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public class_1799 method_5438(int slot) {
        return method_11282().get(slot);
    }

    @Override
    public class_1799 method_5434(int slot, int amount) {
        class_1799 stack = method_11282().get(slot);
        if (stack.method_7960() || amount <= 0) {
            return class_1799.field_8037;
        }
        class_1799 taken = stack.method_7971(amount);
        method_5431();
        return taken;
    }

    @Override
    public class_1799 method_5441(int slot) {
        class_1799 stack = method_11282().get(slot);
        method_11282().set(slot, class_1799.field_8037);
        return stack;
    }

    @Override
    public void method_5447(int slot, class_1799 stack) {
        // Stores the stack as given, while Minecraft also caps its count to the slot's limit.
        method_11282().set(slot, stack);
        method_5431();
    }

    @Override
    public void method_5448() {
        for (int i = 0; i < method_11282().size(); i++) {
            method_11282().set(i, class_1799.field_8037);
        }
        method_5431();
    }
}
