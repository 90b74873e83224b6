package com.solvolia.menu;

import com.solvolia.registry.ModMenuTypes;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_747;

/**
 * Menu behind the waifu guide screen.
 *
 * <p>Deliberately slot-less: everything shown is drawn by the screen.
 */
public class GuideMenu extends class_1703 {
    /**
     * Takes no banner or position, so the client and server build the same empty menu.
     */
    public GuideMenu(int containerId, class_1661 playerInventory) {
        super(ModMenuTypes.WAIFU_GUIDE.get(), containerId);
    }

    public static void open(class_3222 player) {
        player.method_17355(new class_747(
                (id, inventory, serverPlayer) -> new GuideMenu(id, inventory),
                class_2561.method_43471("solvolia.guide.title")));
    }

    /** No slots, so nothing to shift-click. */
    @Override
    public class_1799 method_7601(class_1657 player, int index) {
        return class_1799.field_8037;
    }

    /**
     * Always valid: the guide is tied to no block, so there is no distance check.
     */
    @Override
    public boolean method_7597(class_1657 player) {
        return true;
    }
}
