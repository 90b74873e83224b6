package com.solvolia.entity.support.dragon;

import com.solvolia.registry.ModItems;

import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * Le cœur du système « Dragon Ball » : les orbes et leur génération, le radar,
 * l'apparition des orbes au sol et leur remplacement.
 *
 * Une orbe n'est valide que si sa génération est celle de son étoile ; toute orbe
 * d'une génération passée est caduque.
 */
public final class DragonBalls {
    private DragonBalls() {
    }

    /** Distance horizontale à laquelle une orbe dispersée apparaît au sol près d'un joueur. */
    public static final double APPEAR_RANGE = 48.0;

    /** Une orbe portée que plus personne n'a en inventaire depuis ce délai est redispersée. */
    public static final long LOST_HELD_TICKS = 168_000; // 7 j

    /** NBT : génération de l'orbe. */
    private static final String GEN = "DragonBallGen";

    /**
     * Any value outside 1..6, including 0 or 8, maps to the 7-star item.
     */
    public static class_1792 item(int stars) {
        return switch (stars) {
            case 1 -> ModItems.DRAGON_BALL_1.get();
            case 2 -> ModItems.DRAGON_BALL_2.get();
            case 3 -> ModItems.DRAGON_BALL_3.get();
            case 4 -> ModItems.DRAGON_BALL_4.get();
            case 5 -> ModItems.DRAGON_BALL_5.get();
            case 6 -> ModItems.DRAGON_BALL_6.get();
            default -> ModItems.DRAGON_BALL_7.get();
        };
    }

    /**
     * The generation is written into the stack's custom data. genOf reads it back, and valid()
     * compares it with the saved generation.
     */
    public static class_1799 stack(int stars, int gen) {
        class_1799 s = new class_1799(item(stars));
        class_2487 tag = new class_2487();
        tag.method_10569(GEN, gen);
        s.method_57379(class_9334.field_49628, class_9279.method_57456(tag));
        return s;
    }

    /** La génération d'une orbe, ou {@code -1} si l'étiquette manque. */
    public static int genOf(class_1799 stack) {
        // With no custom data the empty default is read, so the key is absent and the result is
        // -1.
        class_2487 tag = stack.method_57825(class_9334.field_49628, class_9279.field_49302).method_57461();
        return tag.method_10545(GEN) ? tag.method_10550(GEN) : -1;
    }

    /** Une orbe d'inventaire est une vraie orbe d'étoile {@code stars} si sa génération est la bonne.
     *  Une orbe caduque n'est PAS une orbe : elle ne compte ni pour le radar ni pour l'altar. */
    public static boolean valid(class_1799 stack, int stars, DragonBallsData data) {
        return stack.method_31574(item(stars)) && genOf(stack) == data.gen(stars - 1);
    }

    /** Le slot d'une véritable orbe d'étoile {@code stars} dans l'inventaire, ou {@code -1}. */
    public static int findValid(class_1657 player, int stars, DragonBallsData data) {
        class_1661 inv = player.method_31548();
        // Slots are scanned in index order and the lowest match is returned. DragonBallItem relies
        // on this to decide which copy survives.
        for (int i = 0; i < inv.method_5439(); i++) {
            if (valid(inv.method_5438(i), stars, data)) {
                return i;
            }
        }
        return -1;
    }

    public static class_2561 starsLabel(int stars) {
        return class_2561.method_43469("solvolia.dragon.ball_n", stars);
    }

