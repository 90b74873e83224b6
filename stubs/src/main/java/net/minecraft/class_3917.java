// Stand-in for Minecraft's screen handler type (class_3917, ScreenHandlerType): only what this mod uses, and the furnace's.
package net.minecraft;

public class class_3917<T extends class_1703> {
    public static final class_3917<class_3858> field_17343 = class_2378.method_10230(class_7923.field_41187,
            class_2960.method_60656("furnace"), new class_3917<>(class_3858::new, class_7701.field_40182));

    private final class_3918<T> factory;

    public class_3917(class_3918<T> factory, class_7699 requiredFeatures) {
        this.factory = factory;
    }

    /** Builds the client-side menu for this type. */
    public T create(int syncId, class_1661 playerInventory) {
        return factory.create(syncId, playerInventory);
    }

    public interface class_3918<T extends class_1703> {
        T create(int syncId, class_1661 playerInventory);
    }
}
