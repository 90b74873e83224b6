/*
 * Work screen for one owned entity: slot 0 holds a tool, accepted only when WaifuJob.of recognises
 * it, slots 1–9 a backpack, then the player's inventory and hotbar. The server constructor uses
 * the entity's own container and a read-only data view that recomputes radius, status flags and
 * speed on every read. The client constructor reads the entity id from the opening buffer, and
 * uses an empty 10-slot container and a 3-value array that sync fills. Buttons step the radius or
 * reopen the mode menu, for the owner on the server only.
 */
package com.solvolia.menu;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.entity.work.WaifuJob;
import com.solvolia.entity.work.WaifuWork;
import com.solvolia.registry.ModMenuTypes;

import java.util.UUID;

import net.minecraft.class_1263;
import net.minecraft.class_1277;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1799;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3913;
import net.minecraft.class_3919;
import net.minecraft.class_9129;

import org.jetbrains.annotations.Nullable;

/** Diálogo de trabajo: slot de herramienta, mochila e inventario del jugador. */
public class WaifuWorkMenu extends class_1703 {
    /**
     * Button ids sent by the screen; method_7604 returns false for any other id.
     */
    public static final int BTN_RADIUS_DOWN = 0, BTN_RADIUS_UP = 1, BTN_BACK = 2;

    /**
     * Screen coordinates for the slots; rows and columns are placed 18 pixels apart.
     */
    public static final int TOOL_X = 12, TOOL_Y = 28;
    public static final int BAG_X = 8, BAG_Y = 92;
    public static final int INV_X = 8, INV_Y = 126;
    public static final int HOTBAR_Y = 184;

    // flags (bitmask) de datos online
    public static final int F_HOME = 1, F_CHEST = 2, F_EN_CASA = 4, F_DAY = 8;

    /**
     * Set only by the server constructor; the other methods use a null value to recognise the
     * client copy.
     */
    @Nullable private final AbstractWaifuEntity waifu;      // server
    @Nullable private AbstractWaifuEntity clientWaifu;      // cliente
    /**
     * On the client this holds the local player's UUID.
     */
    private final UUID ownerUuid;
    private final class_1263 work; // 10: slot0 herramienta, 1..9 mochila
    private final class_3913 data; // 0 radio, 1 flags, 2 velocidad*10

    public WaifuWorkMenu(int id, class_1661 inv, AbstractWaifuEntity waifu) {
        super(ModMenuTypes.WAIFU_WORK.get(), id);
        this.waifu = waifu;
        this.ownerUuid = waifu.method_6139();
        this.work = waifu.workData().container(); // slot 0 = herramienta, 1..9 mochila
        // Values are recomputed on every read, so the synced copy follows the entity without
        // explicit updates, and writes are ignored.
        this.data = new class_3913() {
            @Override public int method_17390(int i) {
                return switch (i) {
                    case 0 -> waifu.workData().radius();
                    case 1 -> serverFlags(waifu);
                    // Speed is sent in tenths: 1.25 rounds to 13, and speed() returns 1.3.
                    case 2 -> Math.round(WaifuWork.speed(waifu) * 10f);
                    default -> 0;
                };
            }
            @Override public void method_17391(int i, int v) {}
            @Override public int method_17389() { return 3; }
        };
        layout(inv);
    }

    /** Cliente: extra data = entity id. */
    public WaifuWorkMenu(int id, class_1661 inv, class_9129 extra) {
        super(ModMenuTypes.WAIFU_WORK.get(), id);
        this.waifu = null;
        this.ownerUuid = inv.field_7546.method_5667();
        int eid = extra.method_10816();
        // clientWaifu stays null if the id is not found in the client world, and waifuName then
        // returns an empty string.
        if (inv.field_7546.method_37908().method_8469(eid) instanceof AbstractWaifuEntity w) clientWaifu = w;
        this.work = new class_1277(10);
        this.data = new class_3919(3);
        layout(inv);
    }

