package com.solvolia.vfx.net;

import io.netty.buffer.ByteBuf;

import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import org.jetbrains.annotations.Nullable;

/**
 * Paquete servidor->cliente para sincronizar un <b>VFX data-driven</b> a los espectadores de la
 * entidad. Es el VFX de combate: sale sobre la entidad del ataque y los demás lo ven.
 *
 * <p>Lleva el efecto + etapa y —opcional— un <b>origen en el mundo</b> para usar cuando la etapa no
 * está anclada a una entidad. Si {@code x,y,z} son {@code NaN} se usa la entidad; si no, se pinta en
 * ese punto fijo. Opcionalmente lleva también dos puntos para una etapa tipo rayo.
 */
public record VfxPayload(int entityId, String effectId, String stage, float x, float y, float z,
                         @Nullable BeamPoints beam) implements class_8710 {

    /** Tipo del paquete. */
    public static final class_8710.class_9154<VfxPayload> TYPE =
            new class_8710.class_9154<>(class_2960.method_60655("solvolia", "vfx"));

    /** Codec del paquete base; los puntos opcionales del rayo van al final. */
    private static final class_9139<ByteBuf, VfxPayload> BASE_CODEC = class_9139.method_58025(
            class_9135.field_48550, VfxPayload::entityId,
            class_9135.method_56364(128), VfxPayload::effectId,
            class_9135.method_56364(64), VfxPayload::stage,
            class_9135.field_48552, VfxPayload::x,
            class_9135.field_48552, VfxPayload::y,
            class_9135.field_48552, VfxPayload::z,
            VfxPayload::new);
    /**
     * The beam points follow the base fields with no flag. The decoder detects them only by
     * leftover bytes, so nothing else may be written after them.
     */
    public static final class_9139<ByteBuf, VfxPayload> STREAM_CODEC =
            class_9139.<ByteBuf, VfxPayload>method_56437((buffer, payload) -> {
                BASE_CODEC.encode(buffer, payload);
                if (payload.beam != null) {
                    writePoint(buffer, payload.beam.start);
                    writePoint(buffer, payload.beam.end);
                }
            }, buffer -> {
                VfxPayload base = BASE_CODEC.decode(buffer);
                // An empty remainder means no beam.
                if (!buffer.isReadable()) return base;
                // A decoded beam payload gets a NaN origin from the four-argument constructor, so
                // hasOrigin() is false.
                return new VfxPayload(base.entityId, base.effectId, base.stage,
                        new BeamPoints(readPoint(buffer), readPoint(buffer)));
            });

    /**
     * Construye un paquete sin origen (la etapa se ancla a la entidad).
     */
    public VfxPayload(int entityId, String effectId, String stage) {
        // NaN is the marker for "no origin"; see hasOrigin().
        this(entityId, effectId, stage, Float.NaN, Float.NaN, Float.NaN);
    }

    /**
     * Construye un paquete con un punto fijo en el mundo.
     */
    public VfxPayload(int entityId, String effectId, String stage, float x, float y, float z) {
        this(entityId, effectId, stage, x, y, z, null);
    }

    /** Construye un VFX que se une visualmente entre dos puntos del mundo. */
    public VfxPayload(int entityId, String effectId, String stage, BeamPoints beam) {
        this(entityId, effectId, stage, Float.NaN, Float.NaN, Float.NaN, beam);
    }

    private static void writePoint(ByteBuf buffer, class_243 point) {
        // x, y, z are written as doubles, 24 bytes per point and 48 for a beam. readPoint must
        // read them in the same order.
        buffer.writeDouble(point.field_1352).writeDouble(point.field_1351).writeDouble(point.field_1350);
    }

    private static class_243 readPoint(ByteBuf buffer) {
        return new class_243(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    /** Si trae un origen fijo (true) o se ancla a la entidad (false). */
    public boolean hasOrigin() {
        // Only x is checked. Any constructor that sets a fixed point must give x a non-NaN value.
        return !Float.isNaN(x);
    }

    /** El punto fijo en el mundo (solo válido si {@link #hasOrigin()}). */
    public class_243 origin() {
        // The float coordinates are widened to doubles. Only meaningful when hasOrigin() is true.
        return new class_243(x, y, z);
    }

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }

    /** Origen y destino para una etapa que se extiende entre dos puntos. */
    @Nullable
    public BeamPoints beam() {
        return beam;
    }

    public record BeamPoints(class_243 start, class_243 end) {
    }
}
