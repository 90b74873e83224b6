// Stand-in for Minecraft's world access (class_1936): only what this mod uses.
package net.minecraft;

public interface class_1936 extends class_1924, class_4538 {
    class_5819 method_8409();

    boolean method_8652(class_2338 pos, class_2680 state, int flags);

    default boolean method_8501(class_2338 pos, class_2680 state) {
        return method_8652(pos, state, 3);
    }
}
