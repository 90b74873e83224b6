/*
 * Runs Fubuki's three-tier psychic kit on the server side of each tick. method_6007 counts down
 * three cooldowns, advances the arashi and barrier timers, and then starts at most one attack if
 * the current target passes the hit, readiness and sight checks. The special skill sets arashiTick
 * and arashiTarget, and tickArashi uses them for a crush 24 ticks later. The ultimate sets
 * barrierTicks, and tickBarrier counts it down with a pulse every 10 ticks and then calls
 * releaseBarrier. All damage goes through hurtPsychically, and canHitWithPsychicAttack filters
 * every victim list. Two GeckoLib controllers drive the animations: one loops, the other only
 * plays triggered clips.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_1429;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2464;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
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
 * Fubuki (One Punch Man), a psychic fighter.
 *
 * <ul>
 *   <li><b>Normal attack</b> ({@link TatsumakiDebrisEntity}): two pieces of ground debris
 *       are lifted from opposite sides of her and flung at the target.</li>
 *   <li><b>Special skill - Arashi (Storm)</b>: eight pieces of debris swirl around the
 *       target, then crush everything near it - damage and slowness.</li>
 *   <li><b>Ultimate - Fubuki Barrier</b>: for ten seconds a dome around her hurts and
 *       pushes out foes and shields her allies, then bursts in a line ahead of her.</li>
 * </ul>
 */
public class FubukiEntity extends AbstractWaifuEntity implements GeoEntity, PsychicCaster {

    /**
     * Created once per entity and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are counted in ticks. The special and ultimate start at 120 and 360, so a newly
     * created entity waits that long before its first use of either.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /** Ticks into the arashi cast, or -1 when idle. */
    private int arashiTick = -1;
    /**
     * Set together with arashiTick = 0 and cleared when the cast ends. It can die in between, so
     * the crush checks it again.
     */
    private class_1309 arashiTarget;
    /** Ticks left of the dome's ten-second hold before it detonates. */
    private int barrierTicks = 0;

    /**
     * Tint passed to every debris piece's style call.
     */
    static final int PSYCHIC_BLUE = 0x2A7DDB;

    /**
     * ARASHI_CRUSH is the tick of the crush, and the cast is cleared six ticks later.
     * BARRIER_RADIUS sets both the dome check and, plus 4, the 10-block burst length.
     */
    private static final int ARASHI_PIECES = 8;
    private static final int ARASHI_CRUSH = 24;
    private static final int BARRIER_TICKS = 200;
    private static final double BARRIER_RADIUS = 6.0;

    /**
     * Scaled through WaifuTraining.fixedDamage in hurtPsychically, like every other damage value
     * here.
     */
    public static final float BARRIER_BURST_DAMAGE = 20f;

