// Stand-in for Minecraft's barrel block entity (class_3719): only what this mod uses.
package net.minecraft;

public class class_3719 extends class_2624 {
    private final class_2371<class_1799> field_16410 = class_2371.method_10213(27, class_1799.field_8037);

    public class_3719(class_2338 pos, class_2680 state) {
        super(class_2591.field_16411, pos, state);
    }

    @Override
    protected class_2371<class_1799> method_11282() {
        return field_16410;
    }
}
