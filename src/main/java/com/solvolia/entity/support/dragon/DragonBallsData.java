package com.solvolia.entity.support.dragon;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_3218;
import net.minecraft.class_5819;
import net.minecraft.class_7225;

/**
 * État persistant (stocké dans l'overworld) des 7 orbes : site, état, génération et
 * horodatage de chacune, sommeil du dragon et vœux en attente.
 */
public class DragonBallsData extends class_18 {
    /**
     * This is the save key. Renaming it starts from a fresh, unscattered state.
     */
    private static final String NAME = "solvolia_dragon_balls";

    /** Anneau de dispersion autour du joueur : distances minimale et maximale. */
    public static final int MIN_DIST = 300;
    public static final int MAX_DIST = 1200;
    /** Sommeil du dragon : une semaine de jours. */
    public static final int STONE_DAYS = 7;

    /** Où en est chaque orbe : dispersée (site seulement), apparue au sol, ou portée. */
    public enum State { SCATTERED, SPAWNED, HELD }

    private final class_2338[] pos = new class_2338[7];
    private final State[] state = new State[7];
    /** Génération de chaque étoile : elle avance au sommeil du dragon, à la redispersion
     *  et au remplacement, et rend caduques les orbes plus anciennes. */
    private final int[] gen = new int[7];
    /** Dernier signe de vie : sous-état SPAWNED = depuis quand l'orbe est au sol,
     *  sous-état HELD = dernière fois qu'elle a été vue portée. */
    private final long[] stamp = new long[7];
    /** Jour (dayTime / 24000) jusqu'auquel le dragon dort — {@code -1} = jamais appelé. */
    private long stoneUntilDay = -1;
    private boolean scattered;
    /** Joueurs qui ont allumé l'altar et attendent leur vœu. */
    private final Set<UUID> pendingWish = new HashSet<>();

    /**
     * Defaults: every site at the origin and SCATTERED, generations and stamps 0, not scattered.
     */
    public DragonBallsData() {
        for (int i = 0; i < 7; i++) {
            pos[i] = class_2338.field_10980;
            state[i] = State.SCATTERED;
        }
    }

    public static DragonBallsData get(class_1937 level) {
        // Every dimension resolves to the overworld's storage, so there is one shared instance.
        // The cast requires a server level.
        class_3218 overworld = ((class_3218) level).method_8503().method_30002();
        return overworld.method_17983()
                .method_17924(new class_18.class_8645<>(DragonBallsData::new, DragonBallsData::load, null), NAME);
    }

    public static DragonBallsData load(class_2487 tag, class_7225.class_7874 provider) {
        DragonBallsData d = new DragonBallsData();
        // Tag type 10 is a compound list and 11 an int array. Entries past seven are ignored, and
        // missing ones keep their defaults.
        var balls = tag.method_10554("Balls", 10);
        for (int i = 0; i < Math.min(7, balls.size()); i++) {
            class_2487 b = balls.method_10602(i);
            d.pos[i] = class_2338.method_10092(b.method_10537("Pos"));
            // The state ordinal is clamped to 0..2, so a bad value becomes SCATTERED or HELD
            // instead of throwing.
            d.state[i] = State.values()[Math.max(0, Math.min(2, b.method_10550("State")))];
            d.gen[i] = b.method_10550("Gen");
            d.stamp[i] = b.method_10537("Stamp");
        }
        // A missing key reads as 0, not -1. sleepingDays still returns max(0, 0 - today) = 0, so
        // the dragon is awake either way.
        d.stoneUntilDay = tag.method_10537("StoneUntil");
        d.scattered = tag.method_10577("Scattered");
        var pend = tag.method_10554("Pending", 11);
        for (int i = 0; i < pend.size(); i++) {
            d.pendingWish.add(class_2512.method_25930(pend.method_10534(i)));
        }
        return d;
    }

