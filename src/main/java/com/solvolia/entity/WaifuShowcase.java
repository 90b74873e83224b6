/*
 * Runs a showcase in which one tamed waifu is posed, or fights a target dummy, in front of the
 * player who ran the command. The command tree sends each form of the command to start or stop.
 * start finds the waifu, clears the area, places the waifu and the dummy, and stores a State in
 * ACTIVE under the waifu's UUID. tick is then called per waifu: it holds both in place and, on a
 * countdown, writes the waifu's cooldown ints by reflection through the FIELDS cache. end and
 * stopAll remove the dummies, drop the entries and restore the waifu's previous mode.
 */
package com.solvolia.entity;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1569;
import net.minecraft.class_1576;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2172;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_5134;

/**
 * {@code /gwvitrina [ulti|habilidad|ataque|pose] [cada S]} — monta una vitrina con la waifu m\u00e1s cercana del
 * jugador. {@code ulti/habilidad/ataque} ponen un mu\u00f1eco delante del jugador y la waifu lo ataca; cada S
 * segundos se libera el enfriamiento de la acci\u00f3n elegida y se bloquean los dem\u00e1s. {@code pose} la deja
 * parada mirando al jugador, sin enemigo. {@code /gwvitrina fin} termina la vitrina.
 */
public final class WaifuShowcase {

    private WaifuShowcase() {}

    /**
     * Tag de los mu\u00f1ecos de la vitrina.
     */
    public static final String DUMMY_TAG = "gw_vitrina";
    /**
     * FIND_RANGE is the search radius around the player, and CLEAR_RANGE is the radius of the mob
     * sweep. DISTANCE_AHEAD places the centre in front of the player, and HALF_GAP puts the waifu
     * and the dummy 3.5 blocks apart, one on each side of it.
     */
    private static final double FIND_RANGE = 24.0;
    private static final double CLEAR_RANGE = 48.0;
    private static final double DISTANCE_AHEAD = 7.0;
    private static final double HALF_GAP = 1.75;
    /**
     * vida base del mu\u00f1eco
     */
    private static final int DUMMY_HEALTH = 1024;
    /**
     * enfriamiento con el que se bloquean las acciones no elegidas
     */
    private static final int BLOCKED = 1200;

    private enum Action {ULTI, HABILIDAD, ATAQUE, POSE}

    /**
     * timer counts tick calls down to the next cooldown write. prevMode is restored by end. dummy
     * and viewer hold UUIDs that are looked up again each tick, so no entity reference is kept.
     */
    private static final class State {
        Action action;
        int every;
        int timer;
        class_243 waifuPos;
        class_243 dummyPos;
        UUID dummy;
        UUID viewer;
        WaifuMode prevMode;
    }

    /**
     * por waifu (una vitrina cada una)
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();
    /**
     * Keyed by "class name#field name". Misses are cached as null, so a class without the field is
     * searched only once.
     */
    private static final Map<String, Field> FIELDS = new HashMap<>();

    /**
     * The bare command means ULTI every 8 s. The IntegerArgumentType bounds reject any "cada"
     * value outside 2..60 before start runs.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("gwvitrina")
                .requires(source -> source.method_9259(2))
                .executes(ctx -> start(ctx, Action.ULTI, 8))
                .then(class_2170.method_9247("fin").executes(WaifuShowcase::stop))
                .then(class_2170.method_9244("accion", StringArgumentType.word())
                        .suggests((c, b) -> class_2172.method_9265(List.of("ulti", "habilidad", "ataque", "pose"), b))
                        .executes(ctx -> start(ctx, parse(ctx), 8))
                        .then(class_2170.method_9244("cada", IntegerArgumentType.integer(2, 60))
                                .executes(ctx -> start(ctx, parse(ctx),
                                        IntegerArgumentType.getInteger(ctx, "cada"))))));
    }

    /**
     * Matches case-insensitively against the enum names, so "Pose" or "POSE" give POSE. Any other
     * word throws a syntax error that is shown to the sender.
     */
    private static Action parse(CommandContext<class_2168> c) throws CommandSyntaxException {
        String raw = StringArgumentType.getString(c, "accion").toLowerCase(Locale.ROOT);
        for (Action a : Action.values()) {
            if (a.name().toLowerCase(Locale.ROOT).equals(raw)) return a;
        }
        throw new SimpleCommandExceptionType(class_2561.method_43470(
                "acción desconocida: usa ulti, habilidad, ataque o pose")).create();
    }

