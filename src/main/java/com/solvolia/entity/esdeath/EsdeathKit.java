package com.solvolia.entity.esdeath;

import com.solvolia.entity.AbstractWaifuEntity;
import com.solvolia.entity.CombatTerrain;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1540;
import net.minecraft.class_1657;
import net.minecraft.class_1676;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2360;
import net.minecraft.class_238;
import net.minecraft.class_2388;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3726;
import net.minecraft.class_5819;

import software.bernie.geckolib.animatable.GeoEntity;

/**
 * Kit de hielo de Esdeath: combo normal de tres golpes, dos especiales que
 * alternan, muralla contra proyectiles para ella y su dueño, la Mahapadma
 * (parada del tiempo sobre los enemigos cercanos) y el Ultimate Hagelsprung.
 */
public final class EsdeathKit {

    /** Radio de la ola helada del Ultimate. */
    public static final int ULT_RADIUS = 64;
    /** Duración máxima del Ultimate en ticks. */
    private static final int ULT_LENGTH = 200;
    private static final int MAHA_LENGTH = 62;
    private static final int MAHA_COOLDOWN = 1800;
    private static final int WALL_COOLDOWN = 300;

    private static final int PILLAR_START = 40;
    private static final int PILLAR_HEIGHT = 9;
    private static final int RAIN_START = 62;
    private static final int RAIN_END = 112;
    private static final int METEOR_T = 114;

    private final AbstractWaifuEntity e;
    private final TimeFreeze freeze = new TimeFreeze();
    private int combo;
    private boolean hornNext;
    private int wallCooldown;
    /** Enfriamiento inicial: la primera Mahapadma no está disponible al aparecer. */
    private int mahaCooldown = 600;
    /**
     * −1 means inactive, and busy() reports true while this or mahaT is 0 or more.
     */
    private int ultT = -1;
    private class_243 ultCenter = class_243.field_1353;
    private IceShapes.Shape pillar;
    private class_2338 pillarBase;
    /** Bloques en caída que forman el meteoro del Ultimate. */
    private final List<class_1540> meteor = new ArrayList<>();
    private class_2338 meteorGround;
    private boolean meteorDone;

    /* cada golpe se difiere a su frame de impacto */
    private record Pending(int at, Runnable action) {
    }

    private final List<Pending> pending = new ArrayList<>();
    private int clock;

    /**
     * The deadline is absolute: with clock at 10, later(4) stores 14 and runs on the fourth
     * following tick(). If it is called inside a due action, the task goes to the next drain,
     * never the current one.
     */
    private void later(int ticks, Runnable action) {
        pending.add(new Pending(clock + ticks, action));
    }

    /** Clip oneshot en su capa de ataque. */
    private void anim(String clip) {
        // On an entity that is not a GeoEntity the clip is silently skipped, but the hits still
        // follow.
        if (e instanceof GeoEntity geo) geo.triggerAnim("attack_controller", clip);
    }
    /** Progreso de la Mahapadma; −1 si inactiva. */
    private int mahaT = -1;
    private final List<class_1309> mahaVictims = new ArrayList<>();
    /** Última fuente de daño que recibió el dueño: detecta golpes sin hooks. */
    private class_1282 lastOwnerSource;

    public EsdeathKit(AbstractWaifuEntity e) {
        this.e = e;
    }

    public boolean busy() {
        return ultT >= 0 || mahaT >= 0;
    }

    public void tick() {
        // Off the server level nothing advances: cooldowns, the freeze, the clock and every
        // pending task stay paused.
        if (!(e.method_37908() instanceof class_3218 level)) return;
        if (wallCooldown > 0) wallCooldown--;
        if (mahaCooldown > 0) mahaCooldown--;
        freeze.tick();
        clock++;

        if (!pending.isEmpty()) {
            List<Pending> due = new ArrayList<>();
            // Due tasks are first moved into a separate list and only run afterwards, so an action
            // that calls later() adds to pending without touching the list being filtered. Such a
            // new task waits at least until the next tick.
            pending.removeIf(entry -> {
                if (entry.at() <= clock) {
                    due.add(entry);
                    return true;
                }
                return false;
            });
            for (Pending task : due) task.action().run();
        }

        frostWalk(level);
        guardOwner(level);
        if (ultT >= 0) tickUltimate(level);
        if (mahaT >= 0) tickMahapadma(level);
    }

