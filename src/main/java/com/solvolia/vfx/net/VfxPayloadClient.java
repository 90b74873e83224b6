package com.solvolia.vfx.net;

import com.solvolia.vfx.VfxLoader;
import com.solvolia.vfx.VfxManager;
import com.solvolia.vfx.VfxStage;

import net.minecraft.class_1297;
import net.minecraft.class_310;

/** Cliente del paquete VFX: pinta el efecto sobre la entidad, en su posición actual (puede seguirla). */
public final class VfxPayloadClient {

    /** Radio (no al cuadrado) más allá del cual no se pinta el efecto. */
    private static final double RANGE = 96.0;

    private VfxPayloadClient() {}

    /**
     * Reproduce el VFX de {@code p} sobre la entidad indicada. Descarta paquetes fuera del lugar
     * (entidad ausente a la vista del observador o demasiado lejos).
     */
    public static void handle(VfxPayload p) {
        class_310 minecraft = class_310.method_1551();
        if (minecraft.field_1687 == null || minecraft.field_1724 == null) return;

        // The entity may not exist on this client, for example because it is not loaded, and then
        // the packet is dropped.
        class_1297 entity = minecraft.field_1687.method_8469(p.entityId());
        if (entity == null) return;
        double maxSquared = RANGE * RANGE;
        // 96 squared is 9216, compared against a squared distance.
        if (entity.method_5858(minecraft.field_1724) > maxSquared) return;

        // A beam takes precedence over the origin and over an empty stage name.
        if (p.beam() != null) {
            VfxManager.playBetween(p.effectId(), p.stage(), entity, p.beam().start(), p.beam().end());
        } else if (p.stage().isEmpty()) {
            for (VfxStage stage : VfxLoader.stages(p.effectId())) {
                if (p.hasOrigin()) {
                    VfxManager.playAt(p.effectId(), stage.stage, entity, p.origin());
                } else {
                    // Each stage uses its own delay here, while the single-stage path below passes
                    // none.
                    VfxManager.playOn(p.effectId(), stage.stage, entity, stage.at);
                }
            }
        } else if (p.hasOrigin()) {
            VfxManager.playAt(p.effectId(), p.stage(), entity, p.origin());
        } else {
            VfxManager.playOn(p.effectId(), p.stage(), entity);
        }
    }
}
