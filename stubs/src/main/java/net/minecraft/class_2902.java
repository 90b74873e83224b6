// Stand-in for Minecraft's heightmap (class_2902): the heightmap types and which states they count.
package net.minecraft;

import java.util.function.Predicate;

public class class_2902 {
    public enum class_2903 {
        field_13197(state -> !state.method_26215()),
        field_13203(state -> !state.method_26215() && !(state.method_26204() instanceof class_2397));

        private final Predicate<class_2680> blockPredicate;

        class_2903(Predicate<class_2680> blockPredicate) {
            this.blockPredicate = blockPredicate;
        }

        public Predicate<class_2680> method_16402() {
            return blockPredicate;
        }
    }
}