    /**
     * Por donde pasa Esdeath el agua se vuelve hielo escarchado, que se deshiela
     * con un tick programado; pisar hielo escarchado lo renueva.
     */
    private void frostWalk(class_3218 level) {
        if (!CombatTerrain.enabled() || e.method_24345() || e.method_5765()) return;
        class_2680 frosted = class_2246.field_10110.method_9564();
        class_2338 feet = e.method_24515();
        if (e.method_5799() && level.method_8320(feet).method_27852(class_2246.field_10382)
                && level.method_8320(feet.method_10084()).method_26215()) {
            /* en el agua congela el bloque de los pies */
            level.method_8501(feet, frosted);
            // It melts after 60 to 119 ticks, since method_43048(60) gives 0 to 59.
            level.method_39279(feet, class_2246.field_10110, 60 + level.field_9229.method_43048(60));
            /* y la sube encima, sin velocidad vertical */
            e.method_5814(e.method_23317(), feet.method_10264() + 1.0, e.method_23321());
            // Vertical speed is cleared so she is not carried back down into the water.
            e.method_18799(e.method_18798().method_18805(1, 0, 1));
        }
        if (!e.method_24828()) return;
        class_2338 below = e.method_24515().method_10074();
        int reach = 3;
        for (class_2338 pos : class_2338.method_10097(
                below.method_10069(-reach, 0, -reach), below.method_10069(reach, 0, reach))) {
            // The height is taken at the block's own level, so only horizontal distance counts.
            // Blocks beyond 3.5 blocks (squared 12.25) are skipped, leaving a disc inside the 7×7
            // square.
            if (pos.method_10268(e.method_23317(), pos.method_10264() + 0.5, e.method_23321()) > (reach + 0.5) * (reach + 0.5))
                continue;
            class_2680 here = level.method_8320(pos);
            // Only still water with air above freezes, and only where the ice may stand and no
            // entity would be trapped inside it.
            if (here.method_27852(class_2246.field_10382) && here.method_26227().method_15771()
                    && level.method_8320(pos.method_10084()).method_26215()
                    && frosted.method_26184(level, pos)
                    && level.method_8628(frosted, pos, class_3726.method_16194())) {
                level.method_8501(pos, frosted);
                level.method_39279(pos.method_10062(), class_2246.field_10110,
                        60 + level.field_9229.method_43048(60));
            } else if (here.method_27852(class_2246.field_10110)) {
                /* caminar sobre él lo vuelve a congelar */
                level.method_8652(pos,
                        here.method_11657(class_2360.field_11097, 0), 2);
            }
        }
    }

    /**
     * Normal de Esdeath a tres tiempos; el tercer golpe pega más fuerte y
     * ralentiza a los enemigos de la zona.
     */
    public void normal(class_1309 target) {
        // combo cycles 1, 2, 0, and 0 is the third, heavier blow with a 5-tick delay instead of 4.
        combo = (combo + 1) % 3;
        anim(combo == 1 ? "attack" : combo == 2 ? "attack2" : "attack3");
        later(combo == 0 ? 5 : 4, () -> {
            if (target.method_5805()) normalHit(target);
        });
    }