    /**
     * Slot order is fixed: 0 is the tool, 1–9 the backpack, 10–36 the inventory rows and 37–45 the
     * hotbar. method_7601 relies on index 10 being the first player slot.
     */
    private void layout(class_1661 inv) {
        // slot 0: herramienta (solo items con trabajo asociado)
        method_7621(new class_1735(work, 0, TOOL_X, TOOL_Y) {
            @Override public boolean method_7680(class_1799 s) { return WaifuJob.of(s) != null; }
        });
        // slots 1..9: mochila
        for (int i = 0; i < 9; i++) method_7621(new class_1735(work, 1 + i, BAG_X + i * 18, BAG_Y));
        // inventario del jugador
        for (int r = 0; r < 3; r++)
            for (int c = 0; c < 9; c++)
                method_7621(new class_1735(inv, c + r * 9 + 9, INV_X + c * 18, INV_Y + r * 18));
        for (int c = 0; c < 9; c++) method_7621(new class_1735(inv, c, INV_X + c * 18, HOTBAR_Y));
        method_17360(data);
    }

    /**
     * F_CHEST requires a home in the entity's current dimension with a chest found there; with all
     * four flags set the value is 15.
     */
    private static int serverFlags(AbstractWaifuEntity w) {
        int f = 0;
        if (w.hasHome()) {
            f |= F_HOME;
            if (w.method_37908() instanceof class_3218 sl
                    && sl.method_27983().equals(w.homeDimension()) && WaifuWork.findChest(sl, w.homePos()) != null) f |= F_CHEST;
        }
        if (w.waifuMode() == WaifuMode.EN_CASA) f |= F_EN_CASA;
        if (WaifuWork.workTime(w.method_37908())) f |= F_DAY;
        return f;
    }

    public static void open(class_3222 sp, AbstractWaifuEntity w) {
        ModMenuTypes.openWaifuWork(sp, w);
    }

    @Override
    public boolean method_7604(class_1657 ply, int id) {
        // On the client waifu is null, so every button returns false there; on the server only the
        // owner may act.
        if (waifu == null || !ply.method_5667().equals(ownerUuid)) return false;
        switch (id) {
            case BTN_RADIUS_DOWN -> waifu.workData().stepRadius(-1);
            case BTN_RADIUS_UP -> waifu.workData().stepRadius(1);
            case BTN_BACK -> { if (ply instanceof class_3222 sp) WaifuModeMenu.open(sp, waifu); }
            default -> { return false; }
        }
        return true;
    }

    @Override
    public boolean method_7597(class_1657 ply) {
        // On the server the menu becomes unusable when the entity dies or is removed, the player
        // is not the owner, the two are in different worlds, or the squared distance exceeds 2304
        // (48 blocks).
        if (waifu == null) return true; // cliente
        return waifu.method_5805() && !waifu.method_31481() && ply.method_5667().equals(ownerUuid)
                && ply.method_37908() == waifu.method_37908() && ply.method_5858(waifu) <= 48 * 48;
    }

    @Override
    public class_1799 method_7601(class_1657 ply, int idx) {
        class_1735 slot = this.field_7761.get(idx);
        if (!slot.method_7681()) return class_1799.field_8037;
        class_1799 s = slot.method_7677();
        class_1799 copy = s.method_7972();
        final int WORK = 10, END = this.field_7761.size();
        if (idx < WORK) { // menú → inventario
            if (!this.method_7616(s, WORK, END, true)) return class_1799.field_8037;
        } else { // inventario → herramienta (si es válida) o mochila
            // A job tool tries slot 0 first; if the stack is not a tool or it does not fit there,
            // the backpack slots are tried.
            boolean tool = WaifuJob.of(s) != null && this.method_7616(s, 0, 1, false);
            if (!tool && !this.method_7616(s, 1, WORK, false)) return class_1799.field_8037;
        }
        // Clears the slot when its stack is used up, otherwise marks it changed; the value
        // returned is the copy taken before the move.
        if (s.method_7960()) slot.method_53512(class_1799.field_8037); else slot.method_7668();
        return copy;
    }

    // getters (data sync)
    public int radius() { return data.method_17390(0); }
    public int flags() { return data.method_17390(1); }
    public float speed() { return data.method_17390(2) / 10f; }
    /**
     * Reads slot 0 of whichever container this side holds; on the client that container is filled
     * by slot sync.
     */
    @Nullable public WaifuJob job() { return WaifuJob.of(work.method_5438(0)); }
    public String waifuName() {
        AbstractWaifuEntity w = waifu != null ? waifu : clientWaifu;
        return w == null ? "" : WaifuModeMenu.plain(w.method_5476().getString());
    }
}
