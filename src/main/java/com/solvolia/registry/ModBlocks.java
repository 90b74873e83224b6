/*
 * Builds and registers every block and a matching block item under the solvolia namespace, in
 * field declaration order, while the class initializes. Each item field reads the block supplier
 * declared just above it. Moving an item field above its block would let it read a null static
 * field during initialization.
 */
package com.solvolia.registry;

import com.solvolia.block.GachaMachineBlock;
import com.solvolia.block.OfficeDeskBlock;
import com.solvolia.block.WaifuBedBlock;
import com.solvolia.block.WaifuHomeBlock;
import com.solvolia.entity.support.dragon.DragonAltarBlock;

import java.util.function.Supplier;

import net.minecraft.class_1747;
import net.minecraft.class_1792;
import net.minecraft.class_2248;
import net.minecraft.class_2378;
import net.minecraft.class_2431;
import net.minecraft.class_2498;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_3620;
import net.minecraft.class_4970;
import net.minecraft.class_6019;
import net.minecraft.class_7923;

public class ModBlocks {

    /**
     * The block supplier is called exactly once, here, so each block is created and registered
     * during class initialization, and the returned supplier keeps that same instance.
     */
    private static <T extends class_2248> Supplier<T> registerBlock(String name, Supplier<T> blockSupplier) {
        T block = blockSupplier.get();
        class_2378.method_10230((class_2378) class_7923.field_41175,
                class_2960.method_60655("solvolia", name), block);
        return new RegistrySupplier<>(block);
    }

    /**
     * get() is called on the block supplier at once, so that block must already be registered;
     * each call below reuses the block's own name as the item's id.
     */
    private static Supplier<class_1747> registerBlockItem(String name, Supplier<? extends class_2248> blockSupplier) {
        // Uses default item settings, so no block item gets custom properties.
        class_1747 item = new class_1747(blockSupplier.get(), new class_1792.class_1793());
        class_2378.method_10230((class_2378) class_7923.field_41178,
                class_2960.method_60655("solvolia", name), item);
        return new RegistrySupplier<>(item);
    }

    // === Blocks ===
    public static final Supplier<GachaMachineBlock> GACHA_MACHINE =
        registerBlock("gacha_machine", () -> new GachaMachineBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16030)
                .method_9632(1.0f)
                .method_9626(class_2498.field_11537)
                .method_22488()
        ));

    // === Block Items ===
    public static final Supplier<class_1747> GACHA_MACHINE_ITEM =
        registerBlockItem("gacha_machine", GACHA_MACHINE);

    // === Waifu Home Block ===
    public static final Supplier<WaifuHomeBlock> WAIFU_HOME_BLOCK =
        registerBlock("waifu_home_block", () -> new WaifuHomeBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16030)
                .method_9632(1.2f)
                .method_9626(class_2498.field_11537)
                .method_22488()
                // Constant light level for every state.
                .method_9631((class_2680 s) -> 7)
        ));

    /**
     * Shares the id "waifu_home_block" with its block, as every block item in this class does.
     */
    public static final Supplier<class_1747> WAIFU_HOME_BLOCK_ITEM =
        registerBlockItem("waifu_home_block", WAIFU_HOME_BLOCK);

    // === Gacha Ore ===
    // Drops 3 to 7 experience.
    public static final Supplier<class_2431> GACHA_ORE =
        registerBlock("gacha_ore", () -> new class_2431(
            class_6019.method_35017(3, 7),
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16023)
                .method_9629(3.0f, 3.0f)
                .method_29292()
                .method_9626(class_2498.field_11544)
        ));

    /**
     * Item for the plain gacha ore, which drops 3 to 7 experience.
     */
    public static final Supplier<class_1747> GACHA_ORE_ITEM =
        registerBlockItem("gacha_ore", GACHA_ORE);

    /**
     * Keeps the same 3–7 experience range as the plain ore; the first strength value rises from
     * 3.0 to 4.5, and the second stays 3.0.
     */
    public static final Supplier<class_2431> DEEPSLATE_GACHA_ORE =
        registerBlock("deepslate_gacha_ore", () -> new class_2431(
            class_6019.method_35017(3, 7),
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_33532)
                .method_9629(4.5f, 3.0f)
                .method_29292()
                .method_9626(class_2498.field_29033)
        ));

    public static final Supplier<class_1747> DEEPSLATE_GACHA_ORE_ITEM =
        registerBlockItem("deepslate_gacha_ore", DEEPSLATE_GACHA_ORE);

    // === Dragon Altar ===
    public static final Supplier<DragonAltarBlock> DRAGON_ALTAR =
        registerBlock("dragon_altar", () -> new DragonAltarBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16023)
                .method_9629(2.5f, 1200.0f)
                .method_9626(class_2498.field_11544)
                .method_9631((class_2680 s) -> 5)
        ));

    /**
     * The altar gives a constant light level of 5 in every state.
     */
    public static final Supplier<class_1747> DRAGON_ALTAR_ITEM =
        registerBlockItem("dragon_altar", DRAGON_ALTAR);

    // === Waifu Bed ===
    public static final Supplier<WaifuBedBlock> WAIFU_BED =
        registerBlock("waifu_bed", () -> new WaifuBedBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16030)
                .method_9632(0.6f)
                .method_9626(class_2498.field_11547)
                .method_22488(),
            false
        ));

    /**
     * The bed is built with the cot flag false; the cot below passes true to the same class.
     */
    public static final Supplier<class_1747> WAIFU_BED_ITEM =
        registerBlockItem("waifu_bed", WAIFU_BED);

    // === Waifu Cot ===
    // Same block class as the bed, built with the cot flag set.
    public static final Supplier<WaifuBedBlock> WAIFU_COT =
        registerBlock("waifu_cot", () -> new WaifuBedBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_16010)
                .method_9632(0.4f)
                .method_9626(class_2498.field_11543)
                .method_22488(),
            true
        ));

    /**
     * The cot uses a lower single strength value than the bed, 0.4 against 0.6.
     */
    public static final Supplier<class_1747> WAIFU_COT_ITEM =
        registerBlockItem("waifu_cot", WAIFU_COT);

    // === Office Desk ===
    public static final Supplier<OfficeDeskBlock> OFFICE_DESK =
        registerBlock("office_desk", () -> new OfficeDeskBlock(
            class_4970.class_2251.method_9637()
                .method_31710(class_3620.field_15996)
                .method_9632(1.2f)
                .method_9626(class_2498.field_11547)
                .method_22488()
                .method_9631((class_2680 s) -> 4)
        ));

    /**
     * The desk gives a constant light level of 4 in every state.
     */
    public static final Supplier<class_1747> OFFICE_DESK_ITEM =
        registerBlockItem("office_desk", OFFICE_DESK);

    /**
     * The body is empty because calling it is enough to run every registration above; the JVM runs
     * static initialization only once, so later calls register nothing.
     */
    public static void init() {
        // Trigger class loading
    }
}
