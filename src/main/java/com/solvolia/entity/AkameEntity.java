/*
 * Drives a combat companion that picks one of three attacks each tick by cooldown and range, and
 * layers a stacking curse on its foes. Attack methods start animations and sounds at once but
 * queue their hits through later, which stores absolute-tick actions in pending; tickPending
 * drains them on the server, and canStrike rechecks each target when the hit lands. Hits feed
 * addMarks and startCurse, which fill the curses map; tickCurses and Eliminar hand entries to
 * detonate, which removes the entry and deals either the blast or the execution. The ultimate only
 * starts a WaifuTransform, and while WaifuTransform reports the entity locked, the tick stops
 * movement and skips attacking.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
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

public class AkameEntity extends AbstractWaifuEntity implements GeoEntity {

    // La maldición: cada golpe suma marcas (máximo 3). Una vez iniciado el curso,
    // estalla a los 2s con daño mágico que crece por marca. La Ejecución: un
    // blanco de hasta 30 de vida máxima que quedaría bajo el 20% muere del todo.
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each cooldown counts down by one per tick in method_6007, and its attack is allowed only
     * once it reaches zero or below.
     */
    private int normalAttackCooldown = 0;
    /**
     * The start values delay the first special by 120 ticks and the first ultimate by 360 after
     * creation: six and eighteen seconds at the 40-ticks-per-2s rate that CURSE_DELAY uses.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Alternates between 0 and 1, so normal attacks swap between the two combo swings.
     */
    private int comboStep = 0;

    /** Estado de la maldición de un blanco. */
    private static final class Curse {
        int marks;          // hasta 3
        int detonateAt = -1;// tick de estallido; <0 mientras no haya curso
        /**
         * Consulted only while no countdown runs; once detonateAt is set, tickCurses keeps the
         * entry until it detonates.
         */
        int expireAt;       // sin estallido, se disipa
    }

    /** Maldiciones activas por blanco. */
    private final Map<class_1309, Curse> curses = new HashMap<>();

    /** Golpes que aterrizan con retardo. */
    private final List<Pending> pending = new ArrayList<>();
    /**
     * at is an absolute tick, the entity's counter plus the delay given to later, not a relative
     * delay.
     */
    private record Pending(int at, Runnable action) {}

    private static final int CURSE_DELAY = 40;        // 2s hasta el estallido
    // Umbrales de la ejecución.
    private static final float WEAK_MAX_HEALTH = 30f;
    /**
     * Example: a target with 30 max health and 20 current, hit by an 18-damage blast, would drop
     * to 2, which is at most 6 (20% of 30), so it is executed; a target with 31 max health never
     * qualifies.
     */
    private static final float EXECUTE_FRACTION = 0.20f;

    public AkameEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cAkame"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over walking, and walking over idle; 5 is the transition length
        // in ticks, and playback speed comes from WaifuGeoWalk.cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.akame.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.akame.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller plays nothing on its own and only
        // runs animations fired by name through triggerAnim.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.akame.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.akame.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.akame.ultimate"))
                .triggerableAnim("attack2",  RawAnimation.begin().thenPlay("animation.akame.attack2"))
                .triggerableAnim("ichizan",  RawAnimation.begin().thenPlay("animation.akame.ichizan"))
                .triggerableAnim("trump_cut",   RawAnimation.begin().thenPlay("animation.akame.trump_cut"))
                .triggerableAnim("trump_kneel", RawAnimation.begin().thenPlay("animation.akame.trump_kneel"))
                .triggerableAnim("eliminar", RawAnimation.begin().thenPlay("animation.akame.eliminar")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (e) -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        // Los cooldowns corren siempre.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Los golpes con retardo y los cursos sólo avanzan en el servidor.
        if (!this.method_37908().field_9236) {
            tickPending();
            tickCurses();
        }
        // Transformándose, se queda quieta.
        if (WaifuTransform.isLocked(this)) {
            this.method_5942().method_6340();
            // Returning here skips target handling entirely, so no new attack can start during the
            // lock.
            return;
        }
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Prioridad: ultimate, especial y por último el ataque normal.
            if (ultimateCooldown <= 0 && distSq <= 100.0D) {
                // Priority example: at squared distance 40 with every cooldown ready, the ultimate
                // wins; if only the special is ready it fires, since 40 is at most 49; the normal
                // attack needs 16 or less, a distance of 4.
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Combo de dos golpes. Cada golpe deja una marca; con la carta de triunfo
     * deja tres e inicia el curso.
     */
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        normalAttackCooldown = 20;
        // Example: with comboStep 0 the call plays attack and lands 9 damage after 4 ticks; the
        // next call plays attack2 for 10 after 3 ticks, then the step wraps back to 0.
        int step = this.comboStep;
        this.comboStep = (step + 1) % 2;
        triggerAnim("attack_controller", step == 0 ? "attack" : "attack2");
        // Form and damage multiplier are read when the swing starts, so they apply even if the
        // transformation ends before the hit lands.
        boolean trump = inTrumpCard();
        float dmg = (step == 0 ? 9.0f : 10.0f) * WaifuTransform.damageMultiplier(this);
        later(step == 0 ? 4 : 3, () -> {
            // The hit is dropped if during the delay the target died, left the world, moved beyond
            // 4 or stopped being a foe.
            if (!canStrike(target, 4.0)) return;
            hurtFoe(target, dmg, true);
            // In the trump form one hit fills the marks to the cap and starts the countdown at
            // once; otherwise marks build one per hit and fade unless a countdown starts.
            if (trump) { addMarks(target, 3); startCurse(target); }
            else addMarks(target, 1);
            this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_14706, class_3419.field_15248, 0.9f, 1.3f);
        });
    }

    /**
     * Ichizan: aparece tras el blanco, lo marca e inicia el curso. Con la carta
     * de triunfo se convierte en Eliminar.
     */
    private void performSpecialSkill(class_1309 target) {
        // In the trump form the special is replaced entirely, including its cooldown, which
        // becomes Eliminar's 70.
        if (inTrumpCard()) { performEliminar(target); return; }
        triggerAnim("attack_controller", "ichizan");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240;
        this.method_5942().method_6340();
        later(5, () -> {
            // Range 9 here allows for the blink, unlike the 4 used by normal hits.
            if (!canStrike(target, 9.0)) return;
            blinkBehind(target);
            hurtFoe(target, 10.0f, true);
            addMarks(target, 1);
            // Ichizan always leaves at least one mark and starts the countdown unless one is
            // already running, so the blast follows 40 ticks later.
            startCurse(target);
            this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_15016, class_3419.field_15248, 1.0f, 0.8f);
        });
    }

    /** Eliminar: el baile entre blancos. Selecciona hasta cinco maldecidos, los más cercanos. */
    private void performEliminar(class_1309 target) {
        // Candidates are curse holders that are alive, in the same world, within 12 (144 squared)
        // and foes.
        List<class_1309> victims = new ArrayList<>();
        for (class_1309 e : curses.keySet()) {
            if (!e.method_5805() || e.method_37908() != this.method_37908()) continue;
            if (this.method_5858(e) > 12 * 12) continue;
            if (!KitEngine.isFoe(this, e)) continue;
            victims.add(e);
        }
        // Garantiza que el blanco actual entra.
        if (!victims.contains(target)) victims.add(0, target);
        // Sorting puts the nearest first regardless of insertion position, and the cut below keeps
        // at most five.
        victims.sort((a, b) -> Double.compare(this.method_5858(a), this.method_5858(b)));
        if (victims.size() > 5) victims = new ArrayList<>(victims.subList(0, 5));

        playVoice("attack", true);
        notifySpecialUsed();
        specialSkillCooldown = 70;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) player.method_43496(class_2561.method_43471("message.solvolia.akame.2"));

        float mult = WaifuTransform.damageMultiplier(this);
        // Example with three victims: blinks at 0, 6 and 12 ticks after the cast and strikes at 5,
        // 11 and 17; the first blink runs immediately because later runs a zero delay inline.
        for (int i = 0; i < victims.size(); i++) {
            class_1309 foe = victims.get(i);
            // Cada blanco: aparece tras él y el golpe cae cinco ticks después.
            later(i * 6, () -> {
                if (!canStrike(foe, 12.0)) return;
                blinkBehind(foe);
                triggerAnim("attack_controller", "eliminar");
            });
            later(i * 6 + 5, () -> {
                if (!canStrike(foe, 4.5)) return;
                hurtFoe(foe, 12.0f * mult, true);
                // Three marks ensure the full 12 + 6*3 = 30 base blast before the multiplier, and
                // detonate fires here even if no countdown had started.
                addMarks(foe, 3);
                Curse c = this.curses.get(foe);
                if (c != null) detonate(foe, c); // la maldición estalla al instante
            });
        }
    }

    /** Ultimate: inicia la transformación. */
    private void performUltimate() {
        // A refused start changes nothing except a 40-tick retry delay.
        if (!WaifuTransform.start(this)) {
            this.ultimateCooldown = 40; // reintento pronto
            return;
        }
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 720;
        // Caps the special's remaining cooldown at 80, so it returns soon after the transformation
        // begins.
        this.specialSkillCooldown = Math.min(this.specialSkillCooldown, 80);
        this.method_5942().method_6340();
        // Cuesta el 15% de la vida, sin bajar del 30% de la máxima.
        float floor = this.method_6063() * 0.30f;
        if (this.method_6032() > floor) this.method_6033(Math.max(floor, this.method_6032() * 0.85f));
        this.method_6092(new class_1293(class_1294.field_5904, 280, 1));
        this.method_6092(new class_1293(class_1294.field_5910, 280, 0));
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) player.method_43496(class_2561.method_43471("message.solvolia.akame.1"));
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_17614, class_3419.field_15248, 1.0f, 0.7f);
    }

    /** Si está en la forma de la carta de triunfo. */
    private boolean inTrumpCard() {
        return WaifuTransform.inForm(this, "");
    }

    /**
     * Dead targets get nothing; otherwise the entry is created on the first hit, marks are capped
     * at 3 (2 + 3 gives 3), and each hit pushes expiry 200 ticks from now.
     */
    private void addMarks(class_1309 target, int n) {
        if (!target.method_5805()) return;
        Curse c = this.curses.computeIfAbsent(target, k -> new Curse());
        c.marks = Math.min(3, c.marks + n);
        c.expireAt = this.field_6012 + 200; // 10s sin curso: la maldición se disipa
        VfxNet.play(target, "akame/maldicion", "marca");
    }

    /** Inicia la cuenta atrás del estallido. */
    private void startCurse(class_1309 target) {
        Curse c = this.curses.computeIfAbsent(target, k -> new Curse());
        // A second start is ignored, so repeated hits cannot postpone the blast.
        if (c.detonateAt >= 0) return; // el curso ya corre
        c.detonateAt = this.field_6012 + CURSE_DELAY;
        // Keeps expireAt past the blast tick.
        c.expireAt = Math.max(c.expireAt, c.detonateAt + 1);
        VfxNet.play(target, "akame/maldicion", "curso");
    }

    /** El estallido: ejecuta a un blanco débil o le hace daño mágico según las marcas. */
    private void detonate(class_1309 target, Curse c) {
        // The entry is removed before the checks, so a dead or non-foe target also loses its curse
        // without damage.
        this.curses.remove(target);
        if (!target.method_5805() || !KitEngine.isFoe(this, target)) return;
        // Blast damage: 1 mark gives 18 and 3 marks give 30, times the transform multiplier.
        float dmg = (12.0f + 6.0f * c.marks) * WaifuTransform.damageMultiplier(this);
        boolean weak = target.method_6063() <= WEAK_MAX_HEALTH;
        if (weak && target.method_6032() - dmg <= target.method_6063() * EXECUTE_FRACTION) {
            VfxNet.play(target, "akame/maldicion", "ejecucion");
            // Current health plus 100 exceeds what the target has left, and both branches use the
            // non-physical source.
            hurtFoe(target, target.method_6032() + 100.0f, false);
            this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_15027, class_3419.field_15248, 0.9f, 0.6f);
        } else {
            VfxNet.play(target, "akame/maldicion", "estallido");
            hurtFoe(target, dmg, false);
            this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_15016, class_3419.field_15248, 0.9f, 0.6f);
        }
    }

    /** Los cursos que han de estallar estallan; los olvidados o muertos se disipan. */
    private void tickCurses() {
        if (this.curses.isEmpty()) return;
        List<Map.Entry<class_1309, Curse>> due = new ArrayList<>();
        // Entries are dropped when Akame or the target is dead or the target changed world; due
        // entries stay in the map and detonate removes them after this pass, so the map is not
        // changed while removeIf iterates.
        this.curses.entrySet().removeIf(entry -> {
            class_1309 e = entry.getKey();
            Curse c = entry.getValue();
            if (!this.method_5805() || !e.method_5805() || e.method_37908() != this.method_37908()) return true;
            if (c.detonateAt >= 0 && this.field_6012 >= c.detonateAt) {
                due.add(entry);
                return false; // se detona abajo, fuera de la iteración
            }
            // Only marks without a countdown fade, 200 ticks after the last mark.
            return c.detonateAt < 0 && this.field_6012 >= c.expireAt;
        });
        for (Map.Entry<class_1309, Curse> entry : due) detonate(entry.getKey(), entry.getValue());
    }

    /** Programa un golpe a N ticks; sólo se drena en el servidor. */
    private void later(int ticks, Runnable action) {
        // Zero or negative delays run immediately instead of waiting for tickPending.
        if (ticks <= 0) { action.run(); return; }
        this.pending.add(new Pending(this.field_6012 + ticks, action));
    }

    private void tickPending() {
        if (this.pending.isEmpty()) return;
        List<Pending> due = new ArrayList<>();
        this.pending.removeIf(p -> {
            // Due actions are collected and removed first and run afterwards, so they execute
            // outside the removeIf pass.
            if (this.field_6012 >= p.at()) { due.add(p); return true; }
            return false;
        });
        // If Akame is dead, due actions are discarded, since they have already left the list.
        for (Pending p : due) if (this.method_5805()) p.action().run();
    }

    /** El golpe diferido aterriza sólo si el blanco sigue ahí y sigue siendo enemigo. */
    private boolean canStrike(class_1309 target, double range) {
        return this.method_5805() && target.method_5805() && target.method_37908() == this.method_37908()
                && this.method_5858(target) <= range * range
                && KitEngine.isFoe(this, target);
    }

    /** Daño físico atribuido a Akame o mágico; ignora la invulnerabilidad tras un golpe. */
    private void hurtFoe(class_1309 target, float dmg, boolean physical) {
        // Clearing this field before each hit lets back-to-back hits land, such as Eliminar's
        // strike followed by the immediate detonation in the same tick.
        target.field_6008 = 0;
        // The physical branch builds its source from this entity, so the damage is attributed to
        // Akame; the other branch passes no entity.
        target.method_5643(physical ? this.method_48923().method_48812(this)
                             : this.method_48923().method_48831(), dmg);
    }

    /** Aparece al otro lado del blanco, mirándolo. */
    private void blinkBehind(class_1309 foe) {
        // Uses only the horizontal offset from Akame to the foe; an offset with squared length
        // under 1e-4 falls back to a direction built from the foe's yaw.
        class_243 d = foe.method_19538().method_1020(this.method_19538());
        class_243 dir = new class_243(d.field_1352, 0.0D, d.field_1350);
        dir = dir.method_1027() < 1.0E-4D ? class_243.method_1030(0.0F, foe.method_36454()) : dir.method_1029();
        // Example: when method_17681 gives 0.6, the gap from the foe's center is 0.3 + 0.9 = 1.2.
        double gap = foe.method_17681() * 0.5D + 0.9D;
        class_243 spot = foe.method_19538().method_1019(dir.method_1021(gap));
        // The far-side spot is tested by moving the current box onto it; if she does not fit
        // there, the mirrored spot on her own side is used without a second check.
        if (!this.method_37908().method_8587(this, this.method_5829().method_997(spot.method_1020(this.method_19538())))) {
            spot = foe.method_19538().method_1020(dir.method_1021(gap)); // si no cabe, del lado cercano
        }
        // Height comes from the foe, and the yaw computed from the spot toward the foe is written
        // through all three setters so that she faces it.
        this.method_5859(spot.field_1352, foe.method_23318(), spot.field_1350);
        float yaw = (float)(class_3532.method_15349(foe.method_23321() - spot.field_1350, foe.method_23317() - spot.field_1352) * 57.2957763671875D) - 90.0F;
        this.method_36456(yaw);
        this.method_5636(yaw);
        this.method_5847(yaw);
    }
}
