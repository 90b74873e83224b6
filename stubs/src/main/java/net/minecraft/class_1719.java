// Stand-in for Minecraft's furnace output slot (class_1719, FurnaceOutputSlot): takes nothing in; what the player takes out he has made.
package net.minecraft;

public class class_1719 extends class_1735 {
    public class_1719(class_1263 inventory, int index, int x, int y) {
        super(inventory, index, x, y);
    }

    @Override
    public boolean method_7680(class_1799 stack) {
        return false;
    }

    @Override
    public void method_7667(class_1657 player, class_1799 stack) {
        stack.method_7982(player.method_37908(), player, stack.method_7947());
        super.method_7667(player, stack);
    }
}
