/*
 * Runs a two-phase fighter that, on each update, counts down its cooldowns, runs queued actions
 * and moves its tornados, then picks at most one attack from phase, health, distance and cooldowns
 * unless a cast lock is active. Each attack plays an animation and shows warning effects through
 * fx, then schedules its damage with later. runPending fires those actions once the world time
 * reaches their tick, and everything queued is dropped when she can no longer fight. Damage goes
 * through strike, which applies the mark bonus, to enemies found by enemiesAround and filtered by
 * isEnemy. The ultimate moves phase one into phase two, and phase two falls back to phase one
 * after a long calm at high health.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RonovaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib keeps this entity's animation state here, and getAnimatableInstanceCache returns
     * the same instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * A mark lasts 120 ticks from the moment the slabs detonate; while it holds, strike multiplies
     * damage by MARK_BONUS, so an 11.0 hit becomes 14.3.
     */
    private static final int MARK_TICKS = 120;
    private static final float MARK_BONUS = 1.3F;

    /**
     * Cooldowns are in ticks and count down once per update in method_6007, even while a cast lock
     * holds; an attack can start only when its counter is zero or below.
     */
    private int normalAttackCooldown = 0;
    /**
     * Starting at 100 makes the first special wait 100 ticks after creation.
     */
    private int specialSkillCooldown = 100;
    /**
     * Only the giant crow checks this counter; the ultimate sets it to 200 when it enters phase
     * two, and the crow resets it to 500.
     */
    private int ultimateCooldown = 360;
    /**
     * Melee flight path index, cycling through 0, 1 and 2.
     */
    private int comboStep = 0;
    /**
     * Position in the special rotation; it is reset to 0 on each phase change, so phase two opens
     * with the beam and phase one with the slabs.
     */
    private int specialStep = 0;

    /**
     * Either 1 or 2: performUltimate sets 2, and the calm check in method_6007 sets 1 again.
     */
    private int phase = 1;
    /**
     * Counts consecutive phase-two updates with no live enemy target; reaching CALM_TICKS is one
     * of two conditions for returning to phase one.
     */
    private int calmTicks = 0;
    private static final int CALM_TICKS = 600;

    /**
     * Each entry is {x, y, z, expiry tick}; x and z are rewritten as the tornado drifts, while y
     * stays where it spawned.
     */
    private final List<double[]> tornados = new ArrayList<>();
    /**
     * Rotates through 0 to 3 across ultimates and picks the flourish that the second eye volley
     * adds.
     */
    private int eyeFinale = 0;
    /**
     * While this is above zero, method_6007 returns before choosing a new attack, so each cast
     * sets it long enough to cover its own wind-up.
     */
    private int castTicks;
    /**
     * Non-null only while a beam cast is channelling; during that time method_6007 stops her
     * moving and keeps her turned toward the beam.
     */
    private RonovaBeam beam;
    /**
     * Holds actions scheduled by later for a given world time; it is emptied when she can no
     * longer fight, so no queued hit lands afterwards.
     */
    private final List<Pending> pending = new ArrayList<>();
    private record Pending(long tick, Runnable action) {}

    /** marked target -> expiry tick */
    private final Map<UUID, Long> marked = new HashMap<>();

    /**
     * The §c formatting code makes her custom name render red.
     */
    public RonovaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cRonova"));
        this.method_5880(true);
    }

    // ==================== GECKOLIB ==========================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The priority is carried, then moving, then idle; 5 is the blend time in ticks between
        // animations, and WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.ronova.walk"));
            }
            return state.setAndContinue(software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.ronova.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Its handler always returns STOP, so this controller plays nothing until triggerAnim
        // names one of the animations registered below.
        controllers.add(new AnimationController<RonovaEntity>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.attack"))
                .triggerableAnim("cuervo", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.cuervo"))
                .triggerableAnim("special", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.special"))
                .triggerableAnim("ultimate", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.ultimate"))
                .triggerableAnim("losas", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.losas"))
                .triggerableAnim("esfera", software.bernie.geckolib.animation.RawAnimation.begin().thenPlay("animation.ronova.esfera"))
                .triggerableAnim("laser", RawAnimation.begin().thenPlay("animation.ronova.laser")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ==================== ATTRIBUTES ====================

    public static class_5132.class_5133 createAttributes() {
        // Every scaled attack reads the 11.0 attribute through method_45325 as its base damage, so
        // changing it rescales melee, tornado, feathers, slash, geyser, crow, spikes, eye volleys
        // and the burst; the beam, sphere and slab hits use fixed numbers.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 116.0)
                .method_26868(class_5134.field_23719, 0.30)
                .method_26868(class_5134.field_23721, 11.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ==================== AI GOALS ==========================

    @Override
    protected void method_5959() {
        // Lower numbers take precedence in a goal selector; movement goals go into field_6201 and
        // target choice into field_6185.
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));

        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        // Considers class_1308 candidates and keeps only those that are class_1569, which matches
        // one branch of isEnemy.
        field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    /**
     * Every effect goes to the "ronova/jefe" group; a null point plays the stage on her, and
     * otherwise it plays at the given position.
     */
    private void fx(String stage, @Nullable class_243 point) {
        if (point == null) {
            VfxNet.play(this, "ronova/jefe", stage);
        } else {
            VfxNet.play(this, "ronova/jefe", stage, point);
        }
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Everything below needs the class_3218 world and a living entity; that world is passed on
        // to the beam and giant crow casts.
        if (!(this.method_37908() instanceof class_3218 level) || !this.method_5805()) return;
        // The arrival effect plays only on the update where field_6012 equals 10.
        if (this.field_6012 == 10) fx("llegada", null);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // For example, after 600 updates in a row without a live enemy target, and with
        // method_6032 at least 90% of method_6063, she drops back to phase one and the special
        // rotation restarts.
        if (phase == 2) {
            class_1309 foe = this.method_5968();
            boolean fighting = foe != null && foe.method_5805() && isEnemy(foe);
            calmTicks = fighting ? 0 : calmTicks + 1;
            if (calmTicks >= CALM_TICKS && this.method_6032() >= this.method_6063() * 0.9F) {
                phase = 1;
                calmTicks = 0;
                specialStep = 0;
            }
        }

        long now = level.method_8510();
        // Expired marks are pruned here on each update, and strike also drops any expired mark it
        // finds.
        marked.values().removeIf(until -> until < now);
        // Any of these conditions cancels everything in flight (queued hits, tornados, the cast
        // lock and the beam), so nothing scheduled earlier fires once she stops fighting.
        if (this.method_6062() || this.method_24345() || this.method_5765() || !canFight()) {
            pending.clear(); tornados.clear(); castTicks = 0; beam = null; return;
        }
        // Queued actions run before the cast-lock check, so wind-ups still finish while castTicks
        // blocks new attacks; tornados likewise keep moving during casts.
        runPending(now);
        tickTornados(now);

        if (castTicks > 0) {
            castTicks--;
            if (beam != null) {
                // hold still and keep facing the beam while it channels
                this.method_5942().method_6340();
                // Only the vertical velocity is kept, so she stays in place horizontally but still
                // falls.
                this.method_18799(this.method_18798().method_18805(0, 1, 0));
                beam.face(this);
            }
            return;
        }
        // This line is reached only when castTicks is zero. For the beam that happens 14 ticks
        // after it fires at tick 28, so the firing action always finds beam set.
        beam = null;

        class_1309 target = this.method_5968();
        // A target that isEnemy rejects, such as a player, stops all attacks.
        if (target == null || !target.method_5805() || !isEnemy(target)) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // In phase two, step 0 of the rotation is the beam, which can be cast from up to 10 blocks
        // away; every other special needs the foe within 8.
        boolean beamNext = phase == 2 && specialStep == 0;
        // The checks run in order, and only one attack starts per update. The ultimate ignores
        // cooldowns but needs phase one, method_6032 at or below half of method_6063, and the
        // target within 10 blocks. Because it switches to phase two, it cannot repeat until she
        // has calmed back to phase one. For example, at 9 blocks distSq is 81, which is within
        // 100, so it fires.
        if (phase == 1 && this.method_6032() <= this.method_6063() * 0.5F && distSq <= 10 * 10) {
            performUltimate(target, now);
        } else if (phase == 2 && ultimateCooldown <= 0 && distSq <= 12 * 12) {
            giantCrow(level, target, now);
        } else if (specialSkillCooldown <= 0 && distSq <= 10 * 10 && (beamNext || distSq <= 8 * 8)) {
            performSpecialSkill(level, target, now);
        } else if (normalAttackCooldown <= 0 && distSq <= 8 * 8) {
            performNormalAttack(target, now);
        }
    }

    // ==================== MELEE: 3-beat engine ====================
    private void performNormalAttack(class_1309 target, long now) {
        // the flock swoops in; the combo step picks its flight path
        this.triggerAnim("attack_controller", "cuervo");
        this.playVoice("attack");
        // The castTicks of 12 holds off other attacks during the swoop, while the 20-tick cooldown
        // spaces out melee strikes.
        normalAttackCooldown = 20; castTicks = 12;
        // The current step is captured before advancing, which gives flight paths 0, 1, 2, 0 and
        // so on.
        int step = comboStep; comboStep = (comboStep + 1) % 3;
        // Three ticks later the flock launches only if the target is still alive, in the same
        // world and within 10 blocks; otherwise the swing does nothing.
        later(now + 3, () -> {
            if (target.method_37908() != this.method_37908() || !target.method_5805()
                    || this.method_5858(target) > 10 * 10) return;
            RonovaRavenAttack flock = RonovaRavenAttack.launch(
                this, target, step, method_55693(), 1.1F);
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14869,
                class_3419.field_15248, 0.63f, 1.17f);
        // Eight ticks after launch, a result of 0 from flock.arrived deals nothing. A result of 2
        // plays the crossing effect and gives the original target 1.5 times damage: base 11.0
        // becomes 16.5, or 21.45 if marked. Other enemies within 2.2 blocks take 11.0.
        later(this.method_37908().method_8510() + 8, () -> {
                int arrived = flock.arrived(this);
                if (arrived == 0) return;
                class_243 point = flock.target();
                fx(arrived == 2 ? "cuervo_cruce" : "cuervo_golpe", point);
                float damage = (float) this.method_45325(class_5134.field_23721);
                for (class_1309 e : enemiesAround(point, 2.2)) {
                    strike(e, e == target && arrived == 2 ? damage * 1.5F : damage);
                }
            });
        });
    }

    // ==================== SPECIAL: rotating skill cycle ====================
    private void performSpecialSkill(class_3218 level, class_1309 target, long now) {
        // phase one rotates slabs, geyser, sphere; phase two runs a six-skill rotation opening with the beam
        int cycle = phase == 1 ? 3 : 6;
        // Taking the step modulo the current cycle keeps it in range even if specialStep was
        // advanced under the other phase. For example, in phase two specialStep 5 gives step 5,
        // the great slash, and then wraps to 0 so the beam comes next.
        int step = specialStep % cycle; specialStep = (specialStep + 1) % cycle;
        // Phase-two specials come faster, every 160 ticks instead of 200.
        specialSkillCooldown = phase == 1 ? 200 : 160;
        this.playVoice("attack");
        if (phase == 1) {
            // Step 0 falls through to default, so phase one runs slabs, geyser and sphere in that
            // order.
            switch (step) {
                case 1 -> castGeyser(target.method_19538(), now);
                case 2 -> {fx("alas_abiertas", null); castSphere(target.method_19538(), now);}
                default -> {fx("alas_abiertas", null); castSlabs(target.method_19538(), now);}
            }
        } else {
            // Step 5 is the default case, the great slash.
            switch (step) {
                case 0 -> castBeam(level, target, now);
                case 1 -> castTornado(target, now);
                case 2 -> {fx("alas_abiertas", null); castSlabs(target.method_19538(), now);}
                case 3 -> castFeatherRain(target, now);
                case 4 -> castGeyser(target.method_19538(), now);
                default -> castGreatSlash(target, now);
            }
        }
    }

    // ==================== TORNADO ====================
    private void castTornado(class_1309 target, long now) {
        // the tornado spawns toward the foe and then drifts after the nearest enemy; at most two at once
        castTicks = 12;
        this.triggerAnim("attack_controller", "special");
        // At most two tornados exist at once; a third cast discards the oldest one.
        if (tornados.size() >= 2) tornados.removeFirst();
        // The tornado spawns 2.5 blocks from her along the flat direction to the target, at her
        // own height.
        class_243 spot = method_19538().method_1019(target.method_19538().method_1020(method_19538())
                .method_18805(1, 0, 1).method_1029().method_1021(2.5));
        // It lives for 120 ticks; tickTornados removes it once the world time reaches that tick.
        tornados.add(new double[] {spot.field_1352, spot.field_1351, spot.field_1350, now + 120});
    }

    private void tickTornados(long now) {
        Iterator<double[]> it = tornados.iterator();
        // Each tornado hits for 0.35 of base damage (3.85 with 11.0) every 10 ticks, so an enemy
        // that stays inside for its full life takes up to 12 hits, 46.2 in total.
        float damage = (float) this.method_45325(class_5134.field_23721) * 0.35F;
        while (it.hasNext()) {
            double[] entry = it.next();
            if (now >= entry[3]) {
                it.remove();
                continue;
            }
            class_243 spot = new class_243(entry[0], entry[1], entry[2]);
            class_1309 near = null;
            // Because best starts at 16 squared, only enemies within 16 blocks draw the tornado,
            // and the closest one wins.
            double best = 16 * 16;
            for (class_1309 e : enemiesAround(spot, 16)) {
                double dist = e.method_5707(spot);
                if (dist < best) { best = dist; near = e; }
            }
            if (near != null) {
                class_243 step = near.method_19538().method_1020(spot).method_18805(1, 0, 1);
                // Drifting is skipped within 0.1 block horizontally, which also avoids normalizing
                // a near-zero vector.
                if (step.method_1027() > 0.01) {
                    spot = spot.method_1019(step.method_1029().method_1021(0.11)); // drift 0.11 blocks per tick
                }
            }
            entry[0] = spot.field_1352; entry[2] = spot.field_1350;
            // Both checks use world time, so all tornados pulse on the same ticks no matter when
            // they spawned.
            if (now % 20 == 0) fx("tornado", spot);
            if (now % 10 == 0) {
                for (class_1309 e : enemiesAround(spot, 1.4)) {
                    strike(e, damage);
                    // Each hit also adds a small upward push.
                    e.method_5762(0, 0.25, 0);
                }
            }
        }
    }

    // ==================== FALLING FEATHERS ====================
    private void castFeatherRain(class_1309 target, long now) {
        // rain the foe's surroundings with staggered feathers
        castTicks = 15;
        this.triggerAnim("attack_controller", "special");
        fx("alas_abiertas", null);
        float damage = (float) this.method_45325(class_5134.field_23721) * 0.8F;
        // Each spot is the foe's position at cast time plus random x and z offsets scaled by 2.2;
        // spots can overlap, so the same enemy can be hit more than once.
        for (int i = 0; i < 6; i++) {
            class_243 spot = target.method_19538().method_1031(
                    field_5974.method_43059() * 2.2, 0,
                    field_5974.method_43059() * 2.2);
            fx("columna_aviso", spot);
            // Feather i appears 16 + 2i ticks in and deals damage 5 ticks later, so feather 5 hits
            // at tick 31. Damage is 0.8 of base, which is 8.8 with 11.0.
            later(now + 16 + i * 2L, () -> fx("pluma_cae", spot));
            later(now + 21 + i * 2L, () -> {
                for (class_1309 e : enemiesAround(spot, 1.4)) strike(e, damage);
            });
        }
    }

    // ==================== GREAT SLASH ====================
    private void castGreatSlash(class_1309 target, long now) {
        // a telegraphed wind-up, then one wide slash around her
        castTicks = 34;
        // She turns toward the foe, but the slash is centred on where she stands now, because
        // origin is captured before the wait.
        RonovaX.face(this, target.method_19538());
        fx("alas_abiertas", null);
        class_243 origin = method_19538();
        fx("tajo_aviso", origin);
        // The 30-tick warning fits inside castTicks of 34; enemies within 7.5 blocks of origin
        // take 1.3 times base damage, 14.3 with 11.0.
        later(now + 30, () -> {
            this.triggerAnim("attack_controller", "attack");
            float damage = (float) this.method_45325(class_5134.field_23721) * 1.3F;
            for (class_1309 e : enemiesAround(origin, 7.5)) strike(e, damage);
            fx("tajo", origin);
            this.method_37908().method_8396(null, method_24515(), class_3417.field_14840,
                class_3419.field_15248, 1.2f, 0.5f);
        });
    }

    // ==================== PHASE 2 FINALE: spikes (ultimate end) ====================
    private void phaseTwoSpikes(long now) {
        // eight spikes in a ring around her at random distances
        float damage = (float) this.method_45325(class_5134.field_23721) * 0.8F;
        // The spikes sit 45 degrees apart, each 2.5 blocks out plus a random extra scaled by 3.0.
        // Each one rises 20 ticks after its warning and hurts enemies within 1.3 blocks for 8.8
        // with base 11.0.
        for (int i = 0; i < 8; i++) {
            double angle = Math.PI * 2 * i / 8.0;
            double dist = 2.5 + field_5974.method_43058() * 3.0;
            class_243 spot = method_19538().method_1031(Math.cos(angle) * dist, 0, Math.sin(angle) * dist);
            fx("columna_aviso", spot);
            later(now + 20, () -> {
                fx("pua", spot);
                for (class_1309 e : enemiesAround(spot, 1.3)) strike(e, damage);
            });
        }
    }

    // ==================== GEYSER ====================
    private void castGeyser(class_243 point, long now) {
        // warn, then launch enemies upward
        castTicks = 26;
        // castTicks of 26 covers the 22-tick warning.
        this.triggerAnim("attack_controller", "special");
        fx("geiser_aviso", point);
        later(now + 22, () -> {
            fx("geiser", point);
            float damage = (float) this.method_45325(class_5134.field_23721) * 1.3F;
            // Enemies within 3 blocks take 1.3 times base damage and get 0.8 added to their
            // vertical velocity; field_6037 is set after each velocity change, as the giant crow
            // also does.
            for (class_1309 e : enemiesAround(point, 3.0)) {
                strike(e, damage);
                e.method_18799(e.method_18798().method_1031(0, 0.8, 0));
                e.field_6037 = true;
            }
            this.method_37908().method_8396(null, class_2338.method_49638(point),
                class_3417.field_14692, class_3419.field_15248, 1.1f, 0.6f);
        });
    }

    // ==================== GIANT CROW ====================
    private void giantCrow(class_3218 level, class_1309 target, long now) {
        // the giant crow rises, dives onto the foe's spot and bursts on impact
        ultimateCooldown = 500;
        castTicks = 34;
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack", true);
        fx("cuervo_gigante_alza", null);
        level.method_8396(null, method_24515(), class_3417.field_14550,
                class_3419.field_15248, 1.1f, 0.8f);
        later(now + 20, () -> {
            // The dive aims at where the target stands 20 ticks after the cast, not where it stood
            // at the start; if the target died or left the world, the attack ends here.
            if (target.method_37908() != level || !target.method_5805()) return;
            class_243 end = target.method_19538();
            // The dive path runs from 9 blocks above her current position down to the target spot.
            VfxNet.playBetween(this, "ronova/jefe", "cuervo_gigante_picado",
                    method_19538().method_1031(0, 9.0, 0), end);
            fx("columna_aviso", end);
            // The impact lands 11 ticks after the dive starts, dealing 2.2 times base damage (24.2
            // with 11.0) within 4.5 blocks plus a 0.6 lift.
            later(level.method_8510() + 11, () -> {
                fx("cuervo_gigante_impacto", end);
                float damage = (float) this.method_45325(class_5134.field_23721) * 2.2F;
                for (class_1309 e : enemiesAround(end, 4.5)) {
                    strike(e, damage);
                    e.method_18799(e.method_18798().method_1031(0, 0.6, 0));
                    e.field_6037 = true;
                }
                level.method_8396(null, class_2338.method_49638(end),
                        class_3417.field_15152.comp_349(), class_3419.field_15248, 1.1f, 0.7f);
            });
        });
    }

    // ==================== SLABS (marked X) ====================
    private void castSlabs(class_243 point, long now) {
        // the X appears, then detonates: enemies on it are hurt, debuffed and marked (+30% damage while marked)
        castTicks = 35;
        this.triggerAnim("attack_controller", "losas");
        // The forward vector from facing the point drives both spike placement and RonovaX.hits,
        // so the shape follows her facing.
        class_243 forward = RonovaX.face(this, point);
        fx("x_aviso", point);
        later(now + 30, () -> {
            fx("x_estallido", point);
            for (class_243 spike : RonovaX.spikes(point, forward)) fx("pua", spike);
            for (class_1309 e : enemiesAround(point, 9.5)) {
                if (!RonovaX.hits(point, forward, e)) continue;
                // The mark is written before the damage, but this hit calls method_5643 directly
                // with a fixed 9.0 and its own damage source. The bonus in strike therefore
                // applies only to later hits within the next 120 ticks.
                marked.put(e.method_5667(), this.method_37908().method_8510() + MARK_TICKS);
                e.method_5643(this.method_48923().method_48815(this, this), 9.0f);
                // Two status effects are applied for 60 ticks each, with amplifiers 0 and 1.
                e.method_6092(new class_1293(class_1294.field_5920, 60, 0));
                e.method_6092(new class_1293(class_1294.field_5909, 60, 1));
            }
            this.method_37908().method_8396(null, class_2338.method_49638(point),
                    class_3417.field_15236, class_3419.field_15248, 0.8f, 1.3f);
        });
    }

    // ==================== BEAM ====================
    private void castBeam(class_3218 level, class_1309 target, long now) {
        // aim and warn, hold the beam steady, then fire
        castTicks = 42;
        // Storing the beam makes method_6007 pin her in place and keep the beam aimed during the
        // 42-tick cast.
        beam = RonovaBeam.aim(this, target, 12.0, method_55693(), 1.1F);
        beam.face(this);
        this.triggerAnim("attack_controller", "laser");
        beam.warn(this);
        level.method_8396(null, method_24515(), class_3417.field_14891,
                class_3419.field_15248, 0.8f, 0.75f);
        // The beam fires at tick 28 for a fixed 14.0 on each enemy returned, then she holds 14
        // more ticks before castTicks frees her. If she stops fighting first, pending is cleared
        // along with the beam, so this never runs on a null beam.
        later(now + 28, () -> {
            for (class_1309 victim : beam.fire(this, this::isEnemy)) {
                strike(victim, 14.0F);
            }
            level.method_8396(null, method_24515(), class_3417.field_14588,
                    class_3419.field_15248, 0.85f, 0.95f);
        });
    }

    // ==================== SPHERE ====================
    private void castSphere(class_243 point, long now) {
        // charge a sphere at the point, then burst it
        castTicks = 44;
        // The 40-tick charge is centred on the foe's spot at cast time; the burst hits enemies
        // within 2.6 of a point 0.6 above it for a fixed 13.0.
        this.triggerAnim("attack_controller", "esfera");
        fx("esfera_carga", point);
        later(now + 40, () -> {
            fx("esfera_golpe", point);
            for (class_1309 e : enemiesAround(point.method_1031(0, 0.6, 0), 2.6)) {
                strike(e, 13.0F);
            }
        });
    }

    // ==================== ULTIMATE (Ojo de Ronova) ====================
    private void performUltimate(class_1309 target, long now) {
        // enters phase two: two eye volleys, then a burst and a ring of spikes
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        // castTicks of 72 covers both volleys and the burst at tick 66. Resetting specialStep
        // makes the beam the first phase-two special, and ultimateCooldown of 200 delays the giant
        // crow.
        phase = 2;
        calmTicks = 0;
        specialStep = 0;
        ultimateCooldown = 200;
        castTicks = 72;
        // The translated message goes only to an owner that is a class_1657.
        if (this.method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.ronova.1"));
        }
        fx("ojo_waifu", null);
        fx("ojo_escena_waifu", null);
        fx("cuervos", null);
        Set<UUID> hit = new HashSet<>(); // each victim is struck by the volleys only once per cast
        // If the target dies, leaves the world or moves beyond 10 blocks, eyeCenter falls back to
        // this spot.
        class_243 openingPoint = target.method_19538();
        // The first volley at tick 16 passes -1, which matches no finale case.
        later(now + 16, () -> eyeVolley(eyeCenter(target, openingPoint), hit, -1));
        // Each ultimate takes the next flourish from 0 to 3 for its second volley at tick 44.
        int finale = eyeFinale; eyeFinale = (eyeFinale + 1) % 4;
        later(now + 44, () -> eyeVolley(eyeCenter(target, openingPoint), hit, finale));
        // At tick 66, enemies within 10 blocks of the eye centre take 2.5 times base damage (27.5
        // with 11.0). The shared hit set does not limit this burst, and the spikes it starts land
        // 20 ticks later, after the cast lock ends.
        later(now + 66, () -> {
            fx("ojo_estallido", null);
            float damage = (float) this.method_45325(class_5134.field_23721) * 2.5F;
            for (class_1309 e : enemiesAround(eyeCenter(target, openingPoint), 10.0)) strike(e, damage);
            this.method_37908().method_8396(null, method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15248, 1.4f, 0.6f);
            fx("sin_cadenas", null);
            phaseTwoSpikes(this.method_37908().method_8510());
        });
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14792,
                class_3419.field_15248, 0.9f, 0.8f);
    }

    /**
     * Follows the target while it is alive, in her world and within 10 blocks; otherwise it uses
     * the fallback point.
     */
    private class_243 eyeCenter(class_1309 target, class_243 openingPoint) {
        return target.method_37908() == this.method_37908() && target.method_5805()
            && this.method_5858(target) <= 10 * 10 ? target.method_19538() : openingPoint;
    }

    /**
     * Impacts land IMPACT_TICKS after the volley, and an enemy standing in two overlapping columns
     * is still damaged once, since both check the same set.
     */
    private void eyeVolley(class_243 center, Set<UUID> hit, int finale) {
        long now = this.method_37908().method_8510();
        List<class_1309> targets = enemiesAround(center, 6.0);
        // At most five enemy positions become marks, and identical positions collapse into one.
        // With no enemies the centre itself is used, so marks always has at least one entry, which
        // is what getFirst below relies on.
        List<class_243> marks = targets.stream().limit(5).map(class_1297::method_19538).distinct().toList();
        if (marks.isEmpty()) marks = List.of(center);
        RonovaEye.pulse(this, 6.68, 1.05);
        for (class_243 mark : marks) {
            RonovaEye.trace(this, this.method_19538(), mark);
            later(now + RonovaEye.TRACE_TICKS, () -> fx("ojo_aviso", mark));
            later(now + RonovaEye.IMPACT_TICKS, () -> {
                fx("columna", mark);
                for (class_1309 victim : enemiesAround(mark, 1.6)) {
                    if (hit.add(victim.method_5667())) {
                        // Each hit deals 1.6 times base damage, 17.6 with 11.0, plus an 80-tick
                        // effect at amplifier 1.
                        strike(victim, (float) this.method_45325(class_5134.field_23721) * 1.6F);
                        victim.method_6092(new class_1293(class_1294.field_5920, 80, 1));
                    }
                }
            });
        }
        Vec3dFinale:
        {
        }
        class_243 mark = marks.getFirst();
        switch (finale) { // finale flourish on the first impact point
            // Flourish 0 plays at tick 15, before the impact; the others play on the impact tick.
            case 0 -> later(now + 15, () -> fx("pluma_cae", mark));
            case 1 -> later(now + RonovaEye.IMPACT_TICKS, () -> fx("tornado", mark));
            case 2 -> later(now + RonovaEye.IMPACT_TICKS, () -> fx("pua", mark));
            case 3 -> later(now + RonovaEye.IMPACT_TICKS, () -> fx("tajo", mark));
            default -> { }
        }
    }

    // ==================== PLUMBING ====================

    private void later(long tick, Runnable action) {
        // Actions are appended in call order. The tick is an absolute world time, so callers add
        // their delay to the current time.
        pending.add(new Pending(tick, action));
    }

    /**
     * Each due action is removed before it runs, and i stays put after a removal so the next entry
     * is not skipped. Actions that call later append to the end and are examined in the same pass,
     * running now only if they are already due.
     */
    private void runPending(long now) {
        int i = 0;
        while (i < pending.size()) {
            Pending event = pending.get(i);
            if (event.tick <= now) {
                pending.remove(i);
                event.action.run();
            } else {
                i++;
            }
        }
    }

    private void strike(class_1309 e, float damage) {
        // For example, a 14.0 beam hit on an enemy marked until a tick that has not yet passed
        // deals 18.2; a stale entry is removed and the hit stays at 14.0.
        Long until = marked.get(e.method_5667());
        if (until != null) {
            if (until >= this.method_37908().method_8510()) damage *= MARK_BONUS;
            else marked.remove(e.method_5667());
        }
        e.method_5643(this.method_48923().method_48812(this), damage);
    }

    private List<class_1309> enemiesAround(class_243 center, double radius) {
        // The box is the centre grown by radius on every axis, and the predicate then trims it to
        // a true sphere; with radius 1.4, a box corner about 2.4 away is excluded.
        return this.method_37908().method_8390(
                class_1309.class,
                new class_238(center, center).method_1014(radius),
                entity -> entity.method_5805() && entity.method_5707(center) <= radius * radius
                        && isEnemy(entity));
    }

    private boolean isEnemy(class_1309 entity) {
        // Self, the owner, players, other AbstractWaifuEntity instances and anything that
        // method_5722 ties to her or her owner are never enemies. Other creatures count only if
        // they are class_1569 or her current target.
        class_1309 owner = this.method_35057();
        return entity != this
                && entity != owner
                && !(entity instanceof AbstractWaifuEntity)
                && !(entity instanceof class_1657)
                && (entity instanceof class_1569 || entity == this.method_5968())
                && !this.method_5722(entity)
                && (owner == null || !owner.method_5722(entity));
    }
}
