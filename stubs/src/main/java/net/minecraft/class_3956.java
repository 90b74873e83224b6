// Stand-in for Minecraft's recipe type (class_3956): the ones this mod looks up.
package net.minecraft;

public interface class_3956<T extends class_1860<?>> {
    class_3956<class_3955> field_17545 = of("crafting");
    class_3956<class_3861> field_17546 = of("smelting");
    class_3956<class_3920> field_17549 = of("campfire_cooking");

    static <T extends class_1860<?>> class_3956<T> of(String id) {
        return new class_3956<>() {
            @Override
            public String toString() {
                return id;
            }
        };
    }
}