    /**
     * Le radar. Hors overworld ou pendant le sommeil du dragon : simple message.
     * Première utilisation : dispersion autour du joueur. Puis : toutes les orbes
     * en inventaire → message ; aucune orbe manquante repérable → compte seul ;
     * sinon traînée de particules vers l'orbe manquante la plus proche, avec son
     * étoile, sa distance, sa direction et le compte.
     */
    public static void useRadar(class_3218 level, class_1657 player) {
        if (level.method_27983() != class_1937.field_25179) {
            // Le radar ne fonctionne que dans l'overworld.
            player.method_7353(
                    class_2561.method_43471("solvolia.dragon.radar.wrong_dim"), true);
            return;
        }
        DragonBallsData data = DragonBallsData.get(level);
        long today = level.method_8532() / 24_000L;
        long sleeping = data.sleepingDays(today);
        if (sleeping > 0) {
            player.method_7353(
                    class_2561.method_43469("solvolia.dragon.radar.sleeping", sleeping), true);
            return;
        }
        // The first use places all sites around the caller and advances every generation, which
        // makes any older ball obsolete.
        if (!data.isScattered()) {
            data.scatterAround(player.method_31477(), player.method_31479(), level.field_9229);
            player.method_7353(class_2561.method_43471("solvolia.dragon.radar.first"), false);
        }
        int have = 0;
        int best = -1;
        double bestDist = Double.MAX_VALUE;
        // Index i is stars - 1. Balls the caller carries count toward "have". Balls held by
        // someone else are skipped, so the target is always a site or a ball lying on the ground.
        for (int i = 0; i < 7; i++) {
            if (findValid(player, i + 1, data) >= 0) {
                have++;
                continue;
            }
            if (data.state(i) == DragonBallsData.State.HELD) {
                continue; // portée par un autre : introuvable pour le moment
            }
            class_2338 p = data.pos(i);
            // Distance is horizontal only, measured to the block centre. For example, a site at
            // (100, 0, 200) and a player at (0.5, 64, 0.5) give hypot(100, 200) ≈ 223.6, shown as
            // 223.
            double d = Math.hypot(p.method_10263() + 0.5 - player.method_23317(),
                    p.method_10260() + 0.5 - player.method_23321());
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        level.method_8396(null, player.method_24515(), class_3417.field_18311.comp_349(),
                class_3419.field_15248, 0.8f, 1.6f);
        if (have == 7) {
            player.method_7353(
                    class_2561.method_43471("solvolia.dragon.radar.all"), true);
            return;
        }
        if (best < 0) {
            // Les orbes manquantes sont toutes portées : compte seul.
            player.method_7353(
                    class_2561.method_43469("solvolia.dragon.radar.others", have), true);
            return;
        }
        // Une traînée de particules vers l'orbe la plus proche.
        class_2338 target = data.pos(best);
        // y is set to 0 before normalising so the trail stays level. The same unit vector picks
        // the compass word.
        class_243 dir = new class_243(
                target.method_10263() + 0.5 - player.method_23317(), 0,
                target.method_10260() + 0.5 - player.method_23321()).method_1029();
        // Twelve particles 0.8 blocks apart draw a trail up to 9.6 blocks long, 1.1 blocks above
        // the feet.
        for (int k = 1; k <= 12; k++) {
            class_243 at = player.method_19538().method_1019(dir.method_1021(k * 0.8)).method_1031(0, 1.1, 0);
            level.method_14199(class_2398.field_28479, at.field_1352, at.field_1351, at.field_1350,
                    1, 0.02, 0.02, 0.02, 0);
        }
        level.method_14199(class_2398.field_29642, player.method_23317(), player.method_23318() + 1.1,
                player.method_23321(), 10, 0.6, 0.1, 0.6, 0);
        player.method_7353(
                class_2561.method_43469("solvolia.dragon.radar.ping", starsLabel(best + 1),
                        (int) bestDist, class_2561.method_43471(compass(dir)), have), true);
    }

    /** Clé de traduction de l'octant de boussole d'un vecteur unitaire (y-up, x est, z sud). */
    private static String compass(class_243 dir) {
        // atan2(x, -z) puts north (-z) at 0° and east (+x) at 90°. For example, (0, 0, 1) gives
        // 180°, which is index 4, "s".
        double deg = Math.toDegrees(Math.atan2(dir.field_1352, -dir.field_1350)); // 0 = nord
        // Each octant spans ±22.5°, and 22.5° rounds up to "ne". floorMod turns -180° (index -4)
        // into 4.
        int idx = Math.floorMod(Math.round(deg / 45.0), 8);
        String[] keys = {"n", "ne", "e", "se", "s", "sw", "w", "nw"};
        return "solvolia.dragon.dir." + keys[idx];
    }

    /**
     * Tick périodique autour d'un joueur de l'overworld, tant que les orbes sont
     * dispersées et que le dragon est éveillé :
     *  - orbe dispersée à moins de {@link #APPEAR_RANGE} blocs, chunk chargé →
     *    elle apparaît à la surface de son site ;
     *  - orbe au sol : portée par quelqu'un → elle passe « portée » ; sinon, joueur
     *    à moins de la moitié de cette distance, plus de 30 s après l'apparition et
     *    plus aucune orbe valide qui traîne alentour → une remplaçante de la
     *    génération suivante apparaît ;
     *  - orbe portée par personne depuis {@link #LOST_HELD_TICKS} ticks →
     *    redispersée autour du joueur.
     */
    public static void radarTick(class_3218 level, class_1657 player) {
        if (level.method_27983() != class_1937.field_25179) {
            return; // les orbes n'existent que dans l'overworld
        }
        DragonBallsData data = DragonBallsData.get(level);
        if (!data.isScattered() || data.sleepingDays(level.method_8532() / 24_000L) > 0) {
            return;
        }
        long now = level.method_8510();
        for (int i = 0; i < 7; i++) {
            class_2338 p = data.pos(i);
            double d = Math.hypot(p.method_10263() + 0.5 - player.method_23317(),
                    p.method_10260() + 0.5 - player.method_23321());
            switch (data.state(i)) {
                case SCATTERED -> {
                    // Sites are only dropped in loaded chunks. y comes from the surface height of
                    // the site column, since stored sites carry y = 0.
                    if (d <= APPEAR_RANGE && level.method_22340(p)) {
                        // L'orbe apparaît à la surface de son site.
                        int y = level.method_8624(
                                class_2902.class_2903.field_13203, p.method_10263(), p.method_10260());
                        class_2338 at = new class_2338(p.method_10263(), y, p.method_10260());
                        // The site is marked spawned only after the entity was added. A failed
                        // drop stays SCATTERED and is tried again on a later tick.
                        if (drop(level, at, i, data.gen(i))) {
                            data.markSpawned(i, at, now, data.gen(i));
                        }
                    }
                }
                case SPAWNED -> {
                    // A holder is looked for first, so a ball picked up is never replaced.
                    if (heldBySomeone(level, i + 1, data)) {
                        data.markHeld(i, now);
                    } else if (d <= APPEAR_RANGE / 2 && now - data.stamp(i) > 600L
                            && level.method_37118(p)
                            && !lyingAround(level, p, i, data.gen(i))) {
                        // L'orbe au sol a disparu : une remplaçante de la génération suivante.
                        int replacementGen = data.gen(i) + 1;
                        if (drop(level, p, i, replacementGen)) {
                            data.markSpawned(i, p, now, replacementGen);
                        }
                    }
                }
                case HELD -> {
                    // The stamp is refreshed by markHeld from inventory checks and from SPAWNED
                    // ticks. Only a ball that no online player has carried for 168000 ticks (7
                    // days of 24000) gets here.
                    if (now - data.stamp(i) > LOST_HELD_TICKS) {
                        // Portée par personne, trop longtemps : nouvelle dispersion.
                        data.rescatter(i, player.method_31477(), player.method_31479(), level.field_9229);
                    }
                }
            }
        }
    }

    /** Fait apparaître l'orbe au sol, immobile, avec des particules d'éveil.
     *  {@code false} si l'entité n'a pas pu être ajoutée. */
    private static boolean drop(class_3218 level, class_2338 at, int i, int gen) {
        class_1542 e = new class_1542(level, at.method_10263() + 0.5, at.method_10264() + 0.25,
                at.method_10260() + 0.5, stack(i + 1, gen));
        e.method_18799(class_243.field_1353);
        e.method_35190();
        e.method_5834(true);
        if (!level.method_8649(e)) {
            return false;
        }
        level.method_14199(class_2398.field_11207, at.method_10263() + 0.5, at.method_10264() + 0.8,
                at.method_10260() + 0.5, 12, 0.3, 0.5, 0.3, 0.02);
        return true;
    }

    /** Un joueur connecté porte-t-il une orbe valide de cette étoile ? */
    private static boolean heldBySomeone(class_3218 level, int stars, DragonBallsData data) {
        for (class_1657 p : level.method_8503().method_3760().method_14571()) {
            if (findValid(p, stars, data) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** Une orbe de cette génération traîne-t-elle encore au sol près du site ? */
    private static boolean lyingAround(class_3218 level, class_2338 p, int i, int gen) {
        // The search box is the site block grown by 48 on every side, a 97-block cube. Only balls
        // of this star and this generation count.
        return !level.method_8390(class_1542.class,
                new class_238(p).method_1014(APPEAR_RANGE),
                e -> e.method_6983().method_31574(item(i + 1)) && genOf(e.method_6983()) == gen).isEmpty();
    }
}
