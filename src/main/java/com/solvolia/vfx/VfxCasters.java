package com.solvolia.vfx;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/**
 * Reproduce en el cliente el efecto de cada entidad {@link VfxCasting} cuando cambia su secuencia
 * de lanzamiento. El primer valor que se ve de una entidad es la base: al entrar en vista no se
 * repite un lanzamiento viejo.
 */
public final class VfxCasters {

    /** Radio, como el del paquete VFX: más lejos no se pinta. */
    private static final double RANGE = 96.0;
    /** Última secuencia vista por id de entidad. */
    private static final Map<Integer, Integer> LAST_SEQ = new HashMap<>();

    private VfxCasters() {}

    /** Cada tick del cliente, desde {@link VfxManager#tick()}. */
    public static void tick() {
        class_310 client = class_310.method_1551();
        if (client.field_1687 == null || client.field_1724 == null) {
            LAST_SEQ.clear();
            return;
        }
        Set<Integer> present = new HashSet<>();
        for (class_1297 entity : client.field_1687.method_18112()) {
            if (!(entity instanceof VfxCasting caster)) continue;
            int seq = caster.vfxCastSeq();
            present.add(entity.method_5628());
            Integer previous = LAST_SEQ.put(entity.method_5628(), seq);
            if (previous == null || previous == seq) continue;
            // A change out of range still becomes the new baseline, as a dropped packet would.
            if (entity.method_5858(client.field_1724) > RANGE * RANGE) continue;
            String effectId = caster.vfxEffectId();
            // Every stage, each after its trigger.at, as a VFX packet with no stage plays them.
            for (VfxStage stage : VfxLoader.stages(effectId)) {
                VfxManager.playOn(effectId, stage.stage, entity, stage.at);
            }
        }
        // Entities that left are forgotten, so one that comes back starts from a new baseline.
        LAST_SEQ.keySet().retainAll(present);
    }

    /** Olvida las secuencias vistas: cada lanzador vuelve a tomar su base. */
    public static void clearCache() {
        LAST_SEQ.clear();
    }
}
