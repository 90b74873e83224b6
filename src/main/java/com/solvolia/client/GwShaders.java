package com.solvolia.client;

import java.util.function.Supplier;

import net.fabricmc.fabric.api.client.rendering.v1.CoreShaderRegistrationCallback;
import net.minecraft.class_290;
import net.minecraft.class_2960;
import net.minecraft.class_5944;

import org.jetbrains.annotations.Nullable;

/**
 * Core shaders del cliente. Se registran en el evento de carga de shaders.
 */
public final class GwShaders {
    /** Aura de Mavuika; {@code null} hasta que se carga el shader. */
    @Nullable
    private static class_5944 mavuikaAuraInstance;
    /**
     * Supplier del Aura de Mavuika; devuelve {@code null} mientras el shader no esté cargado.
     */
    public static final Supplier<class_5944> MAVUIKA_AURA =
        () -> mavuikaAuraInstance;

    /**
     * Devuelve el shader del Aura de Mavuika, o {@code null} si aún no se cargó; el llamador hace
     * el null-check.
     */
    @Nullable
    public static class_5944 getMavuikaAura() {
        return mavuikaAuraInstance;
    }

    private GwShaders() {}

    /**
     * Registra el shader de Mavuika en {@code CoreShaderRegistrationCallback} de Fabric API y guarda
     * la instancia cuando se carga.
     */
    public static void init() {
        CoreShaderRegistrationCallback.EVENT
            .register(ctx -> ctx.register(
                class_2960.method_60655("solvolia", "mavuika_aura"),
                class_290.field_1580,
                shader -> mavuikaAuraInstance = shader));
    }
}
