package com.solvolia.team;

import com.solvolia.config.FabricCommonConfig;

import java.util.function.Supplier;

/**
 * Los ajustes de equipo y combate, leídos de la config común de Fabric (combat.affect_blocks,
 * training.enabled), con la forma que el código espera de la config de NeoForge.
 */
public final class TeamConfig {
    public static final Spec SPEC = new Spec();
    public static final Supplier<Boolean> AFFECT_BLOCKS = () -> FabricCommonConfig.bool("combat.affect_blocks");
    public static final Supplier<Boolean> TRAINING_ENABLED = () -> FabricCommonConfig.bool("training.enabled");

    private TeamConfig() {
    }

    /** FabricCommonConfig carga (o crea) el archivo en su primera lectura: siempre está cargada. */
    public static final class Spec {
        private Spec() {
        }

        public boolean isLoaded() {
            return true;
        }
    }
}