    /**
     * Monta la vitrina para la waifu m\u00e1s cercana del jugador.
     */
    private static int start(CommandContext<class_2168> c, Action action, int every)
            throws CommandSyntaxException {
        class_2168 src = c.getSource();
        class_3222 player = src.method_9207();
        class_3218 level = src.method_9225();
        class_243 pos = player.method_19538();
        // Among the waifus in a box of FIND_RANGE around the player that pass method_5805 and
        // method_6171(player), it picks the one with the smallest method_5707 distance to the
        // player.
        AbstractWaifuEntity waifu = level.method_8390(AbstractWaifuEntity.class,
                        new class_238(pos, pos).method_1014(FIND_RANGE),
                        w -> w.method_5805() && w.method_6171(player)).stream()
                .min(Comparator.comparingDouble(w -> w.method_5707(pos))).orElse(null);
        if (waifu == null || waifu.isCarried() || waifu.method_5765()) {
            src.method_9213(class_2561.method_43470(waifu == null
                    ? "no tienes ninguna waifu a 24 bloques (sácala de la Cápsula)"
                    : "déjala en el suelo primero"));
            return 0;
        }
        // Support waifus may only take part in POSE.
        if (action != Action.POSE && waifu.isSupport()) {
            src.method_9213(class_2561.method_43470("es de Apoyo y no pelea: usa /gwvitrina pose"));
            return 0;
        }
        // Ends every showcase in this level first, so leftover dummies are removed before the new
        // setup. Entries whose waifu is in another level are left in place.
        stopAll(level);
        // These two level-wide calls are not undone by end or stopAll.
        level.method_29199(6000L);
        level.method_27910(24000, 0, false, false);
        // Every class_1308 in range that is also a class_1569 is removed, except waifus.
        for (class_1308 m : level.method_8390(class_1308.class, new class_238(pos, pos).method_1014(CLEAR_RANGE),
                candidate -> candidate instanceof class_1569 && !(candidate instanceof AbstractWaifuEntity))) {
            m.method_31472();
        }
        // Example: with yaw 0, forward is (0,0,1) and right is (-1,0,0). A player at (0,64,0) gets
        // the centre (0,64,7), the waifu at (1.75,64,7) and the dummy at (-1.75,64,7).
        double yaw = Math.toRadians(player.method_36454());
        class_243 forward = new class_243(-Math.sin(yaw), 0, Math.cos(yaw));
        class_243 right = new class_243(-Math.cos(yaw), 0, -Math.sin(yaw));
        class_243 center = pos.method_1019(forward.method_1021(DISTANCE_AHEAD));
        /*
         * delante del jugador; waifu y mu\u00f1eco quedan a cada lado del centro
         */
        State s = new State();
        s.action = action;
        s.every = every;
        s.timer = 20;
        s.viewer = player.method_5667();
        s.prevMode = waifu.waifuMode();
        s.waifuPos = action == Action.POSE ? center : center.method_1020(right.method_1021(HALF_GAP));
        s.dummyPos = center.method_1019(right.method_1021(HALF_GAP));
        waifu.method_5942().method_6340();
        waifu.method_5859(s.waifuPos.field_1352, s.waifuPos.field_1351, s.waifuPos.field_1350);
        if (action == Action.POSE) {
            waifu.setWaifuMode(WaifuMode.PASIVO);
            /*
             * mirando al jugador
             */
            face(waifu, pos);
        } else {
            // Returning here leaves the waifu moved but stores no State, so tick ignores it.
            class_1576 dummy = (class_1576) class_1299.field_6071.method_5883(level);
            if (dummy == null) {
                src.method_9213(class_2561.method_43470("no se pudo crear el muñeco"));
                return 0;
            }
            dummy.method_5808(s.dummyPos.field_1352, s.dummyPos.field_1351, s.dummyPos.field_1350, 0, 0);
            /*
             * de frente a la waifu
             */
            face(dummy, s.waifuPos);
            // The dummy is set up completely before method_8649 adds it to the level. DUMMY_TAG
            // lets the stopAll sweep find it even after its State is gone.
            dummy.method_5977(true);
            dummy.method_5803(true);
            dummy.method_5971();
            dummy.method_5780(DUMMY_TAG);
            setBase(dummy, true);
            level.method_8649(dummy);
            s.dummy = dummy.method_5667();
            waifu.setWaifuMode(WaifuMode.AGRESIVO);
            /*
             * mirando al mu\u00f1eco
             */
            face(waifu, s.dummyPos);
            /*
             * el mu\u00f1eco es su objetivo
             */
            waifu.method_5980(dummy);
        }
        // Replaces any earlier State for this waifu.
        ACTIVE.put(waifu.method_5667(), s);
        // For ULTI and HABILIDAD it checks whether the waifu's class chain declares the int
        // cooldown field that tick will write. If not, the message warns that the move will only
        // come on the waifu's own schedule.
        boolean known = action == Action.POSE || action == Action.ATAQUE
                || hasField(waifu, action == Action.ULTI ? "ultimateCooldown" : "specialSkillCooldown");
        String every2 = action == Action.POSE ? "" : " cada " + every + " s";
        src.method_9226(
                () -> class_2561.method_43470("vitrina: ").method_10852(waifu.method_5476())
                        .method_10852(class_2561.method_43470(" · " + action.name().toLowerCase(Locale.ROOT) + every2
                                + (known ? "" : " (esta waifu no usa el enfriamiento estándar: saldrá cuando le toque)")
                                + " · F1 oculta el HUD · /gwvitrina fin")), false);
        return 1;
    }

