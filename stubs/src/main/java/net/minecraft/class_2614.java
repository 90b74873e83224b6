// Stand-in for Minecraft's hopper block entity (class_2614): only what this mod uses.
package net.minecraft;

public class class_2614 extends class_2624 {
    private final class_2371<class_1799> field_12037 = class_2371.method_10213(5, class_1799.field_8037);

    public class_2614(class_2338 pos, class_2680 state) {
        super(class_2591.field_11888, pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_12037;
    }

    /** The inventory at a position: a block entity that is an inventory, else none. */
    public static class_1263 method_11250(class_1937 world, class_2338 pos) {
        return world.method_8321(pos) instanceof class_1263 inventory ? inventory : null;
    }

    /** Moves as much of the stack as fits into the target (merging first, then empty slots); returns the rest. */
    public static class_1799 method_11260(class_1263 from, class_1263 to, class_1799 stack, class_2350 side) {
        for (int slot = 0; slot < to.method_5439() && !stack.method_7960(); slot++) {
            class_1799 there = to.method_5438(slot);
            if (!there.method_7960() && class_1799.method_31577(there, stack)) {
                int room = to.method_58350(there) - there.method_7947();
                int moved = Math.min(room, stack.method_7947());
                if (moved > 0) {
                    there.method_7933(moved);
                    stack.method_7934(moved);
                    to.method_5431();
                }
            }
        }
        for (int slot = 0; slot < to.method_5439() && !stack.method_7960(); slot++) {
            if (to.method_5438(slot).method_7960() && to.method_5437(slot, stack)) {
                int moved = Math.min(stack.method_7947(), to.method_58350(stack));
                to.method_5447(slot, stack.method_7971(moved));
                to.method_5431();
            }
        }
        return stack.method_7960() ? class_1799.field_8037 : stack;
    }
}
