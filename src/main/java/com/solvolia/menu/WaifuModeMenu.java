/*
 * Backs the menu where a waifu's owner picks her mode and triggers carry, outfit, mecha and work
 * actions. The server constructor reads from the live entity. The client constructor reads a
 * buffer and looks the entity up by id. Each getter uses the server entity if present, else the
 * client one, and falls back to a default when neither exists. Button ids reach method_7604, which
 * acts only on the server copy and only for the owner.
 */
package com.solvolia.menu;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.WaifuMode;
import com.solvolia.entity.support.WaifuSupport;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.registry.ModMenuTypes;
import com.solvolia.skin.WaifuOutfits;

import java.util.UUID;

import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

/**
 * El menú de modos de la waifu. El cliente solo elige; el servidor valida
 * que quien pulsa sea el dueño y que el botón sea válido.
 */
public class WaifuModeMenu extends class_1703 {
    /**
     * Set only by the server constructor, so a non-null value means this instance runs
     * server-side; every getter tries it before clientWaifu.
     */
    private final AbstractWaifuEntity waifu;   // puede ser null en el cliente
    /**
     * Stays null when the entity id from the buffer is not found in the client world, and the
     * getters then return their defaults.
     */
    private AbstractWaifuEntity clientWaifu;
    /**
     * On the server this is the entity's method_6139 value; on the client it is simply the local
     * player's own id.
     */
    private final UUID ownerUuid;
    private final String waifuName;
    private int displayedMode;
    private final String homeText;    // null = sin hogar fijado

    // Ids de botón: 0..n = modo elegido; 100 = cargarla; 101 = cambiar de ropa;
    // 102 = preparar el mecha; 103 = entrar en la cabina; 104 = trabajo.
    public static final int CARRY_BUTTON = 100;
    public static final int OUTFIT_BUTTON = 101;
    public static final int PREPARE_MECHA_BUTTON = 102;
    public static final int ENTER_COCKPIT_BUTTON = 103;
    public static final int WORK_BUTTON = 104;

    /** Servidor. */
    public WaifuModeMenu(int id, class_1661 inv, AbstractWaifuEntity e) {
        super(ModMenuTypes.WAIFU_MODE.get(), id);
        this.waifu = e;
        this.ownerUuid = e.method_6139();
        // Name, mode and home are copied once at construction, so later changes to the entity do
        // not refresh them; only displayedMode has a setter.
        this.waifuName = plain(e.method_5476().getString());
        this.displayedMode = e.waifuMode().ordinal();
        // The block position is followed by the dimension path in gray (§7), e.g. a position
        // string then " §7(overworld)".
        this.homeText = e.hasHome()
                ? e.homePos().method_23854() + " §7(" + e.method_37908().method_27983().method_29177().method_12832() + ")"
                : null;
    }

    /** Cliente. */
    public WaifuModeMenu(int id, class_1661 inv, class_9129 buf) {
        super(ModMenuTypes.WAIFU_MODE.get(), id);
        this.waifu = null;
        this.ownerUuid = inv.field_7546.method_5667();
        // Reads follow a fixed order: entity id, mode ordinal, a presence flag, then the home
        // string capped at 64 characters; the writer must use the same order.
        int entityId = buf.method_10816();
        this.displayedMode = buf.method_10816();
        this.homeText = buf.readBoolean() ? buf.method_10800(64) : null;
        net.minecraft.class_1657 player = inv.field_7546;
        if (player.method_37908().method_8469(entityId) instanceof AbstractWaifuEntity e) {
            this.clientWaifu = e;
            this.waifuName = plain(e.method_5476().getString());
        } else {
            // An empty name keeps the field final-assigned when the entity is out of reach.
            this.waifuName = "";
        }
    }

    /** Abre el menú de modos para la waifu. */
    public static void open(class_3222 player, AbstractWaifuEntity waifu) {
        ModMenuTypes.openWaifuMode(player, waifu);
    }

    /** Las líneas de ropa del menú, o null si no hay datos o no tiene ropas extra. */
    public class_2561[] outfitLines() {
        AbstractWaifuEntity w = waifu != null ? waifu : clientWaifu;
        if (w == null) return null;
        int total = WaifuOutfits.count(w.entityId());
        // Zero registered outfits means no outfit lines at all.
        if (total == 0) return null;
        int cur = w.outfit();
        class_2561 name = cur == 0
                ? class_2561.method_43471("solvolia.outfit.base")
                : class_2561.method_43469("solvolia.outfit.n", cur);
        int next = -1;   // el primer modelo que falta por ganar
        // Finds the lowest-numbered outfit whose threshold exceeds the affinity; if unlockAt gives
        // 10, 30, 60 and affinity is 40, next becomes 3 and the locked line shows 60.
        for (int n = 1; n <= total; n++)
            if (w.affinity() < WaifuOutfits.unlockAt(n)) { next = n; break; }
        class_2561 desc = next < 0
                ? class_2561.method_43469("solvolia.outfit.all", total)
                : class_2561.method_43469("solvolia.outfit.locked", WaifuOutfits.unlockAt(next));
        // First line is the current outfit's name with its index and the total; second is either
        // "all unlocked" or the next threshold.
        return new class_2561[] {
                class_2561.method_43469("solvolia.outfit.row", name, cur, total),
                desc
        };
    }

