package com.solvolia.entity.transform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;

import org.jetbrains.annotations.Nullable;

/**
 * Datos de una transformación: fases (clip, VFX, sonido, giro), golpes programados, bloqueos
 * (quieta e inmune), el tick en que se muestra la forma ({@code cambio}) y el de fin. Las specs
 * van en el código, una por cada par (waifu, nombre) que arranca {@link WaifuTransform#start}.
 */
public record TransformSpec(int cambio, int fin, List<Bloqueo> bloqueos, List<Fase> fases,
        List<Golpe> golpes, float danoX, @Nullable String auraVfx, int auraCada,
        @Nullable String vfxSalir, @Nullable class_2960 geo, @Nullable class_2960 textura,
        @Nullable class_2960 animaciones, @Nullable String texturaSecuencia) {

    /** Lo que pasa en el tick {@code en}: clip en "attack_controller", VFX, sonido y giro de {@code gira} ticks. */
    public record Fase(int en, @Nullable String clip, @Nullable String vfx, @Nullable String sonido, int gira) {}

    /** Golpe en área en el tick {@code en}; {@code empuje} negativo atrae. {@code quema} en segundos. */
    public record Golpe(int en, double alcance, double radio, float dano, int quema, double empuje) {}

    /** Ventana [desde, hasta) en que la waifu queda quieta e inmune. */
    public record Bloqueo(int desde, int hasta) {}

    /** Cada cuántos ticks se re-dispara el aura. */
    private static final int AURA_CADA = 20;

    private static final Map<String, TransformSpec> SPECS = new HashMap<>();

    public TransformSpec {
        bloqueos = List.copyOf(bloqueos);
        fases = List.copyOf(fases);
        golpes = List.copyOf(golpes);
    }

    /** La spec de {@code entityId} con nombre {@code name} ("" = la de por defecto), o null si no tiene. */
    @Nullable
    public static TransformSpec of(String entityId, String name) {
        return SPECS.get(entityId + "/" + (name == null ? "" : name));
    }

    /** ¿Cae el tick {@code t} dentro de un bloqueo? */
    public boolean blocked(int t) {
        for (Bloqueo b : bloqueos) {
            if (t >= b.desde() && t < b.hasta()) return true;
        }
        return false;
    }

    /** Fin del bloqueo que contiene {@code elapsed}; fuera de bloqueos, el propio {@code elapsed}. */
    public int blockEnd(int elapsed) {
        for (Bloqueo b : bloqueos) {
            if (elapsed >= b.desde() && elapsed < b.hasta()) return b.hasta();
        }
        return elapsed;
    }

    // ── Specs ──────────────────────────────────────────────────────────────
    // Clips are the character's own triggerable clips; ticks and damage are plain numbers fitted to
    // the ticks each character reads from its transformation. cambio == fin means no form is shown.

    static {
        def("acheron", "", 10, 150).bloqueo(0, 130).fase(0, "ultimate", null, null, 0)
                .golpe(44, 2.0, 4.0, 8.0F, 0, 0.3).golpe(64, 2.0, 4.0, 8.0F, 0, 0.3)
                .golpe(84, 2.0, 4.0, 8.0F, 0, 0.3).golpe(104, 2.0, 5.0, 12.0F, 0, 0.5)
                .golpe(124, 0.0, 6.0, 20.0F, 0, 0.9).put();
        def("aemeath", "", 40, 480).bloqueo(0, 40).dano(1.25F)
                .fase(0, "overdrive1", null, null, 0).fase(40, "overdrive2", null, null, 0)
                .fase(460, "finale", null, null, 0).put();
        def("akame", "", 20, 280).bloqueo(0, 24).dano(1.3F)
                .fase(0, "trump_kneel", null, null, 0).fase(20, "trump_cut", null, null, 0)
                .golpe(20, 2.5, 3.5, 10.0F, 0, 0.6).put();
        def("asuka_langley", "", 40, 600).bloqueo(0, 40)
                .fase(40, null, "asuka_langley/ultimate", null, 0).put();
        def("camellya", "floracion", 20, 400).bloqueo(0, 20).dano(1.5F)
                .fase(0, "transform", null, null, 0).fase(20, "giro", null, null, 10)
                .golpe(20, 0.0, 3.5, 8.0F, 0, 0.6).put();
        def("cartethyia", "", 24, 240).bloqueo(0, 30).fase(0, "transform", null, null, 0).put();
        def("cartethyia", "remate", 0, 60).bloqueo(0, 60).fase(0, "ultimate", null, null, 0).put();
        def("erza_scarlet", "", 10, 300).bloqueo(0, 10)
                .fase(0, "requip", null, null, 0).fase(10, "ultimate", null, null, 0).put();
        def("erza_scarlet", "adamantina", 8, 240).bloqueo(0, 8).fase(0, "requip", null, null, 0).put();
        def("firefly", "", 24, 430).bloqueo(0, 30).dano(1.4F)
                .fase(0, "transform", null, null, 0).fase(430, "salida", null, null, 0).put();
        def("firefly", "meteoro", 40, 40).bloqueo(0, 40).fase(0, "special", null, null, 0)
                .golpe(30, 0.0, 3.5, 14.0F, 4, 0.8).put();
        def("hsin", "centinela", 20, 490).bloqueo(0, 30).bloqueo(468, 490).dano(1.3F)
                .fase(0, "formshift", null, null, 0).fase(468, "cierre", null, null, 0)
                .golpe(476, 0.0, 5.0, 14.0F, 0, 1.0).put();
        def("hu_tao", "paramita", 10, 180).fase(0, "special", null, null, 0).put();
        def("mavuika", "", 10, 600).dano(1.25F)
                .fase(0, "ultimate", null, null, 0).fase(228, "ultimate_slam", null, null, 0)
                .golpe(230, 0.0, 5.0, 18.0F, 5, 1.0).put();
        def("mitsuri_kanroji", "marca", 12, 300).put();
        def("momo_ayase", "", 20, 200).bloqueo(0, 24).fase(0, "special", null, null, 0).put();
        def("noelle_silva", "", 16, 300).bloqueo(0, 20).fase(0, "ultimate", null, null, 0).put();
        def("ram", "cuerno", 8, 190).bloqueo(0, 10).dano(1.3F).fase(0, "special", null, null, 0).put();
        def("rei_ayanami", "", 40, 600).bloqueo(0, 40).put();
        def("rem", "cuerno", 8, 250).bloqueo(0, 10).dano(1.3F).fase(0, "special", null, null, 0).put();
        def("ryuko_matoi", "", 24, 400).bloqueo(0, 30).bloqueo(370, 400).dano(1.5F)
                .fase(0, "transform", null, null, 0)
                .fase(370, "tijeretazo", "ryuko_matoi/normal_tijera", null, 0)
                .fase(400, "cierre", null, null, 0)
                .golpe(376, 2.0, 4.0, 22.0F, 0, 1.2).put();
        def("ryuko_matoi", "combate", 20, 600).bloqueo(0, 24).dano(1.5F)
                .fase(0, "combate", null, null, 0).put();
        def("shinku", "", 16, 400).bloqueo(0, 20).dano(1.3F).fase(0, "transform", null, null, 0).put();
        def("shinku", "remate", 0, 40).bloqueo(0, 40).fase(0, "remate", null, null, 0)
                .golpe(24, 2.5, 4.5, 30.0F, 0, 1.2).put();
        def("tokisaki_kurumi", "", 24, 600).bloqueo(0, 30).dano(1.25F)
                .fase(0, "ultimate", null, null, 0).put();
        def("yoruichi", "", 24, 600).bloqueo(0, 30).fase(0, "raiju_transform", null, null, 0).put();
        // The Strelizia charge starts at tick 9 and moves her, so nothing may lock her after 8.
        def("zero_two", "", 8, 600).bloqueo(0, 8).put();
    }

    private static Def def(String entityId, String name, int cambio, int fin) {
        return new Def(entityId + "/" + name, cambio, fin);
    }

    /** Montaje de una spec de la tabla de arriba. */
    private static final class Def {
        private final String key;
        private final int cambio;
        private final int fin;
        private final List<Bloqueo> bloqueos = new ArrayList<>();
        private final List<Fase> fases = new ArrayList<>();
        private final List<Golpe> golpes = new ArrayList<>();
        private float danoX = 1.0F;

        private Def(String key, int cambio, int fin) {
            this.key = key;
            this.cambio = cambio;
            this.fin = fin;
        }

        Def bloqueo(int desde, int hasta) {
            bloqueos.add(new Bloqueo(desde, hasta));
            return this;
        }

        Def fase(int en, @Nullable String clip, @Nullable String vfx, @Nullable String sonido, int gira) {
            fases.add(new Fase(en, clip, vfx, sonido, gira));
            return this;
        }

        Def golpe(int en, double alcance, double radio, float dano, int quema, double empuje) {
            golpes.add(new Golpe(en, alcance, radio, dano, quema, empuje));
            return this;
        }

        Def dano(float x) {
            danoX = x;
            return this;
        }

        void put() {
            // No form ships its own model, texture or sequence, so the renderers keep the normal ones.
            SPECS.put(key, new TransformSpec(cambio, fin, bloqueos, fases, golpes, danoX,
                    null, AURA_CADA, null, null, null, null, null));
        }
    }
}