    @Override
    public class_2487 method_75(class_2487 tag, class_7225.class_7874 provider) {
        var balls = new class_2499();
        for (int i = 0; i < 7; i++) {
            class_2487 b = new class_2487();
            b.method_10544("Pos", pos[i].method_10063());
            b.method_10569("State", state[i].ordinal());
            b.method_10569("Gen", gen[i]);
            b.method_10544("Stamp", stamp[i]);
            balls.add(b);
        }
        tag.method_10566("Balls", balls);
        tag.method_10544("StoneUntil", stoneUntilDay);
        tag.method_10556("Scattered", scattered);
        var pend = new class_2499();
        for (UUID u : pendingWish) {
            pend.add(class_2512.method_25929(u));
        }
        tag.method_10566("Pending", pend);
        return tag;
    }

    public class_2338 pos(int i) { return pos[i]; }
    public State state(int i) { return state[i]; }
    public int gen(int i) { return gen[i]; }
    public long stamp(int i) { return stamp[i]; }
    public boolean isScattered() { return scattered; }

    /** Jours de sommeil restants (0 = le dragon est éveillé). */
    public long sleepingDays(long today) {
        // For example, StoneUntil 17 on day 12 gives 5. From day 17 on it gives 0.
        return Math.max(0, stoneUntilDay - today);
    }

    public boolean hasPendingWish(UUID player) {
        return pendingWish.contains(player);
    }

    /** Dispersion initiale : sept directions réparties autour du point donné. */
    public void scatterAround(int x, int z, class_5819 random) {
        // Sites sit 2π/7 (about 51.4°) apart from a random base angle, each jittered by up to ±0.3
        // rad (about 17°). Neighbouring sites therefore stay at least about 17° apart.
        double base = random.method_43058() * Math.PI * 2;
        for (int i = 0; i < 7; i++) {
            scatterOne(i, x, z, base + i * (Math.PI * 2 / 7) + (random.method_43058() - 0.5) * 0.6, random);
        }
        scattered = true;
        method_80();
    }

    /** Nouveau site d'une orbe perdue (portée par personne depuis trop longtemps). */
    public void rescatter(int i, int x, int z, class_5819 random) {
        scatterOne(i, x, z, random.method_43058() * Math.PI * 2, random);
        method_80();
    }

    private void scatterOne(int i, int x, int z, double angle, class_5819 random) {
        // The distance is uniform between 300 and 1200 blocks. The int cast truncates toward zero.
        // y = 0 is replaced by the surface height when the ball appears.
        double d = MIN_DIST + random.method_43058() * (MAX_DIST - MIN_DIST);
        pos[i] = new class_2338((int) (x + Math.cos(angle) * d), 0, (int) (z + Math.sin(angle) * d));
        state[i] = State.SCATTERED;
        // Each new site advances the generation, so the ball it replaces becomes obsolete.
        gen[i]++;
        stamp[i] = 0;
    }

    /** Marque l'apparition d'une orbe au sol, avec sa génération. */
    public void markSpawned(int i, class_2338 where, long gameTime, int generation) {
        pos[i] = where;
        state[i] = State.SPAWNED;
        gen[i] = generation;
        stamp[i] = gameTime;
        method_80();
    }

    /** Entretient le compte à rebours d'abandon d'une orbe portée. */
    public void markHeld(int i, long gameTime) {
        // A HELD ball is only re-saved when its stamp is more than 200 ticks old. This keeps
        // frequent inventory checks from saving every time.
        if (state[i] != State.HELD || gameTime - stamp[i] > 200) {
            state[i] = State.HELD;
            stamp[i] = gameTime;
            method_80();
        }
    }

    /** Appel du dragon : il se rendort (une semaine), la dispersion est à refaire et
     *  toutes les générations avancent — les orbes existantes deviennent caduques. */
    public void sleep(long today) {
        // For example, day 10 gives sleep until day 17.
        stoneUntilDay = today + STONE_DAYS;
        scattered = false;
        for (int i = 0; i < 7; i++) {
            gen[i]++;
            // Sites are kept but marked SCATTERED. With scattered = false, the next radar use
            // after waking spreads all seven again.
            state[i] = State.SCATTERED;
        }
        method_80();
    }

    public void setPendingWish(UUID player, boolean pending) {
        // The data is saved only when the set actually changes, so repeated calls with the same
        // value write nothing.
        if (pending ? pendingWish.add(player) : pendingWish.remove(player)) {
            method_80();
        }
    }
}