    /**
     * Returns 1 whether or not anything was ended. Only the message changes.
     */
    private static int stop(CommandContext<class_2168> c) {
        int n = stopAll(c.getSource().method_9225());
        c.getSource().method_9226(() -> class_2561.method_43470(n > 0 ? "vitrina terminada" : "no había vitrina activa"), false);
        return 1;
    }

    /**
     * termina las vitrinas y quita los mu\u00f1ecos
     */
    private static int stopAll(class_3218 level) {
        int n = 0;
        // Iterates over a copy because end removes entries from ACTIVE.
        for (Map.Entry<UUID, State> e : new ArrayList<>(ACTIVE.entrySet())) {
            class_1297 w = level.method_14190(e.getKey());
            if (w instanceof AbstractWaifuEntity waifu) {
                end(waifu, e.getValue());
                n++;
            }
        }
        /*
         * red de seguridad por si un mu\u00f1eco sobrevivi\u00f3 a su waifu
         */
        List<class_1297> leftovers = new ArrayList<>();
        // Matching entities are collected first and removed in a separate loop. n counts both the
        // ended showcases and the tagged entities removed.
        for (class_1297 e : level.method_27909()) {
            if (e.method_5752().contains(DUMMY_TAG)) leftovers.add(e);
        }
        for (class_1297 e : leftovers) {
            e.method_31472();
            n++;
        }
        return n;
    }

    /**
     * Drops the entry first, then removes the dummy by UUID if it can still be found, clears the
     * waifu's target and restores the saved mode.
     */
    private static void end(AbstractWaifuEntity waifu, State s) {
        ACTIVE.remove(waifu.method_5667());
        if (s.dummy != null && waifu.method_37908() instanceof class_3218 level) {
            class_1297 d = level.method_14190(s.dummy);
            if (d != null) d.method_31472();
        }
        waifu.method_5980(null);
        if (s.prevMode != null) waifu.setWaifuMode(s.prevMode);
    }