    public FubukiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§aFubuki"));
        this.method_5880(true);
    }

    /**
     * Fills two goal selectors. The last target goal takes only candidates that are instances of
     * class_1569.
     */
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
        // Hunt hostile monsters on her own.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    // ==================== Animations ====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Priority order is carried clip, then walk while moving, then idle. WaifuGeoWalk::cadence
        // sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.fubuki.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.fubuki.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returns STOP by default, so this controller plays only when triggerAnim names one of its
        // four keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.fubuki.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.fubuki.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.fubuki.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Layers five attribute values onto the base builder from class_1308.method_26828.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0D)
            .method_26868(class_5134.field_23719, 0.36D)
            .method_26868(class_5134.field_23721, 9.0D)
            .method_26868(class_5134.field_23717, 32.0D)
            .method_26868(class_5134.field_23724, 5.0D);
    }

    // ==================== AI ====================

    @Override
    public void method_6007() {
        // KitEngine.tick runs before the field_9236 check, so it runs on both sides. Cooldowns,
        // skills and spawning run only when that flag is false.
        super.method_6007();
        KitEngine.tick(this);
        if (this.method_37908().field_9236) {
            return;
        }
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        tickArashi();
        tickBarrier();

        // Attacks need a hittable, visible target; the arashi and barrier above keep ticking regardless.
        class_1309 target = this.method_5968();
        // A running arashi (arashiTick at 0 or more) blocks new attacks for its 30 ticks. An
        // active barrier only blocks a second ultimate.
        if (target == null || !canHitWithPsychicAttack(target) || !canUsePsychicAttack() || arashiTick >= 0) {
            return;
        }

        double distSq = this.method_5858(target);
        // She turns toward the target even when the sight check that follows fails.
        this.method_5988().method_6226(target, 30.0f, 30.0f);
        if (!this.method_6057(target)) {
            return;
        }

        // Only one attack fires per tick, checked in the order ultimate, special, normal. The
        // ranges are squared: 100 means 10 blocks and 81 means 9. For example, a target 9.5 blocks
        // away (distSq 90.25) skips a ready special and gets the normal attack instead.
        if (this.ultimateCooldown <= 0 && this.barrierTicks <= 0 && distSq <= 100.0) {
            performUltimate();
        } else if (this.specialSkillCooldown <= 0 && distSq <= 81.0) {
            performSpecialSkill(target);
        } else if (this.normalAttackCooldown <= 0 && distSq <= 100.0) {
            performNormalAttack(target);
        }
    }

    // ==================== PsychicCaster ====================

    @Override
    public boolean canUsePsychicAttack() {
        // All four conditions must hold. This is checked before each attack, but not during the
        // arashi and barrier ticks.
        return this.method_5805() && this.canFight() && !this.method_24345() && !this.method_6062();
    }

    @Override
    public boolean canHitWithPsychicAttack(class_1309 target) {
        // Used as the entity filter for every damage pass. It rejects dead targets, class_1429
        // instances, entities for which method_5722 is true, and anything KitEngine does not call
        // a foe.
        return target.method_5805() && !(target instanceof class_1429) && !this.method_5722(target)
            && KitEngine.isFoe(this, target);
    }

    /**
     * The VFX id string handed back through the PsychicCaster interface.
     */
    @Override
    public String debrisVfx() { return "fubuki/normal"; }

    // ==================== Attacks ====================

    /** Lifts two pieces of debris from opposite sides of her and flings them at the target. */
    private void performNormalAttack(class_1309 target) {
        // The animation, voice, cooldown and lift VFX all happen before the class_3218 check, so
        // only the debris spawn depends on it.
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = 30;

        VfxNet.play(this, "fubuki/normal", "lift");
        if (!(this.method_37908() instanceof class_3218 level)) return;

        // A random start angle places the two pieces 180 degrees apart, 1.6 blocks out and 0.25
        // up. For example, angle 0 puts them at +1.6 x, then -1.6 x.
        double angle = this.field_5974.method_43058() * Math.PI * 2;
        for (int slot = 0; slot < 2; slot++) {
            class_243 near = this.method_19538().method_1031(Math.cos(angle) * 1.6, 0, Math.sin(angle) * 1.6);
            TatsumakiDebrisEntity debris = new TatsumakiDebrisEntity(this, target,
                groundMaterial(level, near), near.method_1031(0, 0.25, 0), angle, slot)
                .style(PSYCHIC_BLUE, 0.66f, 4.0f, 0.85f);
            level.method_8649(debris);
            angle += Math.PI; // The second piece starts on the opposite side
        }
    }

    /** Arashi: swirl eight pieces of debris around the target, then crush them down. */
    private void performSpecialSkill(class_1309 target) {
        // Setting arashiTick to 0 makes method_6007 block further attacks until tickArashi resets
        // it.
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 240;
        this.arashiTick = 0;
        this.arashiTarget = target;

        this.method_5942().method_6340();
        VfxNet.play(this, "fubuki/special", "press");
        VfxNet.playBetween(this, "fubuki/special", "rise", target.method_19538(), target.method_19538());

        if (!(this.method_37908() instanceof class_3218 level)) return;
        class_2680 material = groundMaterial(level, target.method_19538());
        // Pieces sit at 45-degree steps, 1.7 blocks around the target. They share one material
        // sampled at the target's feet. Swirl values cycle 21, 22, 23, 21, and so on by i % 3.
        for (int i = 0; i < ARASHI_PIECES; i++) {
            double angle = 2.0 * Math.PI * i / ARASHI_PIECES;
            class_243 start = target.method_19538().method_1031(Math.cos(angle) * 1.7, 0.1, Math.sin(angle) * 1.7);
            TatsumakiDebrisEntity debris = new TatsumakiDebrisEntity(this, target, material, start, angle, i)
                .style(PSYCHIC_BLUE, 0.58f, 0.9f, 1.2f)
                .swirl(21 + i % 3);
            level.method_8649(debris);
        }
        level.method_43128(null, target.method_23317(), target.method_23318(), target.method_23321(),
            class_3417.field_15026, class_3419.field_15251, 1.0f, 0.6f);
    }

    /**
     * The counter increments before the checks, so the crush lands on the 24th tick after the
     * cast. The state clears at 30 whether or not the crush happened, for example if the target
     * died first.
     */
    private void tickArashi() {
        if (this.arashiTick < 0) {
            return;
        }
        this.arashiTick++;
        class_1309 target = this.arashiTarget;

        if (this.arashiTick == ARASHI_CRUSH && target != null && target.method_5805()) {
            class_243 center = target.method_19538();
            VfxNet.playBetween(this, "fubuki/special", "crush", center, center);
            this.method_37908().method_43128(null, center.field_1352, center.field_1351, center.field_1350,
                class_3417.field_15152.comp_349(), class_3419.field_15251, 0.7f, 1.35f);
            // The crush area is 2.6 blocks horizontally and 2.0 vertically around the target's
            // position. The stored target takes 6 damage and every other foe takes 5. Each gets an
            // effect for 60 ticks at amplifier 2. Its horizontal speed drops to 20% and its
            // vertical speed is replaced with -0.4.
            class_238 box = new class_238(center, center).method_1009(2.6, 2.0, 2.6);
            for (class_1309 enemy : this.method_37908().method_8390(class_1309.class, box, this::canHitWithPsychicAttack)) {
                hurtPsychically(enemy, enemy == target ? 6.0f : 5.0f);
                enemy.method_6092(new class_1293(class_1294.field_5909, 60, 2));
                enemy.method_18799(enemy.method_18798().method_18805(0.2, 0, 0.2).method_1031(0, -0.4, 0));
                enemy.field_6037 = true;
            }
        }
        if (this.arashiTick >= ARASHI_CRUSH + 6) {
            this.arashiTick = -1;
            this.arashiTarget = null;
        }
    }

    /** Ultimate: a dome around her for ten seconds, which bursts when it ends. */
    private void performUltimate() {
        // The cooldown of 900 is far longer than the 200-tick hold, so one barrier always ends
        // before the next can start.
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 900;
        this.barrierTicks = BARRIER_TICKS;

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.fubuki.1"));
        }
        VfxNet.play(this, "fubuki/ultimate", "pose");
        VfxNet.play(this, "fubuki/ultimate", "dome");
        this.method_5783(class_3417.field_14703, 1.0f, 1.3f);
    }

    /**
     * Decrementing first makes pulses fire at 190, 180 and so on down to 0, which is 20 pulses.
     * The last one lands on the same tick as the release.
     */
    private void tickBarrier() {
        if (this.barrierTicks <= 0) {
            return;
        }
        this.barrierTicks--;

        // Every half second, foes inside the dome are hurt and pushed out while her side is shielded.
        if (this.barrierTicks % 10 == 0) {
            class_1309 owner = this.method_35057();
            // The box is a coarse pre-filter. The squared-distance check then trims it to a
            // 6-block radius, still capped at 3 blocks vertically by the box.
            class_238 box = this.method_5829().method_1009(BARRIER_RADIUS, 3.0, BARRIER_RADIUS);
            for (class_1309 e : this.method_37908().method_18467(class_1309.class, box)) {
                if (e.method_5858(this) > BARRIER_RADIUS * BARRIER_RADIUS) continue;

                // Her own side gets resistance instead of damage.
                if (e == this || e == owner
                        || (owner != null && e instanceof AbstractWaifuEntity w && w.method_35057() == owner)) {
                    // The allied set is herself, her owner, and other AbstractWaifuEntity with the
                    // same non-null owner. They get an effect for 30 ticks at amplifier 1, are
                    // never hurt, and skip the foe filter.
                    e.method_6092(new class_1293(class_1294.field_5907, 30, 1, false, false, true));
                    continue;
                }
                if (!canHitWithPsychicAttack(e)) continue;
                hurtPsychically(e, 2.0f);
                // The push points horizontally away from her. A foe standing almost exactly on her
                // (squared length under 1e-4) is pushed along +z instead of normalising a zero
                // vector. Velocity is replaced, not added, with 1.1 horizontal and 0.35 up.
                class_243 out = e.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1);
                out = out.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : out.method_1029();
                e.method_18800(out.field_1352 * 1.1, 0.35, out.field_1350 * 1.1);
                e.field_6037 = true;
            }
        }

        if (this.barrierTicks == 0) {
            releaseBarrier();
        }
    }

    /** The hold ends and the barrier bursts along a line ten blocks ahead of her. */
    private void releaseBarrier() {
        // Aim at the living target if there is one, otherwise along her facing.
        class_1309 target = this.method_5968();
        // Starts 0.4 above her feet and runs 10 blocks (radius 6 + 4) along the flattened,
        // normalised direction.
        class_243 start = this.method_19538().method_1031(0, 0.4, 0);
        class_243 dir = target != null && target.method_5805()
            ? target.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1)
            : this.method_5720().method_18805(1, 0, 1);
        dir = dir.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : dir.method_1029();
        class_243 end = start.method_1019(dir.method_1021(BARRIER_RADIUS + 4.0));

        this.triggerAnim("attack_controller", "attack");
        VfxNet.playBetween(this, "fubuki/ultimate", "burst", start, end);
        this.method_5783(class_3417.field_38830, 0.7f, 1.6f);

        // The box is padded beyond the line, so each enemy is projected onto dir. Those behind by
        // more than 0.5 or past 10.5 are dropped; an enemy 11 blocks ahead is inside the box but
        // skipped. Those whose perpendicular offset's method_37268 value exceeds 2.6 are also
        // dropped.
        class_238 box = new class_238(start, end).method_1009(1.6, 1.4, 1.6);
        for (class_1309 enemy : this.method_37908().method_8390(class_1309.class, box, this::canHitWithPsychicAttack)) {
            class_243 rel = enemy.method_19538().method_1020(start);
            double along = rel.method_1026(dir);
            if (along < -0.5 || along > BARRIER_RADIUS + 4.5) continue;
            if (rel.method_1020(dir.method_1021(along)).method_37268() > 2.6) continue;
            hurtPsychically(enemy, BARRIER_BURST_DAMAGE);
            enemy.method_18800(dir.field_1352 * 1.4, 0.45, dir.field_1350 * 1.4);
            enemy.field_6037 = true;
        }
    }

    /**
     * The reset applies only when she was the enemy's last attacker. This lets the 10-tick dome
     * pulses and a following burst each register. The damage source comes from
     * method_48923().method_48815 with her as both entries.
     */
    private void hurtPsychically(class_1309 enemy, float damage) {
        // Repeated hits from her skip the usual invulnerability window.
        if (enemy.method_6065() == this) {
            enemy.field_6008 = 0;
        }
        enemy.method_5643(this.method_48923().method_48815(this, this),
            WaifuTraining.fixedDamage(this, damage));
    }

    /** A solid model block at or just below the spot, so the debris looks like pulled ground; stone otherwise. */
    private class_2680 groundMaterial(class_3218 level, class_243 near) {
        // Sampling starts 0.2 below the point, then checks that block and the two beneath it, and
        // returns the first that is not empty, passes method_26234 and has the
        // class_2464.field_11458 render type. For example, y 64.0 samples blocks 63, 62 and 61. If
        // none qualifies, the default state of class_2246.field_10340 is returned.
        class_2338 pos = class_2338.method_49637(near.field_1352, near.field_1351 - 0.2, near.field_1350);
        for (int dy = 0; dy < 3; dy++) {
            class_2680 state = level.method_8320(pos.method_10087(dy));
            if (!state.method_26215() && state.method_26234(level, pos.method_10087(dy))
                    && state.method_26217() == class_2464.field_11458) {
                return state;
            }
        }
        return class_2246.field_10340.method_9564();
    }
}
