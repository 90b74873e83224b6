// Stand-in for Minecraft's campfire block entity (class_3924): only what this mod uses.
package net.minecraft;

import java.util.Optional;
import org.jetbrains.annotations.Nullable;

public class class_3924 extends class_2586 {
    private final class_2371<class_1799> field_17383 = class_2371.method_10213(4, class_1799.field_8037);
    private final int[] field_17384 = new int[4];
    private final int[] field_17385 = new int[4];

    public class_3924(class_2338 pos, class_2680 state) {
        super(class_2591.field_17380, pos, state);
    }

    public class_2371<class_1799> method_17505() {
        return field_17383;
    }

    /** The campfire recipe for the item, from the world's recipe manager. */
    public Optional<class_8786<class_3920>> method_17502(class_1799 stack) {
        if (field_11863 == null || field_17383.stream().noneMatch(class_1799::method_7960)) {
            return Optional.empty();
        }
        return field_11863.method_8433().method_8132(class_3956.field_17549, new class_9696(stack), field_11863);
    }

    /** Puts one of the stack into a free slot to cook for the given time. */
    public boolean method_17503(@Nullable class_1297 user, class_1799 stack, int cookTime) {
        for (int slot = 0; slot < field_17383.size(); slot++) {
            if (field_17383.get(slot).method_7960()) {
                field_17385[slot] = cookTime;
                field_17384[slot] = 0;
                field_17383.set(slot, stack.method_7971(1));
                method_5431();
                return true;
            }
        }
        return false;
    }
}
