// Stand-in for Minecraft's furnace screen handler (class_3858, FurnaceScreenHandler): input, fuel and result slots over the player's inventory.
package net.minecraft;

public class class_3858 extends class_1703 {
    /** The client's copy: an empty furnace inventory the server's slots are mirrored into. */
    public class_3858(int syncId, class_1661 playerInventory) {
        this(syncId, playerInventory, new class_1277(3));
    }

    public class_3858(int syncId, class_1661 playerInventory, class_1263 furnace) {
        super(class_3917.field_17343, syncId);
        method_7621(new class_1735(furnace, 0, 56, 17));
        method_7621(new class_1735(furnace, 1, 56, 53));
        method_7621(new class_1719(furnace, 2, 116, 35));
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                method_7621(new class_1735(playerInventory, col + row * 9 + 9, 8 + col * 18, 84 + row * 18));
            }
        }
        for (int col = 0; col < 9; col++) {
            method_7621(new class_1735(playerInventory, col, 8 + col * 18, 142));
        }
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }

    /** Shift-click: out of the furnace into the inventory; from the inventory what smelts to the input, fuel to the fuel slot. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        class_1735 slot = field_7761.get(index);
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return class_1799.field_8037;
        class_1799 before = stack.method_7972();
        class_1937 world = player.method_37908();
        boolean moved;
        if (index < 3) {
            moved = method_7616(stack, 3, 39, true);
        } else if (world.method_8433().method_8132(class_3956.field_17546, new class_9696(stack), world).isPresent()) {
            moved = method_7616(stack, 0, 1, false);
        } else {
            moved = class_2609.method_11195(stack) && method_7616(stack, 1, 2, false);
        }
        if (!moved) return class_1799.field_8037;
        if (stack.method_7960()) slot.method_53512(class_1799.field_8037);
        slot.method_7667(player, before.method_46651(before.method_7947() - stack.method_7947()));
        return before;
    }
}