    private void normalHit(class_1309 target) {
        class_3218 level = (class_3218) e.method_37908();
        // The counter is zeroed before each damage call so rapid successive hits still register.
        target.field_6008 = 0;
        target.method_5643(e.method_48923().method_48812(e), combo == 0 ? 12.0f : 8.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 40, 1));
        shardLine(level, e.method_33571(), target.method_19538().method_1031(0, target.method_17682() * 0.5, 0), 4);
        if (combo == 0) {
            /* tercer tajo: ola helada y lentitud en la zona */
            FrostField.wave(level, target.method_19538(), 3, 4);
            for (class_1309 foe : foes(level, target.method_19538(), 3.5))
                foe.method_6092(new class_1293(class_1294.field_5909, 80, 3));
            level.method_14199(class_2398.field_28013,
                    target.method_23317(), target.method_23318() + 0.3, target.method_23321(), 30, 1.6, 0.2, 1.6, 0.05);
        }
    }

    /**
     * Los dos especiales, que alternan en cada uso: Grauhorn (pico de hielo del
     * suelo) y Weissschnabel (esquirlas contra los enemigos cercanos al objetivo).
     */
    public void special(class_1309 target) {
        class_3218 level = (class_3218) e.method_37908();
        // The flag is flipped before use, so the first special is always Grauhorn.
        hornNext = !hornNext;
        if (hornNext) {
            anim("special_suelo");
            later(8, () -> { if (target.method_5805()) grauhorn(level, target); });
        } else {
            anim("special");
            later(7, () -> { if (target.method_5805()) weissschnabel(level, target); });
        }
    }

    /** Weissschnabel: esquirlas de hielo contra cada enemigo cerca del objetivo. */
    private void weissschnabel(class_3218 level, class_1309 target) {
        class_243 from = e.method_33571();
        for (class_1309 foe : foes(level, target.method_19538(), 4.0)) {
            shardLine(level, from, foe.method_19538().method_1031(0, foe.method_17682() * 0.5, 0), 10);
            foe.field_6008 = 0;
            foe.method_5643(e.method_48923().method_48812(e), 11.0f);
            foe.method_6092(new class_1293(class_1294.field_5909, 80, 2));
        }
        level.method_8396(null, e.method_24515(), class_3417.field_15081,
                class_3419.field_15251, 1.2f, 1.5f);
    }

    /** Grauhorn: pico de hielo del suelo que lanza al objetivo por los aires. */
    private void grauhorn(class_3218 level, class_1309 target) {
        class_2338 base = IceShapes.ground(level,
                target.method_23317(), target.method_23321());
        class_243 away = target.method_19538().method_1020(e.method_19538()).method_18805(1, 0, 1);
        // An objective at Esdeath's own x/z has no direction, so it falls back to +X.
        away = away.method_1027() < 1.0e-4 ? new class_243(1, 0, 0) : away.method_1029();
        /* el pico nace entre Esdeath y el objetivo, inclinado hacia él */
        class_2338 back = base.method_10069((int) Math.round(-away.field_1352 * 1.5), 0,
                (int) Math.round(-away.field_1350 * 1.5));
        FrostField.build(level, IceShapes.spike(back, 7, 1.6, away.field_1352 * 0.25, away.field_1350 * 0.25),
                10, FrostField.meltTime(level));
        target.field_6008 = 0;
        target.method_5643(e.method_48923().method_48812(e), 14.0f);
        // Setting field_6037 after adding velocity marks the change so the launch reaches the
        // client.
        target.method_5762(away.field_1352 * 0.4, 1.05, away.field_1350 * 0.4);
        target.field_6037 = true;
        level.method_14199(new class_2388(class_2398.field_11217, IceShapes.PACKED),
                target.method_23317(), target.method_23318() + 0.2, target.method_23321(), 40, 0.8, 0.4, 0.8, 0.2);
        level.method_8396(null, base, class_3417.field_15081,
                class_3419.field_15251, 1.5f, 0.6f);
    }

    /** Vigila el daño que recibe el dueño y le levanta muralla si está cerca. */
    private void guardOwner(class_3218 level) {
        if (!(e.method_35057() instanceof class_1309 owner) || owner.method_37908() != level) return;
        class_1282 src = owner.method_6081();
        // The owner's latest damage source is polled every tick, and the same object is never
        // handled twice. It is recorded even when the owner is too far, so that hit is never
        // reconsidered.
        if (src == null || src == lastOwnerSource) return;
        lastOwnerSource = src;
        /* solo si el dueño está a 16 bloques o menos */
        if (owner.method_5858(e) <= 256.0) wallFor(level, owner, src);
    }

    /** Esdeath también se protege a sí misma de los proyectiles. */
    public void onHurt(class_1282 source) {
        if (e.method_37908() instanceof class_3218 level) wallFor(level, e, source);
    }

    /** Erige la muralla de hielo si el daño venía de un proyectil enemigo. */
    private void wallFor(class_3218 level, class_1309 protegido, class_1282 source) {
        if (wallCooldown > 0) return;
        if (!(source.method_5526() instanceof class_1676)) return; /* solo proyectiles */
        // The shooter is the attacker when there is one, otherwise the projectile itself. A
        // shooter that is not living skips the foe check below.
        class_1297 shooter = source.method_5529() != null ? source.method_5529() : source.method_5526();
        if (shooter == null || shooter == e) return;
        if (shooter instanceof class_1309 living && !KitEngine.isFoe(e, living)) return;
        class_243 dir = shooter.method_19538().method_1020(protegido.method_19538());
        dir = new class_243(dir.field_1352, 0, dir.field_1350);
        // With the shooter straight above or below there is no horizontal direction, so no wall is
        // built.
        if (dir.method_1027() < 1.0e-4) return;
        dir = dir.method_1029();
        // The wall rises 2.5 blocks from the protected entity toward the shooter and lasts 400
        // ticks.
        class_243 at = protegido.method_19538().method_1019(dir.method_1021(2.5));
        class_2338 base = IceShapes.ground(level,
                at.field_1352, at.field_1350);
        FrostField.build(level, IceShapes.wall(base, dir, 7, 5, level.field_9229),
                14, level.method_8510() + 400);
        // One cooldown covers walls for both Esdeath and the owner, so after either wall the other
        // waits too.
        wallCooldown = WALL_COOLDOWN;
        level.method_8396(null, base, class_3417.field_14843, class_3419.field_15251, 1.5f, 0.5f);
    }

    /** Pide Mahapadma con tres enemigos cerca, o con uno si le queda menos del 40 % de vida. */
    public boolean wantsMahapadma() {
        if (busy() || mahaCooldown > 0 || !(e.method_37908() instanceof class_3218 level)) return false;
        int n = foes(level, e.method_19538(), 16).size();
        return n >= 3 || (n >= 1 && e.method_6032() < e.method_6063() * 0.4f);
    }

    /** Mahapadma: detiene en el tiempo a los enemigos cercanos y los remata uno a uno. */
    public void startMahapadma() {
        class_3218 level = (class_3218) e.method_37908();
        mahaT = 0;
        mahaCooldown = MAHA_COOLDOWN;
        List<class_1309> caught = foes(level, e.method_19538(), 16);
        freeze.start(caught, 60);
        mahaVictims.clear();
        mahaVictims.addAll(caught);
        // Victims are sorted nearest first, and only the first three receive a lunge.
        mahaVictims.sort(Comparator.comparingDouble(v -> v.method_5858(e)));
        e.method_5942().method_6340();
        VfxNet.play(e, "esdeath/mahapadma", "parada");

        /* anillo de pinchos de hielo alrededor */
        long melt = FrostField.meltTime(level);
        for (int i = 0; i < 10; i++) {
            // Ten spikes are evenly spaced, each turned by up to 0.4 rad and set 11 to 16 blocks
            // out.
            double a = i / 10.0 * Math.PI * 2 + level.field_9229.method_43058() * 0.4;
            double d = 11 + level.field_9229.method_43058() * 5;
            class_2338 b = IceShapes.ground(level,
                    e.method_23317() + Math.cos(a) * d, e.method_23321() + Math.sin(a) * d);
            // A spike whose ground is 8 or more blocks above or below her is skipped.
            if (Math.abs(b.method_10264() - e.method_23318()) < 8)
                FrostField.build(level, IceShapes.randomSpike(b, level.field_9229, 5, 10), 12, melt);
        }
        for (int i = 0; i < 3; i++)
            level.method_14199(class_2398.field_28013, e.method_23317(), e.method_23318() + 1.0, e.method_23321(),
                    120, 4 + i * 4.0, 2, 4 + i * 4.0, 0.0);
        /* destello del "tiempo se detiene" desde su epicentro */
        level.method_14199(class_2398.field_17909, e.method_23317(), e.method_23318() + 1.0, e.method_23321(), 1, 0, 0, 0, 0);
        level.method_8396(null, e.method_24515(), class_3417.field_17265,
                class_3419.field_15251, 1.6f, 0.5f);
        level.method_8396(null, e.method_24515(), class_3417.field_43154,
                class_3419.field_15251, 2.0f, 0.5f);
        if (e.method_35057() instanceof class_1657 player)
            player.method_43496(class_2561.method_43471("message.solvolia.esdeath.mahapadma"));
    }

    private void tickMahapadma(class_3218 level) {
        // t is the value before the increment, so the first tick handles t = 0.
        int t = mahaT++;
        e.method_5942().method_6340();

        if (t % 4 == 0) {
            /* partículas sobre cada víctima congelada */
            for (class_1309 v : freeze.targets()) {
                level.method_14199(class_2398.field_28013, v.method_23317(), v.method_23318() + v.method_17682() * 0.6,
                        v.method_23321(), 6, v.method_17681(), v.method_17682() * 0.5, v.method_17681(), 0.0);
                level.method_14199(class_2398.field_11207, v.method_23317(),
                        v.method_23318() + v.method_17682() + 0.3, v.method_23321(), 1, 0.2, 0.1, 0.2, 0.0);
            }
        }
        /* tres embestidas, una cada 14 ticks, a las víctimas más cercanas */
        if (t > 0 && t % 14 == 0 && t / 14 <= 3) {
            int i = t / 14 - 1;
            if (i < mahaVictims.size()) {
                class_1309 v = mahaVictims.get(i);
                if (v.method_5805()) {
                    class_243 back = v.method_19538().method_1020(e.method_19538()).method_18805(1, 0, 1);
                    // A victim at Esdeath's own x/z gives a zero offset, so she is placed on the
                    // victim.
                    back = back.method_1027() < 1.0e-4 ? class_243.field_1353 : back.method_1029();
                    // She lands 1.2 blocks past the victim, on the side away from her.
                    class_243 to = v.method_19538().method_1019(back.method_1021(1.2));
                    e.method_5859(to.field_1352, v.method_23318(), to.field_1350);
                    e.method_5988().method_6226(v, 90, 90);
                    anim("attack");
                    v.field_6008 = 0;
                    v.method_5643(e.method_48923().method_48812(e), 9.0f);
                    VfxNet.play(e, "esdeath/normal");
                    level.method_14199(class_2398.field_28013, v.method_23317(), v.method_23318() + 1.0,
                            v.method_23321(), 20, 0.3, 0.5, 0.3, 0.05);
                    level.method_8396(null, v.method_24515(), class_3417.field_14706,
                            class_3419.field_15251, 1.0f, 1.6f);
                }
            }
        }
        // At t = 62 every entity still frozen takes the finishing blow and a 60-tick shell.
        if (t >= MAHA_LENGTH) {
            /* la sentencia se dicta: la esfera de hielo las encierra un instante */
            for (class_1309 v : freeze.targets()) {
                v.field_6008 = 0;
                v.method_5643(e.method_48923().method_48812(e), 16.0f);
                FrostField.build(level, IceShapes.shell(v), 40, level.method_8510() + 60);
                v.method_6092(new class_1293(class_1294.field_5909, 60, 6));
            }
            freeze.release();
            VfxNet.play(e, "esdeath/mahapadma", "remate");
            level.method_8396(null, e.method_24515(), class_3417.field_15081,
                    class_3419.field_15251, 2.0f, 0.6f);
            mahaT = -1;
        }
    }

    /* === Ultimate: Hagelsprung ============================================ */

    /**
     * Hagelsprung: ola helada, jaulas de hielo, pinchos al azar, una columna que
     * eleva a Esdeath, ráfagas de esquirlas y un meteoro de hielo que cae sobre
     * los enemigos.
     */
    public void startUltimate() {
        ultT = 0;
        ultCenter = e.method_19538();
        pillar = null;
        meteor.clear();
        meteorGround = null;
        meteorDone = false;
        e.method_5942().method_6340();
    }

    private void tickUltimate(class_3218 level) {
        // Timeline by t: wave at 6, cages at 16, a spike every 3 ticks from 15 to 57, pillar
        // layers at 40, 42 … 56, volleys at 63, 66 … 111, meteor at 114.
        int t = ultT++;
        e.method_5942().method_6340();
        // A new holder wraps the level's random source each tick.
        RandomSourceHolder rnd = new RandomSourceHolder(level);

        /* ola helada desde el centro */
        if (t == 6) {
            FrostField.wave(level, ultCenter, ULT_RADIUS, 192);
            level.method_14199(class_2398.field_28013, ultCenter.field_1352, ultCenter.field_1351 + 0.2,
                    ultCenter.field_1350, 200, 6.0, 0.2, 6.0, 0.15);
            level.method_8396(null, class_2338.method_49638(ultCenter), class_3417.field_15081,
                    class_3419.field_15251, 2.5f, 0.5f);
            level.method_8396(null, class_2338.method_49638(ultCenter), class_3417.field_27851,
                    class_3419.field_15251, 2.5f, 0.6f);
        }
        /* encierra en hielo a los enemigos cercanos, con lentitud y daño bajo */
        if (t == 16) {
            for (class_1309 foe : foes(level, ultCenter, 20.0)) {
                FrostField.build(level, IceShapes.shell(foe), 30, level.method_8510() + 140);
                foe.method_6092(new class_1293(class_1294.field_5909, 140, 6));
                foe.method_5643(e.method_48923().method_48836(), 6.0f);
            }
        }
        /* pinchos al azar alrededor del centro */
        if (t >= 14 && t <= 58 && t % 3 == 0) {
            double a = rnd.random.method_43058() * Math.PI * 2;
            double d = 5 + rnd.random.method_43058() * 18;
            class_2338 base = IceShapes.ground(level,
                    ultCenter.field_1352 + Math.cos(a) * d, ultCenter.field_1350 + Math.sin(a) * d);
            // Spikes on ground 10 or more blocks from the centre height are skipped.
            if (Math.abs(base.method_10264() - ultCenter.field_1351) < 10)
                FrostField.build(level, IceShapes.randomSpike(base, rnd.random, 4, 12), 8,
                        FrostField.meltTime(level));
        }
        /* la columna bajo sus pies: crece una capa cada dos ticks */
        if (t == PILLAR_START && CombatTerrain.enabled()) {
            pillarBase = IceShapes.ground(level, e.method_23317(), e.method_23321());
            pillar = IceShapes.pillar(pillarBase, PILLAR_HEIGHT);
        }
        if (pillar != null && t >= PILLAR_START && t < PILLAR_START + PILLAR_HEIGHT * 2
                && (t - PILLAR_START) % 2 == 0 && CombatTerrain.enabled()) {
            // Layers 0 to 8 are built, one every two ticks, and she is put on top of each new
            // layer with her velocity cleared.
            int layer = (t - PILLAR_START) / 2;
            int y = pillarBase.method_10264() + layer;
            /* sube con ella encima */
            e.method_5859(pillarBase.method_10263() + 0.5, y + 1.0, pillarBase.method_10260() + 0.5);
            e.method_18799(class_243.field_1353);
            long melt = FrostField.meltTime(level);
            for (int i = 0; i < pillar.size(); i++) {
                class_2338 pos = pillar.pos(i);
                // Positions already occupied are left as they are.
                if (pos.method_10264() == y && !FrostField.occupied(level, pos))
                    FrostField.place(level, pos, pillar.state(i), melt);
            }
            if (layer % 2 == 0)
                level.method_8396(null, pillarBase.method_10086(layer), class_3417.field_14843,
                        class_3419.field_15251, 1.4f, 0.6f);
        }
        /* ráfagas de esquirlas contra un enemigo al azar */
        if (t >= RAIN_START && t <= RAIN_END && t % 3 == 0) {
            List<class_1309> foes = foes(level, e.method_19538(), 28);
            class_243 from = e.method_33571();
            if (!foes.isEmpty()) {
                // Targets are chosen within 28 blocks of where she stands now, not of ultCenter.
                class_1309 v = foes.get(rnd.random.method_43048(foes.size()));
                shardLine(level, from, v.method_19538().method_1031(0, v.method_17682() * 0.5, 0), 12);
                v.field_6008 = 0;
                v.method_5643(e.method_48923().method_48812(e), 5.0f);
                v.method_6092(new class_1293(class_1294.field_5909, 60, 2));
            } else {
                double a = rnd.random.method_43058() * Math.PI * 2;
                shardLine(level, from, ultCenter.method_1031(Math.cos(a) * 10, 0, Math.sin(a) * 10), 12);
            }
            if (t % 6 == 0)
                level.method_8396(null, e.method_24515(), class_3417.field_15081,
                        class_3419.field_15251, 0.8f, 1.7f);
        }
        /* Hagelsprung: el meteoro de hielo */
        if (t == METEOR_T) spawnMeteor(level);
        if (t > METEOR_T && !meteorDone) tickMeteor(level, t);
        // The Ultimate ends at t = 200, or earlier once the meteor has hit and t > 144.
        if (t >= ULT_LENGTH || (meteorDone && t > METEOR_T + 30)) ultT = -1;
    }

    /**
     * Meteoro de hielo: un racimo de bloques en caída sobre el centro de los
     * enemigos (o delante de Esdeath), con núcleo azul y masa de hielo compacto.
     */
    private void spawnMeteor(class_3218 level) {
        List<class_1309> foes = foes(level, ultCenter, 30);
        /* apunta al centro de los enemigos */
        class_243 aim;
        if (!foes.isEmpty()) {
            double x = 0, z = 0;
            for (class_1309 f : foes) { x += f.method_23317(); z += f.method_23321(); }
            // The aim is the average x/z of the foes, and the ground height is looked up
            // afterwards.
            aim = new class_243(x / foes.size(), 0, z / foes.size());
        } else {
            class_243 look = e.method_5720().method_18805(1, 0, 1).method_1029();
            aim = ultCenter.method_1019(look.method_1021(12.0)); /* sin enemigos, delante de donde mira */
        }
        meteorGround = IceShapes.ground(level, aim.field_1352, aim.field_1350);
        class_2338 sky = meteorGround.method_10086(26);
        /* sin terreno de combate solo ocupa aire corriente */
        boolean affectBlocks = CombatTerrain.enabled();
        int r = 2;
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    // The squared-distance limit r²+1 = 5 gives 57 blocks. The 7 with squared
                    // distance at most 1 (centre plus the six faces) form the blue core.
                    if (dx * dx + dy * dy + dz * dz > r * r + 1) continue;
                    class_2338 pos = sky.method_10069(dx, dy, dz);
                    class_2680 air = level.method_8320(pos);
                    // With terrain on, any kind of air is used; with it off, only plain air.
                    if (!air.method_26215() || (!affectBlocks && !air.method_27852(class_2246.field_10124))) continue;
                    class_2680 st = dx * dx + dy * dy + dz * dz <= 1 ? IceShapes.BLUE : IceShapes.PACKED;
                    class_1540 fb = class_1540.method_40005(level, pos, st);
                    /* cae con impulso inicial, daña al aterrizar y no suelta objeto */
                    fb.method_49181();
                    fb.field_7193 = false;
                    fb.method_6965(2.0f, 30);
                    fb.method_18800(0, -0.6, 0);
                    meteor.add(fb);
                }
        level.method_8396(null, sky, class_3417.field_14572, class_3419.field_15251, 3.0f, 0.6f);
        if (e.method_35057() instanceof class_1657 player)
            player.method_43496(class_2561.method_43471("message.solvolia.esdeath.hagelsprung"));
    }

    private void tickMeteor(class_3218 level, int t) {
        // Without a target point the meteor finishes at once, and the Ultimate then ends 30 ticks
        // after METEOR_T.
        if (meteorGround == null) { meteorDone = true; return; }
        /* anillo de copos que marca el blanco */
        for (int i = 0; i < 16; i++) {
            double a = i / 16.0 * Math.PI * 2;
            level.method_14199(class_2398.field_28013,
                    meteorGround.method_10263() + 0.5 + Math.cos(a) * 5.0, meteorGround.method_10264() + 0.2,
                    meteorGround.method_10260() + 0.5 + Math.sin(a) * 5.0, 1, 0.0, 0.0, 0.0, 0.0);
        }
        /* en cuanto un bloque toca suelo o desaparece, impacta todo el meteoro */
        boolean hit = t > METEOR_T + 60; /* límite de espera */
        for (class_1540 fb : meteor)
            if (fb.method_31481() || fb.method_24828()
                    || fb.method_23318() <= meteorGround.method_10264() + 3) {
                hit = true;
                break;
            }
        if (!hit) return;
        // All falling blocks are discarded together so that one impact() stands in for the whole
        // cluster.
        for (class_1540 fb : meteor) fb.method_31472();
        meteor.clear();
        meteorDone = true;
        impact(level, meteorGround);
    }

    /** Impacto del meteoro: daño según distancia, empuje, cúpula y pinchos de hielo. */
    private void impact(class_3218 level, class_2338 ground) {
        class_243 c = class_243.method_24955(ground);
        VfxNet.play(e, "esdeath/hagelsprung", "impacto", c);
        for (class_1309 foe : foes(level, c, 10)) {
            class_243 flat = new class_243(foe.method_23317() - c.field_1352, 0, foe.method_23321() - c.field_1350);
            double dist = flat.method_1033();
            // Damage falls linearly with horizontal distance: 34 at the centre, 21 at 5 blocks, 8
            // at 10.
            float dmg = (float) (8 + 26 * Math.max(0, 1 - dist / 10.0));
            foe.field_6008 = 0;
            foe.method_5643(e.method_48923().method_48812(e), dmg);
            class_243 away = foe.method_19538().method_1020(c);
            away = away.method_1027() < 1.0e-4 ? class_243.field_1353 : away.method_1029();
            // The push uses the x and z of the full 3D unit vector, scaled by 1.4, with a fixed
            // 0.7 upward.
            foe.method_5762(away.field_1352 * 1.4, 0.7, away.field_1350 * 1.4);
            foe.field_6037 = true;
            foe.method_6092(new class_1293(class_1294.field_5909, 100, 4));
        }
        long melt = FrostField.meltTime(level);
        /* cúpula de hielo sobre el punto de impacto */
        FrostField.build(level, IceShapes.sphere(ground.method_10086(1), 3.6), 60, melt);
        for (int i = 0; i < 9; i++) {
            double a = i / 9.0 * Math.PI * 2 + level.field_9229.method_43058() * 0.3;
            class_2338 b = IceShapes.ground(level,
                    c.field_1352 + Math.cos(a) * 6.5, c.field_1350 + Math.sin(a) * 6.5);
            FrostField.build(level, IceShapes.spike(b, 5 + level.field_9229.method_43048(5),
                    1.4, Math.cos(a) * 0.3, Math.sin(a) * 0.3), 10, melt);
        }
        /* la ola helada del golpe */
        FrostField.wave(level, c, 14, 12);
        level.method_14199(class_2398.field_11221, c.field_1352, c.field_1351 + 1.0, c.field_1350, 1, 0, 0, 0, 0);
        level.method_14199(new class_2388(class_2398.field_11217, IceShapes.PACKED),
                c.field_1352, c.field_1351 + 1.5, c.field_1350, 300, 4.0, 2.0, 4.0, 0.6);
        level.method_14199(class_2398.field_28013, c.field_1352, c.field_1351 + 1.0, c.field_1350,
                300, 7.0, 2.0, 7.0, 0.3);
        level.method_8396(null, ground, class_3417.field_15152.comp_349(), class_3419.field_15251, 3.0f, 0.6f);
        level.method_8396(null, ground, class_3417.field_15081, class_3419.field_15251, 3.0f, 0.4f);
    }

    private List<class_1309> foes(class_3218 level, class_243 c, double radius) {
        // The search box reaches only 14 blocks up and down, while the predicate keeps a sphere of
        // the given radius. For radii above 14, such as 16, 28 or 30, the area is a sphere clipped
        // to ±14 blocks in height.
        return level.method_8390(class_1309.class,
                new class_238(c, c).method_1009(radius, 14, radius),
                v -> KitEngine.isFoe(e, v) && v.method_19538().method_1025(c) <= radius * radius);
    }

    private void shardLine(class_3218 level, class_243 from, class_243 to, int steps) {
        class_243 d = to.method_1020(from);
        class_2388 ice = new class_2388(class_2398.field_11217, IceShapes.CLEAR);
        // steps + 1 points are drawn, both ends included, with a block particle on every third
        // one.
        for (int i = 0; i <= steps; i++) {
            class_243 p = from.method_1019(d.method_1021(i / (double) steps));
            level.method_14199(class_2398.field_28013, p.field_1352, p.field_1351, p.field_1350, 2, 0.05, 0.05, 0.05, 0.0);
            if (i % 3 == 0) level.method_14199(ice, p.field_1352, p.field_1351, p.field_1350, 1, 0, 0, 0, 0);
        }
        level.method_14199(ice, to.field_1352, to.field_1351, to.field_1350, 12, 0.3, 0.3, 0.3, 0.15);
    }

    private record RandomSourceHolder(class_5819 random) {
        RandomSourceHolder(class_3218 level) {
            this(level.field_9229);
        }
    }
}
