// Stand-in for Minecraft's screen handler factory (class_1270, ScreenHandlerFactory): only what this mod uses.
package net.minecraft;

import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface class_1270 {
    @Nullable
    class_1703 method_17357(int syncId, class_1661 playerInventory, class_1657 player);
}
