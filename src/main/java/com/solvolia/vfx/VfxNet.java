package com.solvolia.vfx;

import com.solvolia.vfx.net.VfxNetPlatform;
import com.solvolia.vfx.net.VfxPayload;

import net.minecraft.class_1297;
import net.minecraft.class_243;

/**
 * Dice "reproduce este efecto, en la etapa X, para esta entidad". Solo actua
 * en el server: manda el payload a los clientes que rastrean a la entidad, y
 * cada cliente reproduce la etapa.
 *
 * La forma de mandarlos a los rastreadores esta aislada en VfxNetPlatform.
 */
public final class VfxNet {

    private VfxNet() {}

    /** Reproduce la etapa base (vacia) del efecto. */
    public static void play(class_1297 entity, String effectId) {
        play(entity, effectId, "");
    }

    /**
     * Reproduce la etapa {@code stage} del efecto {@code effectId} para
     * {@code entity}. Una etapa null se manda como vacia.
     */
    public static void play(class_1297 entity, String effectId, String stage) {
        if (entity == null || entity.method_37908().field_9236) return; // server only
        // The payload carries the entity's numeric id, not the entity itself.
        VfxNetPlatform.sendTracking(entity, new VfxPayload(
                entity.method_5628(), effectId, stage == null ? "" : stage));
    }

    /**
     * Igual que {@link #play(class_1297, String, String)} pero con un PUNTO en
     * el mundo (el centro del golpe) ademas de la entidad. No hace nada si el
     * punto es null.
     */
    public static void play(class_1297 entity, String effectId, String stage, class_243 impact) {
        // A null impact point sends nothing at all; it does not fall back to the overload without
        // a point.
        if (entity == null || entity.method_37908().field_9236 || impact == null) return;
        VfxNetPlatform.sendTracking(entity, new VfxPayload(
                entity.method_5628(), effectId, stage == null ? "" : stage,
                (float) impact.field_1352, (float) impact.field_1351, (float) impact.field_1350));
    }

    /**
     * Efecto entre DOS puntos (origen y fin) en vez de salir del cuerpo de la
     * entidad. La entidad sigue siendo el ancla del efecto.
     */
    public static void playBetween(class_1297 entity, String effectId, String stage, class_243 from, class_243 to) {
        // Here stage, from and to go into the payload unchanged, with no null check and no
        // empty-stage substitution.
        if (entity == null || entity.method_37908().field_9236) return;
        VfxNetPlatform.sendTracking(entity,
                new VfxPayload(entity.method_5628(), effectId, stage,
                        new VfxPayload.BeamPoints(from, to)));
    }
}
