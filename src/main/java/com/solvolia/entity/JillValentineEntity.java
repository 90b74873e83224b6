/*
 * Defines a companion mob that spawns tamed and named, follows and defends its owner through
 * vanilla goals, and fights with three cooldown-gated abilities whose effects are handed to
 * KitEngine specs. On each movement tick, KitEngine.tick runs first and the three cooldown
 * counters drop by one. Then, if there is a live target and the mob is not sitting, it faces the
 * target and fires at most one ability, checked in the order ultimate, special, normal against
 * cooldown and squared distance. Each perform method triggers an animation on attack_controller,
 * resets its own cooldown, plays VFX, and passes a static spec to KitEngine.run.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_2561;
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
 * Jill Valentine.
 *
 * ──────────────────────────────────────────────────────
 * NORMAL ATTACK  : Kit shot, 7 DMG (20-tick CD)
 *
 * SPECIAL SKILL  : Kit area burst, 14 DMG, 3-block radius, 20-tick delay
 *                  (12-second cooldown)
 *
 * ULTIMATE       : 6 kit shots + owner buff
 *                  (36-second cooldown)
 * ──────────────────────────────────────────────────────
 */
public class JillValentineEntity extends AbstractWaifuEntity implements GeoEntity {

    // ── GeckoLib cache ────────────────────────────────────────────────
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Cooldowns (server ticks) ──────────────────────────────────────
    private int normalAttackCooldown = 0;       // 20 ticks = 1 s
    /**
     * The special counter starts at 120 rather than its full 240, so the first special can fire 6
     * s after spawn; later uses wait the full 12 s.
     */
    private int specialSkillCooldown = 120;     // 240 ticks = 12 s — delayed start
    /**
     * Likewise, the first ultimate is ready after 360 ticks (18 s), half the 720-tick cooldown
     * that each use sets.
     */
    private int ultimateCooldown     = 360;     // 720 ticks = 36 s — delayed start

    // ─────────────────────────────────────────────────────────────────
    public JillValentineEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false); // spawns already tamed
        // The § prefix is a legacy formatting code that colours the literal name; the next call
        // keeps that name visible above the mob.
        this.method_5665(class_2561.method_43470("§9Jill Valentine"));
        this.method_5880(true);
    }

    // =================================================================
    //  GeckoLib Registration
    // =================================================================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first, so the carried pose overrides walk and idle even while
        // the mob is moving. The 5 is the transition length in ticks, and WaifuGeoWalk::cadence
        // sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.jill_valentine.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.jill_valentine.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returning STOP means this controller plays nothing on its own and only runs animations
        // started with triggerAnim. The names registered below must match the strings the perform
        // methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",       WORK_ANIM)
                .triggerableAnim("attack",     RawAnimation.begin().thenPlay("animation.jill_valentine.attack"))
                .triggerableAnim("special",    RawAnimation.begin().thenPlay("animation.jill_valentine.special"))
                .triggerableAnim("ultimate",   RawAnimation.begin().thenPlay("animation.jill_valentine.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // =================================================================
    //  Attributes
    // =================================================================
    public static class_5132.class_5133 createAttributes() {
        // The five base values are max health 110, movement speed 0.36, attack damage 9, armor 5
        // and follow range 32.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716,      110.0)
                .method_26868(class_5134.field_23719,   0.36)
                .method_26868(class_5134.field_23721,    9.0)
                .method_26868(class_5134.field_23724,            5.0)
                .method_26868(class_5134.field_23717,    32.0);
    }

    // =================================================================
    //  Goals
    // =================================================================
    @Override
    protected void method_5959() {
        // Lower numbers win when goals share control flags. Swimming and sitting outrank following
        // the owner. Following starts beyond 6 blocks at 1.35 speed and stops within 2, and
        // wandering and looking come after that.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Targets come first from whoever attacks the owner, then from whoever the owner attacks,
        // then from whoever hurt this mob.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Monsters are taken as targets only as a fallback. The 10 is the random reciprocal chance
        // for the search each tick, and the flags require line of sight but not a reachable path.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    // =================================================================
    //  Tick
    // =================================================================
    @Override
    public void method_6007() {
        super.method_6007();
        // Runs before the cooldowns tick and before the attack choice, so any kit work already in
        // progress advances before a new KitEngine.run can start this tick.
        KitEngine.tick(this);

        // The counters tick down whether or not there is a target, so abilities recover while the
        // mob is idle or sitting.
        if(normalAttackCooldown > 0) normalAttackCooldown--;
        if(specialSkillCooldown > 0) specialSkillCooldown--;
        if(ultimateCooldown     > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();

        // A dead or missing target, or a sitting mob, skips the attack choice altogether; only the
        // cooldowns above still advance.
        if(target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);

            // The mob turns to the target before attacking, at up to 30 degrees per tick on each
            // axis.
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Priority 1: Ultimate when enemy within 20 blocks
            if(ultimateCooldown <= 0 && distSq <= 400.0) {
                performUltimate();
            }
            // Priority 2: Special when enemy within 7 blocks
            else if(specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            }
            // Priority 3: Normal shot within 20 blocks
            else if(normalAttackCooldown <= 0 && distSq <= 400.0) {
                performNormalAttack(target);
            }
        }
    }

    // =================================================================
    //  Attack Implementations (kit engine)
    // =================================================================
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
            com.solvolia.entity.kit.KitEngine.spec().shot(7f);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
            com.solvolia.entity.kit.KitEngine.spec().areaT(3.0).dmg(14f).delay(20);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
            com.solvolia.entity.kit.KitEngine.ultimate(JillValentineEntity.class)
                    .shots(6, 7f, 5, 0.0)
                    .owner(com.solvolia.entity.kit.KitEngine.ABS,2,300);

    /**
     * NORMAL ATTACK — runs the KIT_N shot spec on the target.
     * CD: 20 ticks (1 second).
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");

        // Resetting to 20 gives one shot per second. The decrement in the tick loop reaches 0
        // again 20 ticks later.
        this.normalAttackCooldown = 20;
        VfxNet.play(this, "jill_valentine/normal");

        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    /**
     * SPECIAL SKILL — runs the KIT_E area spec on the target (12s CD).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // This notification runs before the cooldown reset and the kit run, on every use of the
        // special.
        notifySpecialUsed();

        this.specialSkillCooldown = 240;
        VfxNet.play(this, "jill_valentine/special");

        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /**
     * ULTIMATE — messages the owner and runs the KIT_U spec (36s CD).
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // The extra true argument sets this voice call apart from the normal and special ones,
        // which pass only "attack".
        playVoice("attack", true);
        notifyUltimateUsed();

        this.ultimateCooldown = 720;

        // The owner message goes only to a player owner. With no owner, or an owner that is not a
        // player, the message is skipped and the kit spec still runs.
        if(this.method_35057() instanceof class_1657 owner) {
            owner.method_43496(class_2561.method_43471("message.solvolia.jill_valentine.1"));
        }

        VfxNet.play(this, "jill_valentine/ultimate");

        // Re-reads the current target instead of taking a parameter. It is the same target that
        // the tick loop just found to be non-null and alive.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
