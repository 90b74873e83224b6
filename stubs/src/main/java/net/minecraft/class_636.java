// Stand-in for Minecraft's client interaction manager (class_636): menu clicks reach the server-side menu directly.
package net.minecraft;

public class class_636 {
    private final class_3222 serverPlayer;

    public class_636(class_3222 serverPlayer) {
        this.serverPlayer = serverPlayer;
    }

    public void method_2900(int syncId, int buttonId) {
        class_1703 menu = serverPlayer.field_7512;
        if (menu.field_7763 == syncId && menu.method_7597(serverPlayer) && menu.method_7604(serverPlayer, buttonId)) {
            menu.method_7623();
        }
    }

    /**
     * The player argument is ignored, and the click runs only on the server menu, with no
     * client-side run first as in Minecraft.
     */
    public void method_2906(int syncId, int slotId, int button, class_1713 actionType, class_1657 player) {
        class_1703 menu = serverPlayer.field_7512;
        if (menu.field_7763 == syncId && menu.method_7597(serverPlayer)
                && (slotId == class_1703.field_30730 || slotId == -1 || slotId >= 0 && slotId < menu.field_7761.size())) {
            menu.method_7593(slotId, button, actionType, serverPlayer);
            menu.method_7623();
        }
    }
}
