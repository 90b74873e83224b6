package com.solvolia.entity.transform;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.AsukaLangleyEntity;
import com.solvolia.entity.ReiAyanamiEntity;
import com.solvolia.entity.ZeroTwoEntity;
import com.solvolia.entity.kit.KitEngine;

import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_3218;

import org.jetbrains.annotations.Nullable;

/**
 * Cabina del mecha de las waifus que lo tienen. La cabina está desplegada mientras su
 * transformación por defecto ("") muestra la forma; entonces la dueña puede subir a ella y la
 * waifu pelea con {@link #strike}.
 */
public enum MechaCockpit {
    EVA_02(true, 0xFFD8402F, "EVA-02", 9.0, -0.5),
    EVA_00(true, 0xFF4F7FD9, "EVA-00", 9.0, -0.5),
    STRELIZIA(true, 0xFFE0567E, "STRELIZIA", 7.5, 0.0);

    /** Cabina cerrada: el piloto no se ve y, en primera persona, tampoco el mecha. */
    public final boolean enclosed;
    /** Color ARGB del panel del HUD. */
    public final int accent;
    /** Nombre que muestra el HUD. */
    public final String label;
    /** Asiento del piloto: altura y avance respecto a la waifu. */
    private final double seatHeight;
    private final double seatForward;

    MechaCockpit(boolean enclosed, int accent, String label, double seatHeight, double seatForward) {
        this.enclosed = enclosed;
        this.accent = accent;
        this.label = label;
        this.seatHeight = seatHeight;
        this.seatForward = seatForward;
    }

    /** Punto de enganche del pasajero, relativo a la waifu (el juego lo gira con su yaw). */
    public class_243 attachment(AbstractWaifuEntity w) {
        return new class_243(0.0, seatHeight, seatForward);
    }

    /** La cabina de esta waifu, o null si no tiene mecha. */
    @Nullable
    public static MechaCockpit of(AbstractWaifuEntity w) {
        if (w instanceof AsukaLangleyEntity) return EVA_02;
        if (w instanceof ReiAyanamiEntity) return EVA_00;
        if (w instanceof ZeroTwoEntity) return STRELIZIA;
        return null;
    }

    /** ¿Está la cabina fuera? Desde el {@code cambio} de su transformación hasta el {@code fin}. */
    public static boolean deployed(AbstractWaifuEntity w) {
        return of(w) != null && WaifuTransform.inForm(w, "");
    }

    /** ¿Se puede desplegar ahora? Solo con datos sincronizados, para que valga también en el cliente. */
    public static boolean canPrepare(AbstractWaifuEntity w) {
        return of(w) != null && w.method_5805() && !w.method_24345() && !w.isCarried()
                && WaifuTransform.active(w) == null;
    }

    /** Despliega el mecha (la ultimate de la waifu). {@code false} si no se pudo. */
    public static boolean prepare(AbstractWaifuEntity w, class_1657 player) {
        if (w.method_37908().field_9236 || !w.method_6171(player) || !canPrepare(w)) return false;
        return w.deployMecha();
    }

    /** Solo la dueña sube, sola, y con la cabina fuera. */
    public static boolean canBoard(AbstractWaifuEntity w, class_1297 passenger) {
        return deployed(w) && passenger instanceof class_1657 player && w.method_6171(player)
                && !w.method_5782();
    }

    /** Sienta a la dueña en la cabina. {@code true} si ya va en ella o ha subido. */
    public static boolean board(AbstractWaifuEntity w, class_1657 player) {
        if (w.method_37908().field_9236 || !deployed(w)) return false;
        if (w.method_5626(player)) return true;
        if (!player.method_5805() || player.method_7325() || !canBoard(w, player)) return false;
        if (!player.method_5873(w, false)) return false;
        if (of(w).enclosed) player.method_5648(true);
        return true;
    }

    /** ¿Va alguien a los mandos? */
    public static boolean crewed(AbstractWaifuEntity w) {
        if (!deployed(w)) return false;
        for (class_1297 p : w.method_5685()) {
            if (p instanceof class_1657) return true;
        }
        return false;
    }

    /** Al bajar, a pie de la waifu, a un lado. */
    public static class_243 exitPosition(AbstractWaifuEntity w, class_1309 passenger) {
        double side = w.method_17681() * 0.5 + passenger.method_17681() + 1.0;
        class_243 offset = new class_243(side, 0.0, 0.0).method_1024(-w.method_36454() * ((float) Math.PI / 180F));
        return w.method_19538().method_1019(offset);
    }

    /** El piloto vuelve a verse, salvo que lleve invisibilidad. */
    public static void restoreRiderVisibility(class_1297 passenger) {
        if (passenger instanceof class_1657 player && !player.method_6059(class_1294.field_5905)) {
            player.method_5648(false);
        }
    }

    /** Por tick, servidor: fuera de la forma la cabina no lleva a nadie; dentro, el piloto no se ve. */
    public static void tick(AbstractWaifuEntity w) {
        MechaCockpit cockpit = of(w);
        if (cockpit == null || !w.method_5782()) return;
        if (!deployed(w)) {
            w.method_5772();
            return;
        }
        if (!cockpit.enclosed) return;
        for (class_1297 p : w.method_5685()) {
            if (p instanceof class_1657 && !p.method_5767()) p.method_5648(true);
        }
    }

    /** Gira el mecha de golpe hacia el objetivo. */
    public static void faceTarget(AbstractWaifuEntity w, class_1309 target) {
        double dx = target.method_23317() - w.method_23317();
        double dz = target.method_23321() - w.method_23321();
        if (dx * dx + dz * dz < 1.0E-4) return;
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        w.method_36456(yaw);
        w.method_5636(yaw);
        w.method_5847(yaw);
    }

    /**
     * Golpe del mecha: daña a los enemigos en un círculo de {@code radius} alrededor de
     * {@code center} y los aparta de él con fuerza {@code knock}.
     */
    public static void strike(AbstractWaifuEntity w, class_243 center, double radius, float damage, double knock) {
        if (!(w.method_37908() instanceof class_3218)) return;
        // The mecha is tall, so the box reaches 3 blocks up and down; the circle is checked flat.
        class_238 box = new class_238(center, center).method_1009(radius, 3.0, radius);
        for (class_1309 e : w.method_37908().method_8390(class_1309.class, box,
                e -> KitEngine.isFoe(w, e) && !w.method_5626(e))) {
            double dx = e.method_23317() - center.field_1352;
            double dz = e.method_23321() - center.field_1350;
            if (dx * dx + dz * dz > radius * radius) continue;
            e.method_5643(w.method_48923().method_48812(w), damage);
            if (knock <= 0) continue;
            // A foe standing on the centre is pushed away from the waifu instead.
            class_243 dir = new class_243(dx, 0.0, dz);
            if (dir.method_1027() < 1.0E-4) {
                dir = new class_243(e.method_23317() - w.method_23317(), 0.0, e.method_23321() - w.method_23321());
            }
            if (dir.method_1027() < 1.0E-4) dir = class_243.method_1030(0.0F, w.method_36454());
            dir = dir.method_1029().method_1021(knock);
            e.method_5762(dir.field_1352, 0.35, dir.field_1350);
        }
    }
}
