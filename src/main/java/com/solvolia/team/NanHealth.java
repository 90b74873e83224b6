package com.solvolia.team;

import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_8103;

/**
 * Vida corrupta: con la vida en NaN ningún golpe la baja y la entidad no puede morir. Se repara
 * a la vida máxima, y ese golpe no cuenta, salvo si atraviesa la invulnerabilidad (/kill, el vacío).
 */
public final class NanHealth {
    private NanHealth() {
    }

    /** true si la vida estaba corrupta y el golpe queda anulado. */
    public static boolean repair(class_1309 self, class_1282 source) {
        if (!Float.isNaN(self.method_6032())) return false;
        self.method_6033(self.method_6063());
        return !source.method_48789(class_8103.field_42242);
    }
}
