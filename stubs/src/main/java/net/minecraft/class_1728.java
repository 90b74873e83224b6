// Stand-in for Minecraft's merchant screen handler (class_1728, MerchantScreenHandler): only what this mod uses.
package net.minecraft;

public class class_1728 extends class_1703 {
    public class_1728(int syncId, class_1661 playerInventory) {
        super(null, syncId);
    }

    @Override
    public class_1799 method_7601(class_1657 player, int slot) {
        return class_1799.field_8037;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
