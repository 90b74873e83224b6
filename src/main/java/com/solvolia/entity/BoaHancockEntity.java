package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1347;
import net.minecraft.class_1350;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1386;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1403;
import net.minecraft.class_1406;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Damage comes from KitEngine specs. Stone marks and petrification run later through the later()
 * queue, which is drained only while field_9236 is false.
 */
public class BoaHancockEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Cooldowns (en ticks).
    private int normalAttackCooldown  = 0;
    /**
     * Special and ultimate start on cooldown (6 and 18 s), so neither fires right after spawning.
     */
    private int specialSkillCooldown  = 120;
    private int ultimateCooldown      = 360;

    // Timings de la animación (en ticks).
    private static final int KICK_FIRST  = 3;
    private static final int ARROW_HIT   = 41;   // impacto de la flecha (especial)
    private static final int MELLOW_HIT  = 26;   // impacto de la mellow (ultimate)
    /**
     * Durations are in ticks. A boss gets half as slowness instead, e.g. 60 → 30 ticks.
     */
    private static final int PETRIFY_ARROW  = 60;    // ~3 s de estatua
    private static final int PETRIFY_MELLOW = 120;   // ~6 s de estatua
    private static final double ARROW_RANGE  = 15.0; // largo del cono de la flecha
    private static final double MELLOW_RADIUS = 11.0;
    // Un enemigo con más vida máxima que esto se trata como jefe: en vez de petrificarse solo se
    // ralentiza, y durante la mitad del tiempo.
    private static final float BOSS_HEALTH = 100f;

    public BoaHancockEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dBoa Hancock"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
            new AnimationController<>(this, "movement", 5, state -> {
                if (this.isCarried())
                    return state.setAndContinue(CARRIED_ANIM);
                if (state.isMoving())
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.boa_hancock.walk"));
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.boa_hancock.idle"));
            }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        controllers.add(
            new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.boa_hancock.attack"))
                .triggerableAnim("pistol", RawAnimation.begin().thenPlay("animation.boa_hancock.pistol"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.boa_hancock.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.boa_hancock.ultimate"))
        );
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716,    110.0D)
            .method_26868(class_5134.field_23719,    0.36D)
            .method_26868(class_5134.field_23721,    9.0D)
            .method_26868(class_5134.field_23724,    5.0D)
            .method_26868(class_5134.field_23717,    32.0D); // She can see you from far away
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0)  specialSkillCooldown--;
        if (ultimateCooldown > 0)      ultimateCooldown--;

        // Queued actions and statues are processed even with no target. Statues still thaw, and
        // queued hits still land, after the target is lost or dies.
        if (!this.method_37908().field_9236) {
            tickPending();
            tickStatues();
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Order decides which ability fires. Ultimate: within 11 blocks (121 = MELLOW_RADIUS²).
        // Special: within 15 (225 = ARROW_RANGE²). Kick: within 4. Pistol: within 12, only if
        // method_6057 holds. Kick and pistol share one cooldown.
        if (ultimateCooldown <= 0 && distSq <= 121D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 225D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16D) {
            performNormalAttack(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 144D && this.method_6057(target)) {
            performPistolKiss(target);
        }
    }

    // ── Kits declarativos ─
    // N: golpes físicos de corto alcance + lentitud.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(3.5f).phys().hits(3, 5)
        .delay(3).reach(4.0).fx(KitEngine.SLOW, 2, 30);
    // P (pistol kiss): impacto a los 12 ticks + lentitud.
    private static final double PISTOL_RANGE = 12.0;
    /**
     * KIT_P passes the literal 12 to delay(), so keep the two equal or the mark and the hit drift
     * apart.
     */
    private static final int PISTOL_HIT = 12;

    private static final KitEngine.Spec KIT_P = KitEngine.spec().dmg(6f).delay(12)
        .fx(KitEngine.SLOW, 2, 30);
    // E (especial): cono hasta el alcance de la flecha, impacto a los 41 ticks.
    private static final KitEngine.Spec KIT_E = KitEngine.spec().cone(ARROW_RANGE).dmg(7f).delay(ARROW_HIT);
    // U (ultimate): área alrededor de ella, impacto a los 26 ticks.
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(BoaHancockEntity.class).area(MELLOW_RADIUS).dmg(15f).delay(MELLOW_HIT);

    // N: patada frontal con lentitud (vía KIT_N).
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Shared with the pistol kiss, which sets it to 30.
        normalAttackCooldown = 24;
        VfxNet.play(this, "boa_hancock/normal");
        KitEngine.run(this, target, KIT_N);
        // Al primer golpe: marca de piedra sobre el objetivo si sigue cerca.
        later(KICK_FIRST, () -> {
            if (target.method_5805() && this.method_5858(target) <= 20D)
                VfxNet.play(target, "boa_hancock/piedra", "toque");
        });
    }

    // Pistol kiss: ataque a distancia con daño + lentitud y la marca de piedra al impactar.
    private void performPistolKiss(class_1309 target) {
        this.triggerAnim("attack_controller", "pistol");
        this.playVoice("attack");
        normalAttackCooldown = 30;
        VfxNet.play(this, "boa_hancock/pistol", "shot");
        KitEngine.run(this, target, KIT_P);
        // Al impactar: marca de piedra y sonido sobre el objetivo.
        later(PISTOL_HIT, () -> {
            // If the target died during the 12 ticks, the mark and sound are skipped.
            if (target.method_5805()) {
                VfxNet.play(target, "boa_hancock/piedra", "toque");
                this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_26982, class_3419.field_15254, 1f, 1.4f);
            }
        });
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_26980, class_3419.field_15254, 1.2f, 1.6f);
    }

    // Especial (E): cono frontal; al impactar la flecha petrifica a los enemigos del cono.
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "boa_hancock/special");
        KitEngine.run(this, target, KIT_E);
        // The cone is rebuilt at impact, 41 ticks later, from positions at that moment, so foes
        // who have left it are spared.
        later(ARROW_HIT, () -> {
            for (class_1309 e : foesInFront(target, ARROW_RANGE))
                petrify(e, PETRIFY_ARROW, "petrificar");
        });
    }

    // Ultimate (U): área alrededor de ella; al impactar la mellow quita los efectos beneficiosos
    // a los enemigos y los convierte en estatua.
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        notifyUltimateUsed();
        // 720 ticks, 36 s.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.boa_hancock.1"));
        VfxNet.play(this, "boa_hancock/ultimate");
        KitEngine.run(this, this.method_5968(), KIT_U);
        later(MELLOW_HIT, () -> {
            for (class_1309 e : foesAround(MELLOW_RADIUS)) {
                // Se quitan solo los efectos beneficiosos; los perjudiciales se mantienen.
                List<class_1293> good = new ArrayList<>();
                for (class_1293 fx : e.method_6026())
                    if (fx.method_5579().comp_349().method_5573()) good.add(fx);
                for (class_1293 fx : good) e.method_6016(fx.method_5579());
                petrify(e, PETRIFY_MELLOW, "estatua");
            }
        });
    }

    // ══════════════════════════════════════════════════════════════════
    //  ESTATUAS (servidor): la entidad petrificada queda quieta en su sitio hasta que se
    //  cumple su tiempo.
    // ══════════════════════════════════════════════════════════════════
    /** Posición/orientación donde se petrifica + deadline absoluto contra field_6012. */
    private record Statue(class_243 pos, float yRot, int until) {}
    /** Acción diferida hasta el tick {@code at}. */
    private record Pending(int at, Runnable action) {}
    // Estatuas vivas: entidad → su estado congelado. Diferidos: acciones programadas con later().
    private final Map<class_1309, Statue> statues = new HashMap<>();
    /**
     * Filled only by later() and drained by tickPending(), in insertion order.
     */
    private final List<Pending> pending = new ArrayList<>();

    /** Petrifica {@code e} durante {@code ticks}. A un jefe (vida máxima mayor que BOSS_HEALTH) solo lo
        ralentiza durante la mitad del tiempo. */
    private void petrify(class_1309 e, int ticks, String stage) {
        // Dead entities are skipped. method_6063() above 100 counts as a boss, e.g. 120 → slowness
        // at amplifier 3 for ticks/2, with no statue entry.
        if (!e.method_5805()) return;
        if (e.method_6063() > BOSS_HEALTH) {
            e.method_6092(new class_1293(class_1294.field_5909, ticks / 2, 3, false, false));
            VfxNet.play(e, "boa_hancock/piedra", "toque");
            return;
        }
        e.method_6092(new class_1293(class_1294.field_5909, ticks, 9, false, false));
        e.method_6092(new class_1293(class_1294.field_5911, ticks, 9, false, false));
        // Petrifying an entity that is already a statue replaces its entry, resetting the position
        // and the deadline.
        statues.put(e, new Statue(e.method_19538(), e.method_5791(), this.field_6012 + ticks));
        VfxNet.play(e, "boa_hancock/piedra", stage);
        // Only the ultimate passes "estatua", so it gets the mellow hearts. Any other stage gets
        // flechazo.
        heartEyes(e, "estatua".equals(stage) ? "mellow" : "flechazo");
        this.method_37908().method_8396(null, e.method_24515(),
            class_3417.field_14574, class_3419.field_15254, 1f, 0.7f);
    }

    /** Corazones en los ojos de la víctima, justo delante de su cara. */
    private void heartEyes(class_1309 e, String stage) {
        // Degrees to radians. fwd = (-sin, 0, cos) of the yaw.
        float yaw = e.method_5791() * ((float) Math.PI / 180F);
        class_243 fwd = new class_243(-class_3532.method_15374(yaw), 0, class_3532.method_15362(yaw));
        // Half the width capped at 0.6, minus 0.01, e.g. width 0.6 → 0.29 in front of the eyes.
        double face = Math.min(0.6, e.method_17681() * 0.5) - 0.01; // pegados a la cara
        class_243 eyes = e.method_33571().method_1019(fwd.method_1021(face));
        VfxNet.play(e, "boa_hancock/ojos", stage, eyes);
    }

    /** Mantiene congeladas a sus estatuas (server) y las descongela + sonido al cumplir el tiempo. */
    private void tickStatues() {
        if (statues.isEmpty()) return;
        List<class_1309> broken = new ArrayList<>();
        // Entries are dropped silently when she is dead, the entity is dead, or it has changed
        // level. Expired ones are collected first, so the thaw sound plays after the map iteration
        // ends.
        statues.entrySet().removeIf(entry -> {
            class_1309 e = entry.getKey();
            Statue s = entry.getValue();
            if (!this.method_5805() || !e.method_5805() || e.method_37908() != this.method_37908()) return true; // limpieza
            if (this.field_6012 >= s.until()) { broken.add(e); return true; }
            // Every tick while frozen: zero velocity, snap back to the stored spot and yaw, keep
            // the current pitch.
            e.method_18799(class_243.field_1353);
            e.method_5808(s.pos().field_1352, s.pos().field_1351, s.pos().field_1350, s.yRot(), e.method_36455());
            e.method_5847(s.yRot()); e.method_5636(s.yRot());
            if (e instanceof class_1308 m) { // no se mueve ni ataca mientras es estatua
                m.method_5942().method_6340();
                m.method_5980(null);
            }
            return false;
        });
        for (class_1309 e : broken)
            this.method_37908().method_8396(null, e.method_24515(), class_3417.field_15026, class_3419.field_15254, 0.9f, 0.8f);
    }

    /** Enemigos vivos dentro del radio {@code r} alrededor de ella. */
    private List<class_1309> foesAround(double r) {
        // The box query is square. The distance check trims it to a sphere (r*r, e.g. 121 for 11).
        return this.method_37908().method_8390(class_1309.class, this.method_5829().method_1014(r),
            e -> e != this && e.method_5805() && KitEngine.isFoe(this, e)
                && this.method_5858(e) <= r * r);
    }

    /** Enemigos en un cono frontal (unos 37° a cada lado) hacia el objetivo; el objetivo siempre cuenta. */
    private List<class_1309> foesInFront(class_1309 target, double len) {
        // Aims at a living target, otherwise along method_5720().
        class_243 dir = target != null && target.method_5805()
            ? target.method_19538().method_1020(this.method_19538()) : this.method_5720();
        class_243 fwd = new class_243(dir.field_1352, 0, dir.field_1350);
        // Horizontal only. Under 1e-4 squared length it falls back to +Z, so a zero vector is
        // never normalised.
        fwd = fwd.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : fwd.method_1029();
        List<class_1309> out = new ArrayList<>();
        for (class_1309 e : foesAround(len)) {
            class_243 d = e.method_19538().method_1020(this.method_19538());
            double flat = Math.sqrt(d.field_1352 * d.field_1352 + d.field_1350 * d.field_1350);
            // A cosine below 0.8 (about 37°) is outside the cone. Entities straight above or below
            // (flat ≤ 0.01) are skipped. The target is exempt from both checks.
            if (e != target && (flat <= 0.01 || (d.field_1352 * fwd.field_1352 + d.field_1350 * fwd.field_1350) / flat < 0.8)) continue;
            out.add(e);
        }
        return out;
    }

    /** Programa {@code action} para dentro de {@code ticks} ticks (server-only). */
    private void later(int ticks, Runnable action) {
        // Stored as an absolute tick, compared against field_6012 in tickPending().
        pending.add(new Pending(this.field_6012 + ticks, action));
    }

    /** Ejecuta los diferidos vencidos (server) mientras siga viva y pueda pelear. */
    private void tickPending() {
        if (pending.isEmpty()) return;
        List<Pending> due = new ArrayList<>();
        // Due entries are split out before running, so actions execute after the list is updated.
        pending.removeIf(p -> { if (this.field_6012 >= p.at()) { due.add(p); return true; } return false; });
        // Due actions are dropped, not retried, if she is dead or canFight() is false.
        for (Pending p : due) if (this.method_5805() && this.canFight()) p.action().run();
    }
}
