/*
 * Runs a three-skill combat loop: each tick it picks the strongest ready skill whose range covers
 * the current target, starts its animation at once and resolves the damage a fixed number of ticks
 * later. The perform methods only arm a timer and store pendingTarget; tickPendingHits counts
 * those timers and calls the matching hit method. While any timer is armed, method_6007 returns
 * early on ticks where field_9236 is false, so cooldowns freeze and no second cast can start.
 * Normal hits and the ultimate queue one extra hit through pendingFollowUp, which resolves in the
 * main tick once no timer is armed.
 */
package com.solvolia.entity;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AkitaNeruEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Per-instance GeckoLib animation state, handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns in ticks, lowered in method_6007 only on ticks not locked by a pending cast; the
     * nonzero start values keep the special and ultimate unavailable for the first 90 and 320
     * counted ticks after spawn.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 90;
    private int ultimateCooldown = 320;

    // --- timed cast delays -----------------------------------------------
    private static final int ATTACK_HIT_DELAY = 4;
    /**
     * With the early return in method_6007, the special's damage lands on the tenth tick after the
     * cast, and cooldown counting resumes on that same tick.
     */
    private static final int SPECIAL_HIT_DELAY = 10;
    /**
     * The ultimate counter starts at 1 and hits when it reaches this value plus one, 32 ticks
     * after the cast; ULTIMATE_LENGTH ends the lock once the counter passes 60, 60 ticks after the
     * cast.
     */
    private static final int ULTIMATE_HIT_DELAY = 32;
    private static final int ULTIMATE_LENGTH = 60;
    /**
     * Armed countdowns, where zero means idle. Only one is armed at a time, because a new cast is
     * chosen only after tickPendingHits reports nothing pending.
     */
    private int attackHitTicks = 0;
    private int specialHitTicks = 0;
    private int ultimateTicks = 0;
    /**
     * Shared by all three casts, so it holds whichever target the current cast aimed at; it is
     * cleared only when the ultimate lock ends and is otherwise overwritten by the next cast.
     */
    @Nullable private net.minecraft.class_1309 pendingTarget = null;
    /**
     * Queued extra hit and its countdown, set by hitNormalAttack and hitUltimate; null means
     * nothing is queued, and a later queue replaces an earlier one.
     */
    private net.minecraft.class_1309 pendingFollowUp;
    private int followUpTicks;

    public AkitaNeruEntity(net.minecraft.class_1299<? extends net.minecraft.class_1321> entityType,
            net.minecraft.class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(net.minecraft.class_2561.method_43470("§6Akita Neru"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(software.bernie.geckolib.animation.AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 5. The carried state outranks walking and walking outranks idle;
        // playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new software.bernie.geckolib.animation.AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(
                    software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.akita_neru.walk"));
            return state.setAndContinue(
                    software.bernie.geckolib.animation.RawAnimation.begin().thenLoop("animation.akita_neru.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Its default state returns STOP, so this controller plays only what triggerAnim names;
        // the keys registered here must match the strings the perform methods pass to triggerAnim.
        controllers.add(new software.bernie.geckolib.animation.AnimationController<>(this, "attack_controller", 2,
                state -> software.bernie.geckolib.animation.PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.akita_neru.attack"))
                .triggerableAnim("special", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.akita_neru.special"))
                .triggerableAnim("ultimate", software.bernie.geckolib.animation.RawAnimation.begin()
                        .thenPlay("animation.akita_neru.ultimate")));
    }

    @Override
    public software.bernie.geckolib.animatable.instance.AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Every spawned instance of this type starts from these five fixed values on top of
     * method_26828.
     */
    public static net.minecraft.class_5132.class_5133 createAttributes() {
        return net.minecraft.class_1308.method_26828()
                .method_26868(net.minecraft.class_5134.field_23716, 88.0D)
                .method_26868(net.minecraft.class_5134.field_23719, 0.38D)
                .method_26868(net.minecraft.class_5134.field_23721, 8.0D)
                .method_26868(net.minecraft.class_5134.field_23724, 5.0D)
                .method_26868(net.minecraft.class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Priorities run 1 to 6 in field_6201 and 1 to 4 in field_6185; the last target entry
        // accepts only class_1308 instances that are also class_1569.
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.5D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.05D));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this,
                net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));

        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        this.field_6185.method_6277(4, new net.minecraft.class_1400<net.minecraft.class_1308>(this,
                net.minecraft.class_1308.class, 10, true, false,
                entity -> entity instanceof net.minecraft.class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // On the tick a timer runs out, tickPendingHits fires the hit and then returns false, so
        // that hit, the cooldown decrement and a new skill pick can all happen in the same tick.
        if (!this.method_37908().field_9236 && tickPendingHits()) return;
        // Singing freezes cooldowns, the follow-up and skill selection, but only after any pending
        // hits have been advanced.
        if (isSinging()) return;
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // delayed follow-up damage after a cast connects
        if (pendingFollowUp != null) {
            // followUpTicks starts at 6 and drops by one here, so the follow-up resolves when it
            // reaches zero. It is dropped if the target is gone or beyond 4 blocks (16 squared);
            // otherwise it hits once. A follow-up queued by the ultimate waits here until the
            // ultimate's lock ends.
            if (!pendingFollowUp.method_5805()
                    || this.method_5858(pendingFollowUp) > 16.0D) {
                pendingFollowUp = null;
            } else if (--followUpTicks <= 0) {
                // Replays the normal attack animation and calls method_6121 on the target, then
                // clears the queue so the follow-up fires once.
                triggerAnim("attack_controller", "attack");
                this.method_6121(pendingFollowUp);
                if (this.method_37908() instanceof net.minecraft.class_3218 sl) {
                    sl.method_14199(net.minecraft.class_2398.field_11205,
                            pendingFollowUp.method_23317(), pendingFollowUp.method_23318() + 1.0,
                            pendingFollowUp.method_23321(), 6, 0.25D, 0.35D, 0.25D, 0.4D);
                }
                this.method_37908().method_8396(null, this.method_24515(),
                        net.minecraft.class_3417.field_14706,
                        net.minecraft.class_3419.field_15248, 0.7F, 1.7F);
                pendingFollowUp = null;
            }
        }

        net.minecraft.class_1309 target = this.method_5968();
        // The follow-up above has already run by this point; only skill selection is skipped when
        // there is no target, when method_5805 is false for it, or when method_24345 is true.
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        // priority: ultimate > special > normal
        if (ultimateCooldown <= 0 && distSq <= 49.0D) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 25.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    /**
     * Returns whether any timer is still armed after this tick's step, and that result is what
     * locks method_6007. The attack and special timers count down to zero, while the ultimate
     * counts up from 1.
     */
    private boolean tickPendingHits() {
        if (attackHitTicks > 0 && --attackHitTicks == 0) hitNormalAttack();
        if (specialHitTicks > 0 && --specialHitTicks == 0) hitSpecialSkill();
        if (ultimateTicks > 0) {
            // Counting up from the 1 set at cast, the value reaches 33 after 32 ticks, and the
            // lock ends when it passes 60.
            ultimateTicks++;
            // Repeated on every tick of the lock, together with facing pendingTarget, rather than
            // done once at cast.
            this.method_5942().method_6340();
            if (pendingTarget != null && pendingTarget.method_5805()) {
                this.method_5988().method_6226(pendingTarget, 30.0F, 30.0F);
            }
            if (ultimateTicks == ULTIMATE_HIT_DELAY + 1) hitUltimate();
            if (ultimateTicks > ULTIMATE_LENGTH) {
                // Clearing pendingTarget here drops the ultimate's target, but a follow-up queued
                // at the hit keeps its own reference in pendingFollowUp.
                ultimateTicks = 0;
                pendingTarget = null;
            }
        }
        return attackHitTicks > 0 || specialHitTicks > 0 || ultimateTicks > 0;
    }

    /** The pending target, or null if it died, despawned, left this level or moved out of reach. */
    @Nullable
    private net.minecraft.class_1309 livePendingTarget(double range) {
        net.minecraft.class_1309 target = pendingTarget;
        // The range is squared before comparing, so 5.0 allows 25. The hit radii are 5, 8 and 7
        // against cast radii of 4, 5 and 7, leaving slack for a target that steps back during the
        // wind-up.
        if (target == null || !target.method_5805()
                || target.method_37908() != this.method_37908()
                || this.method_5858(target) > range * range) {
            return null;
        }
        return target;
    }

    private void performNormalAttack(net.minecraft.class_1309 target) {
        // animation fires immediately; damage lands after a short delay
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // Counting pauses while attackHitTicks is armed: the cooldown first drops on the hit tick,
        // four ticks after the cast, so the next normal cast is at least 29 ticks later.
        normalAttackCooldown = 26;
        pendingTarget = target;
        attackHitTicks = ATTACK_HIT_DELAY;
    }

    private void hitNormalAttack() {
        // Damage, the follow-up queue and particles apply only to a target still live within 5
        // blocks; the sound below plays either way.
        net.minecraft.class_1309 target = livePendingTarget(5.0D);
        if (target != null) {
            this.method_6121(target);
            // Queues the extra hit that method_6007 checks each tick, overwriting any follow-up
            // already queued.
            pendingFollowUp = target;
            followUpTicks = 6;
            if (this.method_37908() instanceof net.minecraft.class_3218 sl) {
                sl.method_14199(net.minecraft.class_2398.field_11208, target.method_23317(),
                        target.method_23318() + 1.0, target.method_23321(), 8, 0.3D, 0.4D, 0.3D, 0.3D);
            }
        }
        this.method_37908().method_8396(null, this.method_24515(),
                net.minecraft.class_3417.field_14999, net.minecraft.class_3419.field_15248, 0.8F, 1.6F);
    }

    private void performSpecialSkill(net.minecraft.class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // The cooldown is frozen for the 10-tick delay, so the next special comes at least 189
        // ticks after this one.
        specialSkillCooldown = 180;
        pendingTarget = target;
        specialHitTicks = SPECIAL_HIT_DELAY;
    }

    private void hitSpecialSkill() {
        // Only the target's damage, effect and particles depend on a live target within 8 blocks;
        // the owner and self buffs, the particles and the sound below always apply.
        net.minecraft.class_1309 target = livePendingTarget(8.0D);
        if (target != null) {
            // A flat 14.0 through method_5643, unlike the method_6121 call used by the normal hit.
            target.method_5643(this.method_48923().method_48812(this), 14.0F);
            target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5911, 120, 0));
            if (this.method_37908() instanceof net.minecraft.class_3218 sl) {
                sl.method_14199(net.minecraft.class_2398.field_22246, target.method_23317(),
                        target.method_23318() + 1.0, target.method_23321(), 14, 0.4D, 0.5D, 0.4D, 0.1D);
            }
        }
        // buffs for the owner and self
        net.minecraft.class_1309 owner = this.method_35057();
        // The owner buffs need an owner for which method_5805 holds; the self buff after this
        // block has no such condition.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 200, 1));
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, 100, 0));
        }
        this.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 200, 1));
        if (this.method_37908() instanceof net.minecraft.class_3218 sl) {
            sl.method_14199(net.minecraft.class_2398.field_11227, this.method_23317(),
                    this.method_23318() + 1.0, this.method_23321(), 6, 0.4D, 0.3D, 0.4D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                net.minecraft.class_3417.field_14706, net.minecraft.class_3419.field_15248, 1.0F, 1.5F);
    }

    private void performUltimate(net.minecraft.class_1309 target) {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        // The cooldown is frozen during the 60-tick lock and first drops when it ends, so
        // ultimates are at least 679 ticks apart.
        ultimateCooldown = 620;
        pendingTarget = target;
        // Setting 1 instead of zero arms the counting-up timer in tickPendingHits.
        ultimateTicks = 1;
    }

    private void hitUltimate() {
        net.minecraft.class_1309 owner = this.method_35057();
        // The message goes only to an owner that is a class_1657, while the buffs below need any
        // owner for which method_5805 holds.
        if (owner instanceof net.minecraft.class_1657 p) {
            p.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.akita_neru.1"));
        }
        if (owner != null && owner.method_5805()) {
            // owner buffs
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 320, 2));
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5910, 320, 1));
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5907, 200, 1));
        }
        this.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 320, 2));
        // area damage around self
        net.minecraft.class_238 area = this.method_5829().method_1014(7.0D);
        java.util.List<net.minecraft.class_1309> enemies = this.method_37908()
                .method_8390(net.minecraft.class_1309.class, area, this::canHarm);
        for (net.minecraft.class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48812(this), 18.0F);
            e.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5901, 120, 1));
        }
        // queue a follow-up hit on the main target
        net.minecraft.class_1309 target = livePendingTarget(7.0D);
        if (target != null) {
            pendingFollowUp = target;
            followUpTicks = 6;
        }
        if (this.method_37908() instanceof net.minecraft.class_3218 sl) {
            sl.method_14199(net.minecraft.class_2398.field_11208, this.method_23317(),
                    this.method_23318() + 1.1D, this.method_23321(), 40, 0.9D, 0.8D, 0.9D, 0.5D);
            sl.method_14199(net.minecraft.class_2398.field_11227, this.method_23317(),
                    this.method_23318() + 1.0D, this.method_23321(), 20, 0.8D, 0.4D, 0.8D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                net.minecraft.class_3417.field_15016, net.minecraft.class_3419.field_15248, 1.2F, 1.6F);
    }
}
