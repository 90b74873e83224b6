/*
 * Drives a GeckoLib-animated companion entity that fights by picking one of three attack kinds
 * from cooldowns and range, then plays each one as a timed sequence of ticks. method_6007 counts
 * down the three cooldowns and cancels any running attack when its guard conditions fail.
 * Otherwise it either advances the running attack or starts a new one, trying ultimate, then spin,
 * then the basic chain. startAttack fills activeAttack, attackTarget and attackTick, tickAttack
 * reads them to land hits on fixed ticks, and finishAttack clears them. Every damage path rechecks
 * the victim through canHit at the moment of impact.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;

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
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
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

public class YidhariEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Ranges are in blocks, and canHit compares them squared against method_5858, so 3.25 becomes
     * 10.5625.
     */
    private static final double MELEE_RANGE = 3.25;
    private static final double SPIN_RANGE = 3.5;
    private static final double ULTIMATE_RANGE = 8.0;
    private static final String ATTACK_CONTROLLER = "attack_controller";

    /**
     * clip is both the triggerable animation key and the suffix of the animation path. duration is
     * how many ticks the attack occupies, and impact is the tick on which its single hit lands
     * (for SPIN, its last and heaviest hit).
     */
    private enum Attack {
        SWEEP("attack", 12, 6),
        BACKSWING("attack_back", 13, 6),
        CRUSH("attack_crush", 17, 9),
        SPIN("special", 53, 42),
        ULTIMATE("ultimate", 45, 25);

        final String clip;
        final int duration;
        final int impact;

        Attack(String clip, int duration, int impact) {
            this.clip = clip;
            this.duration = duration;
            this.impact = impact;
        }
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown;
    /**
     * Nonzero starting values mean spin and ultimate are unavailable for the first 120 and 360
     * counted calls after creation.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Null means idle; while it is set, method_6007 starts no new attack.
     */
    private Attack activeAttack;
    /**
     * The basic combo cycles SWEEP, BACKSWING, CRUSH, and is reset to SWEEP whenever there is no
     * valid target or fighting is blocked.
     */
    private Attack nextBasic = Attack.SWEEP;
    private class_1309 attackTarget;
    private int attackTick;
    /**
     * Fixed when a spin starts; spinHealed limits the spin's self-heal to once per spin.
     */
    private boolean empoweredSpin;
    private boolean spinHealed;

    public YidhariEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("§bYidhari Murphy"));
        method_5880(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);

            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yidhari.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yidhari.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default state is STOP, so this controller plays only triggered clips. Each clip is
        // registered under its own name so triggerAnim and stopTriggeredAnim can address it by
        // Attack.clip.
        AnimationController<YidhariEntity> attacks = new AnimationController<>(this, ATTACK_CONTROLLER, 2, state -> PlayState.STOP);
        attacks.triggerableAnim("work", WORK_ANIM);
        for (Attack attack : Attack.values()) {
            attacks.triggerableAnim(attack.clip, RawAnimation.begin().thenPlay("animation.yidhari." + attack.clip));
        }
        controllers.add(attacks);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));
        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // When field_9236 is true nothing below runs, so cooldowns and attack state advance only
        // on the other side.
        if (method_37908().field_9236) return;
        // Cooldowns tick before any early return, so they keep recovering during attacks and while
        // fighting is blocked.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Cancelling stops the clip and clears the attack, but leaves attackTick and the spin
        // flags; those are reset when the next attack starts.
        if (!method_5805() || !canFight() || method_24345() || isCarried()) {
            if (activeAttack != null) {
                stopTriggeredAnim(ATTACK_CONTROLLER, activeAttack.clip);
                finishAttack();
            }
            nextBasic = Attack.SWEEP;
            return;
        }
        if (activeAttack != null) {
            method_5942().method_6340();
            // attackTick is incremented first, so tickAttack first sees 1. SWEEP (duration 12)
            // ends when attackTick reaches 14, well after its impact on tick 6. The ending tick
            // itself skips tickAttack.
            if (++attackTick >= activeAttack.duration + 2) finishAttack();
            else tickAttack();
            return;
        }

        class_1309 target = method_5968();
        // An invalid target also restarts the combo from SWEEP.
        if (target == null || !target.method_5805() || !KitEngine.isFoe(this, target)) {
            nextBasic = Attack.SWEEP;
            return;
        }
        // Ultimate is checked first with the widest range, so a foe in melee range with every
        // cooldown ready receives the ultimate. Its 800 cooldown counts from the start and
        // includes the 45-tick clip.
        if (ultimateCooldown == 0 && canHit(target, ULTIMATE_RANGE)) {
            ultimateCooldown = 800;
            startAttack(Attack.ULTIMATE, target);
            notifyUltimateUsed();
            playAttackSound(class_3417.field_26980, 0.9f);
            return;
        }

        if (specialSkillCooldown == 0 && canHit(target, SPIN_RANGE)) {
            specialSkillCooldown = 250;
            // With 110 maximum health, 55 or less makes the spin empowered.
            empoweredSpin = method_6032() <= method_6063() * 0.5f;
            spinHealed = false;
            startAttack(Attack.SPIN, target);
            notifySpecialUsed();
            playAttackSound(class_3417.field_26980, 1.35f);
            return;
        }

        if (normalAttackCooldown == 0 && canHit(target, MELEE_RANGE)) {
            // The 22 counts down during the attack itself. After CRUSH ends at attackTick 19, the
            // next basic swing can start 3 calls later.
            normalAttackCooldown = 22;
            Attack current = nextBasic;
            startAttack(current, target);
            nextBasic = switch (current) {
                case SWEEP -> Attack.BACKSWING;
                case BACKSWING -> Attack.CRUSH;
                default -> Attack.SWEEP;
            };
            return;
        }

        // This moves toward the target whenever the melee canHit fails, including the method_6369
        // check, not only when it is too far away. In range but on cooldown, the entity stands
        // still.
        if (!canHit(target, MELEE_RANGE)) {
            method_5942().method_6335(target, 1.15);
        }
    }

    private void startAttack(Attack attack, class_1309 target) {
        activeAttack = attack;
        attackTarget = target;
        attackTick = 0;
        method_5942().method_6340();
        // Turn to face the target before the swing starts
        float yaw = (float) Math.toDegrees(Math.atan2(method_23317() - target.method_23317(), target.method_23321() - method_23321()));
        // For a target 5 blocks toward +x and level in z, atan2(-5, 0) gives -90 degrees. The same
        // yaw goes to all three setters so body and head agree.
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
        triggerAnim(ATTACK_CONTROLLER, attack.clip);
    }

    /**
     * attackTick is left as is; startAttack zeroes it.
     */
    private void finishAttack() {
        activeAttack = null;
        attackTarget = null;
    }

    /**
     * Distance is compared squared, so SPIN's 3.5 becomes 12.25. The foe check is repeated here
     * because a target may stop being a foe mid-attack.
     */
    private boolean canHit(class_1309 target, double range) {
        return target.method_5805() && !target.method_31481() && target.method_37908() == method_37908()
                && method_5858(target) <= range * range && KitEngine.isFoe(this, target)
                && method_5985().method_6369(target);
    }

    private void tickAttack() {
        if (activeAttack == Attack.SPIN) {
            // Spin hits three times: 5 damage on ticks 19 and 30, then 8 on impact tick 42. The
            // whole spin ends at tick 55.
            if (attackTick == 19 || attackTick == 30) {
                hitWithSpin(5.0f, class_3417.field_14706, 1.05f);
            } else if (attackTick == activeAttack.impact) {
                hitWithSpin(8.0f, class_3417.field_15081, 0.8f);
            }
            return;
        }
        // Every non-spin attack acts only on its impact tick.
        if (attackTick != activeAttack.impact) return;
        if (activeAttack == Attack.ULTIMATE) {
            strikeUltimate();
            return;
        }
        playAttackSound(class_3417.field_14706, activeAttack == Attack.CRUSH ? 0.75f : 1.1f);
        // The swing sound always plays, but the hit lands only if the target is still within 3.25
        // blocks at impact.
        if (canHit(attackTarget, MELEE_RANGE)) method_6121(attackTarget);
    }

    private void hitWithSpin(float damage, class_3414 sound, float pitch) {
        playAttackSound(sound, pitch);
        // Empowered spins deal 6.25 and 10 instead of 5 and 8.
        float amount = empoweredSpin ? damage * 1.25f : damage;
        // The box is expanded by SPIN_RANGE, then canHit trims it to a sphere. Every foe inside is
        // hit, not only attackTarget.
        for (class_1309 enemy : method_37908().method_8390(class_1309.class,
                method_5829().method_1014(SPIN_RANGE), target -> canHit(target, SPIN_RANGE))) {
            // The effect and the heal apply only when method_5643 returns true. The 4-point heal
            // happens on the first such hit of an empowered spin.
            if (enemy.method_5643(method_48923().method_48812(this), amount)) {
                enemy.method_6092(new class_1293(class_1294.field_5909, 60, 1));
                if (empoweredSpin && !spinHealed) {
                    method_6025(4.0f);
                    spinHealed = true;
                }
            }
        }
    }

    private void strikeUltimate() {
        class_1309 owner = method_35057();
        // Only an owner that is a class_1657 gets the line and the effect.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43470("§bYidhari Murphy §o\"I think I've found it... the hope of someone who will willingly respond to me.\""));
            owner.method_6092(new class_1293(class_1294.field_5924, 300, 1));
        }
        // Box first, then canHit narrows it to foes within 8 blocks, each taking 40 damage.
        class_238 area = method_5829().method_1014(ULTIMATE_RANGE);
        for (class_1309 enemy : method_37908().method_8390(class_1309.class, area, target -> canHit(target, ULTIMATE_RANGE))) {
            enemy.method_5643(method_48923().method_48815(this, this), 40.0f);
        }
        playAttackSound(class_3417.field_15152.comp_349(), 0.8f);
        playAttackSound(class_3417.field_15081, 0.75f);
    }

    private void playAttackSound(class_3414 sound, float pitch) {
        // Plays from this entity with a null first argument, fixed volume 1.0 and category
        // field_15254. Only the pitch varies per call.
        method_37908().method_43129(null, this, sound, class_3419.field_15254, 1.0f, pitch);
    }
}
