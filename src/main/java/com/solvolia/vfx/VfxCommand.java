/*
 * Builds the client-side "gwvfx" Brigadier command tree, generic in the source type S, and routes
 * each literal branch to a static handler. Handlers ignore the command source; those that need an
 * entity act on the local client player and reply through chat messages. nearest() finds the
 * closest living waifu for several handlers, and split() breaks an "effect#stage" id for the play
 * and waifu branches. Handlers return 1 on success and 0 when there is no player, the id is
 * malformed, no waifu is near, or the bone or face is unknown.
 */
package com.solvolia.vfx;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.client.WaifuFaceLayer;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;

import net.minecraft.class_1657;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.joml.Vector3f;

/** /gwvfx play <efecto>#<stage>        dispara un stage suelto delante del jugador.
 * /gwvfx waifu <efecto>                dispara todos los stages del trigger sobre
 *                                      la waifu cercana.
 * /gwvfx waifu <efecto>#<stage>         dispara un stage concreto sobre la waifu cercana.
 * /gwvfx emoji <nombre>                 forzar el simbolo de la waifu cercana.
 * /gwvfx cara <expr>                    forzar la cara de la waifu cercana.
 * /gwvfx flash on|off                   activa o desactiva el flash.
 * /gwvfx ajustes                        abre la pantalla de ajustes.
 * /gwvfx reload                         vacia las caches y recarga los efectos.
 * /gwvfx stats
 * /gwvfx calidad bajo|medio|alto|ultra  presets de rendimiento.
 * /gwvfx cinematicas on|off             activa o desactiva las cinematicas.
 * /gwvfx probe <hueso>                   lee la posicion de un hueso del modelo
 *                                        de la waifu cercana y su eje. */
public final class VfxCommand {
    private VfxCommand() {}

    /**
     * greedyString lets the id take the rest of the line, so '#' and any spaces reach split(); the
     * bone, emoji and face arguments take a single word.
     */
    public static <S> LiteralArgumentBuilder<S> build() {
        return LiteralArgumentBuilder.<S>literal("gwvfx")
                .then(LiteralArgumentBuilder.<S>literal("play")
                        .then(RequiredArgumentBuilder.<S, String>argument("id", StringArgumentType.greedyString())
                                .executes(ctx -> play(ctx))))
                .then(LiteralArgumentBuilder.<S>literal("waifu")
                        .then(RequiredArgumentBuilder.<S, String>argument("id", StringArgumentType.greedyString())
                                .executes(ctx -> onWaifu(ctx))))
                .then(LiteralArgumentBuilder.<S>literal("probe")
                        .then(RequiredArgumentBuilder.<S, String>argument("bone", StringArgumentType.word())
                                .executes(ctx -> probe(ctx))))
                .then(LiteralArgumentBuilder.<S>literal("flash")
                        .then(LiteralArgumentBuilder.<S>literal("on").executes(c -> flash(true)))
                        .then(LiteralArgumentBuilder.<S>literal("off").executes(c -> flash(false))))
                .then(LiteralArgumentBuilder.<S>literal("emoji")
                        .then(RequiredArgumentBuilder.<S, String>argument("nombre", StringArgumentType.word())
                                .executes(ctx -> emoji(ctx))))
                .then(LiteralArgumentBuilder.<S>literal("cara")
                        .then(RequiredArgumentBuilder.<S, String>argument("expresion", StringArgumentType.word())
                                .executes(ctx -> face(ctx))))
                .then(LiteralArgumentBuilder.<S>literal("ajustes")
                        .executes(c -> openSettings()))
                .then(LiteralArgumentBuilder.<S>literal("reload")
                        .executes(ctx -> reload(ctx)))
                .then(LiteralArgumentBuilder.<S>literal("stats")
                        .executes(c -> stats()))
                .then(LiteralArgumentBuilder.<S>literal("calidad")
                        .then(LiteralArgumentBuilder.<S>literal("bajo")
                                .executes(c -> quality(VfxSettings.Quality.BAJO)))
                        .then(LiteralArgumentBuilder.<S>literal("medio")
                                .executes(c -> quality(VfxSettings.Quality.MEDIO)))
                        .then(LiteralArgumentBuilder.<S>literal("alto")
                                .executes(c -> quality(VfxSettings.Quality.ALTO)))
                        .then(LiteralArgumentBuilder.<S>literal("ultra")
                                .executes(c -> quality(VfxSettings.Quality.ULTRA))))
                .then(LiteralArgumentBuilder.<S>literal("cinematicas")
                        .then(LiteralArgumentBuilder.<S>literal("on").executes(c -> cinematics(true)))
                        .then(LiteralArgumentBuilder.<S>literal("off").executes(c -> cinematics(false))));
    }

    private static int quality(VfxSettings.Quality q) {
        VfxSettings.setQuality(q);
        // Echoes stats() so the reply shows the preset just applied; cinematics() below does the
        // same for its flag.
        return stats();
    }