    /**
     * Cada S segundos libera el enfriamiento elegido y bloquea el resto; en modo pose la mantiene en su sitio.
     */
    static void tick(AbstractWaifuEntity waifu) {
        // Cheap exit for every waifu while no showcase runs.
        if (ACTIVE.isEmpty()) return;
        State s = ACTIVE.get(waifu.method_5667());
        if (s == null || !(waifu.method_37908() instanceof class_3218 level)) return;
        if (s.action == Action.POSE) {
            /*
             * parada en su sitio, mirando al jugador
             */
            waifu.method_5942().method_6340();
            // A squared distance over 0.25 means more than 0.5 blocks away.
            if (waifu.method_19538().method_1025(s.waifuPos) > 0.25)
                waifu.method_5859(s.waifuPos.field_1352, s.waifuPos.field_1351, s.waifuPos.field_1350);
            class_1297 viewer = level.method_14190(s.viewer);
            if (viewer != null) waifu.method_5988().method_6226(viewer, 30, 30);
            return;
        }
        /*
         * si el mu\u00f1eco ya no est\u00e1, termina la vitrina
         */
        class_1297 e = s.dummy == null ? null : level.method_14190(s.dummy);
        // Ends the showcase when the dummy cannot be found, is not a class_1309, or fails
        // method_5805.
        if (!(e instanceof class_1309 dummy) || !dummy.method_5805()) {
            end(waifu, s);
            return;
        }
        // Refills the dummy every tick with the same setter setBase uses, so it is never killed by
        // the attacks.
        dummy.method_6033(dummy.method_6063());
        if (dummy.method_19538().method_1025(s.dummyPos) > 0.25) {
            dummy.method_5859(s.dummyPos.field_1352, s.dummyPos.field_1351, s.dummyPos.field_1350);
            /*
             * y quieto
             */
            dummy.method_18799(class_243.field_1353);
        }
        // Sets the target again if something else has replaced it.
        if (waifu.method_5968() != dummy) waifu.method_5980(dummy);
        /*
         * si se alej\u00f3 m\u00e1s de 10 bloques, vuelve a su sitio
         */
        if (waifu.method_19538().method_1025(s.waifuPos) > 100)
            waifu.method_5859(s.waifuPos.field_1352, s.waifuPos.field_1351, s.waifuPos.field_1350);
        // Example with every = 8: the first write comes 20 calls after start, then every 160
        // calls. POSE returned earlier, so it never reaches the switch.
        if (--s.timer > 0) return;
        s.timer = s.every * 20;
        switch (s.action) {
            // ULTI frees ultimateCooldown and blocks specialSkillCooldown.
            case ULTI -> {
                setInt(waifu, "ultimateCooldown", 0);
                setInt(waifu, "specialSkillCooldown", BLOCKED);
            }
            // The mirror of ULTI: only the special skill is freed.
            case HABILIDAD -> {
                setInt(waifu, "ultimateCooldown", BLOCKED);
                setInt(waifu, "specialSkillCooldown", 0);
            }
            // Both cooldowns are blocked, so the waifu is left only with what those fields do not
            // gate. setInt results are ignored, so a missing field is a silent no-op.
            case ATAQUE -> {
                setInt(waifu, "ultimateCooldown", BLOCKED);
                setInt(waifu, "specialSkillCooldown", BLOCKED);
            }
        }
    }

    /**
     * salud base y, si {@code heavy}, resistencia total al empuje.
     */
    private static void setBase(class_1309 dummy, boolean heavy) {
        // Raises the attribute base to DUMMY_HEALTH before setting the current value, then adds
        // full knockback resistance only when heavy. Null attributes are skipped.
        class_1324 hp = dummy.method_5996(class_5134.field_23716);
        if (hp != null) hp.method_6192(DUMMY_HEALTH);
        dummy.method_6033((float) DUMMY_HEALTH);
        class_1324 kb = dummy.method_5996(class_5134.field_23718);
        if (kb != null && heavy) kb.method_6192(1.0);
    }

    /**
     * encara una entidad a un punto.
     */
    private static void face(class_1297 e, class_243 at) {
        // Example: a point straight ahead on +z (dx 0, dz 1) gives yaw 0, and one at dx -1, dz 0
        // gives atan2(1,0) = 90 degrees. Living entities also get field_6283 set to the same yaw.
        double dx = at.field_1352 - e.method_23317(), dz = at.field_1350 - e.method_23321();
        float yaw = (float) Math.toDegrees(Math.atan2(-dx, dz));
        e.method_36456(yaw);
        e.method_5847(yaw);
        if (e instanceof class_1309 l) l.field_6283 = yaw;
    }

    private static boolean hasField(Object o, String name) {
        return field(o.getClass(), name) != null;
    }

    /**
     * Returns false when the field is absent or the write throws. The value is written only to an
     * int field.
     */
    private static boolean setInt(Object o, String name, int value) {
        Field f = field(o.getClass(), name);
        if (f == null) return false;
        try {
            f.setInt(o, value);
            return true;
        } catch (IllegalAccessException | RuntimeException ex) {
            return false;
        }
    }

    /**
     * Walks from the concrete class up to, but not including, Object. A field with the right name
     * but a non-int type does not stop the walk, so a superclass's int field can still be found. A
     * RuntimeException, such as setAccessible failing, stops the search and caches null.
     */
    private static Field field(Class<?> type, String name) {
        String key = type.getName() + "#" + name;
        if (FIELDS.containsKey(key)) return FIELDS.get(key);
        Field found = null;
        for (Class<?> k = type; k != null && k != Object.class && found == null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                if (f.getType() == int.class) {
                    f.setAccessible(true);
                    found = f;
                }
            } catch (NoSuchFieldException ignored) {
            } catch (RuntimeException ex) {
                break;
            }
        }
        FIELDS.put(key, found);
        return found;
    }
}