    @Override
    public boolean method_7604(class_1657 player, int id) {
        if (id == WORK_BUTTON) {
            // Action buttons work only on the server copy, only for the owner, and here only for a
            // class_3222 player.
            if (waifu == null || !player.method_5667().equals(ownerUuid)
                    || !(player instanceof class_3222 sp)) return false;
            WaifuWorkMenu.open(sp, waifu);
            return true;
        }
        // Los botones del mecha se validan aquí, en el servidor: solo el dueño.
        if (id == PREPARE_MECHA_BUTTON || id == ENTER_COCKPIT_BUTTON) {
            if (waifu == null || !player.method_5667().equals(ownerUuid)
                    || !(player instanceof class_3222)) return false;
            // Prepare and board share one failure message, sent through method_7353 with true.
            boolean ok = id == PREPARE_MECHA_BUTTON
                    ? MechaCockpit.prepare(waifu, player)
                    : MechaCockpit.board(waifu, player);
            if (!ok) player.method_7353(class_2561.method_43471("solvolia.cockpit.unavailable"), true);
            return ok;
        }
        if (id == OUTFIT_BUTTON) {
            // Unlike the other actions, this one checks only the server copy and the owner.
            if (waifu == null || !player.method_5667().equals(ownerUuid)) return false;
            waifu.cycleOutfit();
            return true;
        }
        if (id == CARRY_BUTTON) {
            if (waifu == null || !player.method_5667().equals(ownerUuid)
                    || !(player instanceof class_3222 sp)) return false;
            // A refused carry tells the player and returns false; success returns true with no
            // message.
            if (!waifu.startCarry(sp)) {
                player.method_7353(class_2561.method_43469("solvolia.carry.cannot", waifuName), true);
                return false;
            }
            return true;   // ya la sujetas
        }
        // Any remaining id is a mode ordinal, so reordering WaifuMode changes which button selects
        // which mode; out-of-range ids are rejected without a message.
        WaifuMode[] modes = WaifuMode.values();
        if (waifu == null || id < 0 || id >= modes.length || !player.method_5667().equals(ownerUuid)) return false;
        // Support restrictions are checked before the mode is set, so a locked mode leaves the
        // waifu unchanged.
        if (!allows(modes[id])) {
            player.method_7353(class_2561.method_43469("solvolia.mode_screen.support_locked", waifuName), true);
            return false;
        }
        waifu.setWaifuMode(modes[id]);
        player.method_7353(class_2561.method_43469("solvolia.mode_screen.set",
                waifuName, modes[id].label()), true);
        return true;
    }

    @Override
    public boolean method_7597(class_1657 player) {
        // Always true on the client; on the server the entity must pass method_5805 and the player
        // must be the owner.
        return waifu == null || (waifu.method_5805() && player.method_5667().equals(ownerUuid));
    }

    public boolean isSupport() {
        AbstractWaifuEntity w = waifu != null ? waifu : clientWaifu;
        return w != null && w.isSupport();
    }

    /** La línea de "su trabajo", o null si no tiene. */
    public class_2561 utilityLine() {
        AbstractWaifuEntity w = waifu != null ? waifu : clientWaifu;
        if (w == null || w.waifuColor() == null) return null;
        class_2561 line = class_2561.method_43471("solvolia.gem_utility." + w.waifuColor().id());
        // Support waifus get a literal "×2 " prefix before the translated line.
        return w.isSupport() ? class_2561.method_43470("×2 ").method_10852(line) : line;
    }

    /** ¿Permite su soporte este modo? Sin datos, sí. */
    public boolean allows(WaifuMode mode) {
        AbstractWaifuEntity w = waifu != null ? waifu : clientWaifu;
        // With no entity data the answer is yes, so the screen does not hide modes it cannot
        // check.
        return w == null || WaifuSupport.allows(w.entityId(), mode);
    }

    public WaifuMode displayedMode() {
        WaifuMode[] modes = WaifuMode.values();
        // Any ordinal outside the enum, such as -1 or values().length, falls back to AGRESIVO.
        return displayedMode >= 0 && displayedMode < modes.length ? modes[displayedMode] : WaifuMode.AGRESIVO;
    }

    /**
     * No range check here; displayedMode() handles bad values.
     */
    public void setDisplayedMode(int modeOrdinal) { this.displayedMode = modeOrdinal; }

    public String waifuName() { return waifuName; }
    public String homeText() { return homeText; }

    /** Cariño; 0 sin datos (cliente fuera de vista). */
    public int affinity() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        return w == null ? 0 : w.affinity();
    }

    /** Prefijo lang de su etapa ("solvolia.love" sin datos). */
    public String affectionPrefix() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        return w == null ? "solvolia.love" : w.stage().langPrefix;
    }

    /** Estos datos se leen en la pantalla para mostrar u ocultar el botón. */
    public boolean canCarry() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        // Carrying is blocked when she already is carried, or when she has a cockpit and a
        // transform is active at the same time.
        return w != null && w.canBeCarried() && !w.isCarried()
                && (com.solvolia.entity.transform.MechaCockpit.of(w) == null
                || com.solvolia.entity.transform.WaifuTransform.active(w) == null);
    }

    public boolean hasCockpit() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        return w != null && com.solvolia.entity.transform.MechaCockpit.of(w) != null;
    }

    public boolean cockpitDeployed() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        return w != null && com.solvolia.entity.transform.MechaCockpit.deployed(w);
    }

    public boolean canEnterCockpit() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        // Entering needs a deployed cockpit and method_5782 to be false on the waifu.
        return w != null && com.solvolia.entity.transform.MechaCockpit.deployed(w) && !w.method_5782();
    }

    public boolean canPrepareMecha() {
        AbstractWaifuEntity w = this.waifu != null ? this.waifu : this.clientWaifu;
        return w != null && MechaCockpit.canPrepare(w);
    }

    @Override
    public class_1799 method_7601(net.minecraft.class_1657 player, int slot) { return class_1799.field_8037; }

    /** Los nombres pueden llevar formato (§c, §l, §k…); aquí se quitan esos códigos. */
    public static String plain(String name) { return name.replaceAll("(?i)§.", ""); }
}