    private static int cinematics(boolean on) {
        VfxSettings.setCinematics(on);
        return stats();
    }

    /**
     * Reports live instances, live particles against the global cap, the quality name in
     * lowercase, a bloom marker and the cinematics flag.
     */
    private static int stats() {
        class_1657 p =
                class_310.method_1551().field_1724;
        if (p != null) {
            p.method_7353(class_2561.method_43470(
                    "VFX: " + VfxManager.instances().size() + " efectos, "
                            + VfxManager.liveParticles() + "/" + VfxManager.globalCap() + " partículas · calidad "
                            + VfxSettings.quality().name().toLowerCase()
                            + (VfxSettings.bloom() ? " (bloom)" : "")
                            + " · cinemáticas " + (VfxSettings.cinematics() ? "on" : "off")), false);
        }
        // Returns 1 even without a player, in which case nothing is printed.
        return 1;
    }

    private static int flash(boolean on) {
        // The flag is set even when no player exists; only the confirmation needs one.
        VfxScreen.flashEnabled = on;
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            mc.field_1724.method_7353(class_2561.method_43470(
                    "VFX flash " + (on ? "on" : "off")), false);
        }
        return 1;
    }

    private static <S> int play(CommandContext<S> ctx) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        // Stops with 0 when split() rejects the id, after it has printed the usage line.
        String[] p = split(player, StringArgumentType.getString(ctx, "id"));
        if (p == null) return 0;
        class_243 look = player.method_5720();
        // The effect starts two units along look from player.method_19538() and points along look;
        // a player at (0, 64, 0) with look (1, 0, 0) gets origin (2, 64, 0).
        VfxManager.play(p[0], p[1],
                player.method_19538().method_1019(look.method_1021(2.0)), look);
        player.method_7353(class_2561.method_43470("VFX " + p[0] + "#" + p[1]), false);
        return 1;
    }

    /** /gwvfx waifu <efecto>[#stage]: without a stage plays every stage of the
     * trigger on the nearest waifu, with one plays only that stage on her. */
    private static <S> int onWaifu(CommandContext<S> ctx) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        String q = StringArgumentType.getString(ctx, "id");
        // Without '#' the whole string names a trigger; this is checked before split() because
        // split() would reject it and print usage.
        if (q.indexOf('#') < 0) {
            AbstractWaifuEntity w = nearest(player);
            if (w == null) {
                player.method_7353(class_2561.method_43470("no hay ninguna waifu a 24 bloques"), false);
                return 0;
            }
            // n is how many stages VfxTriggers.playAll started; the message is sent either way,
            // but only n > 0 counts as success.
            int n = VfxTriggers.playAll(q, w);
            player.method_7353(class_2561.method_43470(
                    "VFX " + q + " (" + n + " stages) sobre " + w.method_5477().getString()), false);
            return n > 0 ? 1 : 0;
        }
        // With '#', the id is validated before looking for a waifu, so a malformed id prints usage
        // even when none is near.
        String[] p = split(player, q);
        if (p == null) return 0;
        AbstractWaifuEntity w = nearest(player);
        if (w == null) {
            player.method_7353(class_2561.method_43470("no hay ninguna waifu a 24 bloques"), false);
            return 0;
        }
        VfxManager.playOn(p[0], p[1], w);
        player.method_7353(class_2561.method_43470(
                "VFX " + p[0] + "#" + p[1] + " sobre " + w.method_5477().getString()), false);
        return 1;
    }

    /** /gwvfx probe <hueso>: where the bone sits for the nearest waifu, as an
     * offset from her feet, plus the bone axis. */
    private static <S> int probe(CommandContext<S> ctx) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        AbstractWaifuEntity w = nearest(player);
        if (w == null) {
            player.method_7353(class_2561.method_43470("no hay ninguna waifu a 24 bloques"), false);
            return 0;
        }
        String bone = StringArgumentType.getString(ctx, "bone");
        // The bone is queried with a zero Vector3f and 0f; a null result is reported as a missing
        // bone on this waifu's model.
        VfxBones.Pose pose = VfxBones.of(w, bone, new Vector3f(0, 0, 0), 0f);
        if (pose == null) {
            player.method_7353(class_2561.method_43470(
                    "sin hueso '" + bone + "' en el modelo de " + w.method_5477().getString()), false);
            return 0;
        }
        // Subtracting w.method_19538() turns the bone origin into an offset; origin (10.5, 65.2,
        // 3) against (10, 64, 3) prints local[0.50 1.20 0.00], each value to two decimals.
        class_243 local = pose.origin().method_1020(w.method_19538());
        class_243 axis = pose.axis();
        player.method_7353(class_2561.method_43470(String.format(
                "bone %s: local[%.2f %.2f %.2f] eje[%.2f %.2f %.2f]",
                bone, local.field_1352, local.field_1351, local.field_1350,
                axis.field_1352, axis.field_1351, axis.field_1350)), false);
        return 1;
    }

    private static int openSettings() {
        class_310 mc = class_310.method_1551();
        // The screen is opened from a task handed to method_18858 rather than inline, and the
        // handler reports success without waiting on it.
        mc.method_18858(() -> mc.method_1507(new VfxSettingsScreen(null)));
        return 1;
    }

    /** /gwvfx emoji <nombre> — fuerza el simbolo de la waifu cercana. */
    private static <S> int emoji(CommandContext<S> ctx) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        String nombre = StringArgumentType.getString(ctx, "nombre");
        AbstractWaifuEntity w = nearest(player);
        if (w == null) {
            player.method_7353(class_2561.method_43470("no hay ninguna waifu a 24 bloques"), false);
            return 0;
        }
        // The name is not checked: any word is forced under the waifu's method_5628() value, and
        // the reply lists WaifuFaceLayer.EMOJIS plus "auto" as the options.
        WaifuFaceLayer.forceEmoji(w.method_5628(), nombre);
        player.method_7353(class_2561.method_43470("símbolo de "
                + w.method_5477().getString() + ": " + nombre + " (hay: "
                + String.join(", ", WaifuFaceLayer.EMOJIS) + ", o auto)"), false);
        return 1;
    }

    /** /gwvfx cara <expr> — fuerza la cara de la waifu cercana, validada
     * contra textures/entity/face/<entityId>/. */
    private static <S> int face(CommandContext<S> ctx) {
        class_1657 player = class_310.method_1551().field_1724;
        if (player == null) return 0;
        String expr = StringArgumentType.getString(ctx, "expresion");
        AbstractWaifuEntity w = nearest(player);
        if (w == null) {
            player.method_7353(class_2561.method_43470(
                    "no hay ninguna waifu a 24 bloques"), false);
            return 0;
        }
        // The face cache is cleared on every use of this command, before the texture check, even
        // when the expression is then rejected.
        WaifuFaceLayer.clearCache();
        // "auto" skips the texture check; any other expression must exist for this waifu's
        // entityId(), otherwise nothing is forced and the known EXPRESSIONS are listed instead.
        boolean desconocida = !"auto".equals(expr)
                && !WaifuFaceLayer.has(w.entityId(), expr);
        if (desconocida) {
            player.method_7353(class_2561.method_43470("no existe textures/entity/face/"
                    + w.entityId() + "/" + expr + ".png (hay: "
                    + String.join(", ", WaifuFaceLayer.EXPRESSIONS)
                    + ", o auto)"), false);
            return 0;
        }
        WaifuFaceLayer.force(w.method_5628(), expr);
        player.method_7353(class_2561.method_43470(
                "cara de " + w.method_5477().getString() + ": " + expr), false);
        return 1;
    }

    /**
     * Collects AbstractWaifuEntity instances passing method_5805 inside the player's box widened
     * by 24.0, then keeps the one with the smallest method_5858 against the player; null when none
     * match, which every caller reports as no waifu within 24 blocks.
     */
    private static AbstractWaifuEntity nearest(class_1657 player) {
        return player.method_37908().method_8390(AbstractWaifuEntity.class,
                        player.method_5829().method_1014(24.0), candidate -> candidate.method_5805())
                .stream().min(Comparator.comparingDouble(w -> w.method_5858(player)))
                .orElse(null);
    }

    private static <S> int reload(CommandContext<S> ctx) {
        // Caches and live effects are reset before the reply; returns 1 even when no player is
        // present to receive it.
        reloadAll();
        class_1657 player = class_310.method_1551().field_1724;
        if (player != null) {
            player.method_7353(class_2561.method_43470("VFX recargados"), false);
        }
        return 1;
    }

    /** Clears every VFX cache and the live effects. */
    public static void reloadAll() {
        VfxLoader.clearCache();
        VfxTriggers.clearCache();
        VfxCasters.clearCache();
        VfxManager.clear();
        VfxRenderer.resetBloom();
        VfxSketch.reset();
        VfxAura.reload();
    }

    /** Splits "efecto#stage"; prints usage and returns null when malformed. */
    private static String[] split(class_1657 player, String id) {
        // indexOf finds the first '#', so "fx#a#b" splits into "fx" and "a#b"; "#a" (hash 0),
        // "fx#" (hash last) and an id without '#' (hash -1) are all rejected, which keeps both
        // returned parts non-empty.
        int hash = id.indexOf('#');
        if (hash <= 0 || hash == id.length() - 1) {
            player.method_7353(class_2561.method_43470(
                    "uso: /gwvfx play|waifu <waifu>/<efecto>#<stage>"), false);
            return null;
        }
        return new String[]{id.substring(0, hash), id.substring(hash + 1)};
    }
}
