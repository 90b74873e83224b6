// Stand-in for Minecraft's handled screen registry (class_3929): opens the registered screen for a menu type.
package net.minecraft;

import com.mojang.logging.LogUtils;
import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import org.jetbrains.annotations.Nullable;

public class class_3929 {
    private static final Map<class_3917<?>, class_3930<?, ?>> PROVIDERS = new HashMap<>();

    // The game's own screens this world's blocks open.
    static {
        class_3930<class_3858, class_3873> furnace = class_3873::new;
        method_17542(class_3917.field_17343, furnace);
    }

    // Looser than the game's signature: the mod registers record parts typed with wildcards.
    public static void method_17542(class_3917<?> type, class_3930<?, ?> provider) {
        if (PROVIDERS.put(type, provider) != null) {
            throw new IllegalStateException("Duplicate registration for " + type);
        }
    }

    /**
     * Opens the client side of a menu the server side just opened (one process, no packet): builds the client menu from
     * the menu type (with the opening data for an extended type), mirrors the server menu into it, then sets the screen.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void openFromServer(class_1703 serverMenu, class_2561 title, @Nullable Object openingData) {
        class_310 client = class_310.method_1551();
        if (client == null || client.field_1724 == null) {
            return;
        }
        class_3917<?> type = serverMenu.method_17358();
        class_3930 provider = PROVIDERS.get(type);
        if (provider == null) {
            LogUtils.getLogger().warn("Failed to create screen for menu type: {}", type);
            return;
        }
        class_1661 inventory = client.field_1724.method_31548();
        int syncId = serverMenu.field_7763;
        class_1703 clientMenu = type instanceof ExtendedScreenHandlerType<?, ?> extended
                ? extended.createFromOpeningData(syncId, inventory, openingData)
                : type.create(syncId, inventory);
        serverMenu.method_34248(class_5916.mirror(clientMenu));
        class_437 screen = (class_437) provider.method_17543(clientMenu, inventory, title);
        client.field_1724.field_7512 = clientMenu;
        client.method_1507(screen);
    }

    /** The server side closed the menu with this sync id by itself: the client's screen for it goes too. */
    public static void closeFromServer(int syncId) {
        class_310 client = class_310.method_1551();
        if (client != null && client.field_1755 instanceof class_465<?> screen
                && screen.method_17577().field_7763 == syncId) {
            client.method_1507(null);
        }
    }

    // The screen bound is looser than the game's (no class_3936<T>): javac cannot type the mod's implicit lambdas otherwise.
    @FunctionalInterface
    public interface class_3930<T extends class_1703, U extends class_437> {
        U method_17543(T handler, class_1661 playerInventory, class_2561 title);
    }
}
