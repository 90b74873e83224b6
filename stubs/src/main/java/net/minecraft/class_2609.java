// Stand-in for Minecraft's abstract furnace block entity (class_2609): only what this mod uses.
package net.minecraft;

public abstract class class_2609 extends class_2624 {
    /** Slot 0 input, 1 fuel, 2 output. */
    protected final class_2371<class_1799> field_11906 = class_2371.method_10213(3, class_1799.field_8037);

    protected class_2609(class_2591<?> type, class_2338 pos, class_2680 state) {
        super(type, pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_11906;
    }

    @Override
    public boolean method_5437(int slot, class_1799 stack) {
        return slot != 2;
    }
}
