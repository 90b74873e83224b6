/*
 * Registers the mod's five menu types in the game's menu registry from static initialisers, three
 * plain and two that carry opening data through a Fabric extended type. The two open methods hand
 * Fabric a factory that first builds the server menu for a given waifu, then writes the client's
 * opening data from that same menu instance. The shared codec moves those bytes to the client
 * unchanged, where the extended menu constructors read them back. Registration happens only when
 * the class loads, which init triggers.
 */
package com.solvolia.registry;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.menu.GachaMenu;
import com.solvolia.menu.GuideMenu;
import com.solvolia.menu.WaifuModeMenu;
import com.solvolia.menu.WaifuStorageMenu;
import com.solvolia.menu.WaifuWorkMenu;

import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerFactory;
import net.fabricmc.fabric.api.screenhandler.v1.ExtendedScreenHandlerType;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_2378;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_3917;
import net.minecraft.class_7701;
import net.minecraft.class_7923;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

public class ModMenuTypes {

    /**
     * The opening data of the two extended menus travels as the raw bytes the server wrote; the
     * client gets them back as a buffer and its menu constructor reads them in the same order.
     */
    private static final class_9139<class_9129, class_9129> OPENING_DATA = class_9139.method_56437(
            (buf, data) -> {
                // The varint length prefix lets the decoder take back exactly this many bytes; the
                // indexed writeBytes form leaves the source buffer's reader index where it was.
                buf.method_10804(data.readableBytes());
                buf.writeBytes(data, data.readerIndex(), data.readableBytes());
            },
            buf -> new class_9129(buf.readBytes(buf.method_10816()), buf.method_56349()));

    private static <T extends class_1703> Supplier<class_3917<T>> register(String name, class_3917<T> type) {
        // Registered under the solvolia namespace, for example solvolia:waifu_mode; the returned
        // supplier hands back this same instance and defers nothing.
        class_2378.method_10230(class_7923.field_41187, class_2960.method_60655("solvolia", name), type);
        return new RegistrySupplier<>(type);
    }

    public static final Supplier<class_3917<WaifuStorageMenu>> WAIFU_STORAGE =
        register("waifu_storage", new class_3917<>(WaifuStorageMenu::new, class_7701.field_40182));

    public static final Supplier<class_3917<GachaMenu>> GACHA_BANNER =
        register("gacha_banner", new class_3917<>(GachaMenu::new, class_7701.field_40182));

    public static final Supplier<class_3917<GuideMenu>> WAIFU_GUIDE =
        register("waifu_guide", new class_3917<>(GuideMenu::new, class_7701.field_40182));

    public static final Supplier<class_3917<WaifuModeMenu>> WAIFU_MODE =
        register("waifu_mode", new ExtendedScreenHandlerType<>(WaifuModeMenu::new, OPENING_DATA));

    public static final Supplier<class_3917<WaifuWorkMenu>> WAIFU_WORK =
        register("waifu_work", new ExtendedScreenHandlerType<>(WaifuWorkMenu::new, OPENING_DATA));

    /** Opening data: entity id, mode ordinal, then a flag and a home text of at most 64 chars. */
    public static void openWaifuMode(class_3222 player, AbstractWaifuEntity waifu) {
        // The field order here must match what the client's WaifuModeMenu reads: varint entity id,
        // varint mode ordinal, a boolean, and the home text only when that boolean is true.
        openExtended(player, waifu, (id, inv) -> new WaifuModeMenu(id, inv, waifu), (menu, buf) -> {
            buf.method_10804(waifu.method_5628());
            buf.method_10804(menu.displayedMode().ordinal());
            buf.writeBoolean(menu.homeText() != null);
            if (menu.homeText() != null) buf.method_10788(menu.homeText(), 64);
        });
    }

    /** Opening data: the entity id. */
    public static void openWaifuWork(class_3222 player, AbstractWaifuEntity waifu) {
        openExtended(player, waifu, (id, inv) -> new WaifuWorkMenu(id, inv, waifu),
                (menu, buf) -> buf.method_10804(waifu.method_5628()));
    }

    /** The server menu is built first; its opening data is written from it. */
    private static <M extends class_1703> void openExtended(class_3222 player, AbstractWaifuEntity waifu,
            BiFunction<Integer, class_1661, M> serverMenu, BiConsumer<M, class_9129> openingData) {
        player.method_17355(new ExtendedScreenHandlerFactory<class_9129>() {
            // Set by method_17357 and read by getScreenOpeningData, so the menu must be created
            // before the opening data is requested; otherwise the writer receives null.
            private M menu;

            @Override
            public class_1703 method_17357(int id, class_1661 inventory, class_1657 p) {
                menu = serverMenu.apply(id, inventory);
                return menu;
            }

            @Override
            public class_2561 method_5476() {
                return waifu.method_5476();
            }

            @Override
            public class_9129 getScreenOpeningData(class_3222 p) {
                // The buffer carries the player's registry access, just as the codec's decoder
                // attaches the incoming buffer's registry access to the copy it builds.
                class_9129 buf = new class_9129(Unpooled.buffer(), p.method_56673());
                openingData.accept(menu, buf);
                return buf;
            }
        });
    }

    /**
     * Calling it only loads the class, so every static register call above runs.
     */
    public static void init() {
        // Trigger class loading
    }
}
