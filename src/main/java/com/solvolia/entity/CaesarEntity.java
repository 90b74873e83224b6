/*
 * Runs a tamed combat companion with three timed moves, chosen each tick from the cooldowns and
 * the squared distance to its target: a delayed normal hit, a counter-stance Special and a leaping
 * Ultimate slam. method_6007 counts down the cooldowns, advances any pending move on the server
 * through tickSkills, and then starts at most one new move, but only when none is pending. Each
 * move keeps its own tick counter, which is -1 when idle, and a target reference; tickSkills fires
 * effects on fixed ticks and then resets both. The method_5643 override absorbs incoming blows
 * only while the Special's guard window is open, and it sets the parried flag that tickSkills
 * reads for stronger counters.
 */
package com.solvolia.entity;

import net.minecraft.class_1282;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Caesar: disciplined technical duelist whose Special is a defensive
 * parry-riposte and whose Ultimate is a signature aerial slam.
 */
public class CaesarEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib per-instance animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Start values of 120 and 360 keep the Special and the Ultimate from firing in the first ticks
     * after creation, while the normal attack is ready at once.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /* Pending normal-attack impact. */
    private int attackTicks = -1;
    /**
     * Victim captured when the normal attack starts. tickSkills still checks that it is alive and
     * within 5 blocks before landing the hit, and clears it afterwards.
     */
    private class_1309 attackTarget;

    /* Counter-stance window of the Special. */
    private int specialTicks = -1;
    /**
     * Riposte target. The guard switches it to the first parried attacker if the original target
     * is null or dead.
     */
    private class_1309 specialTarget;
    /**
     * Set by the first blow absorbed in the guard window. It raises counter-bash damage from 8 to
     * 14, riposte damage from 15 to 24, and the riposte effect level from 2 to 3.
     */
    private boolean parried = false;

    /* Signature aerial slam of the Ultimate. */
    private int ultTicks = -1;
    /**
     * Set in method_6007 just before performUltimate. It aims the leap on tick 8 and is cleared on
     * tick 40.
     */
    private class_1309 ultTarget;

    public CaesarEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cCaesar"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a 5-tick transition, and the carried pose takes precedence over walking. Walk
        // playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.caesar.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.caesar.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The state handler returns STOP, so this controller plays only the clips fired through
        // triggerAnim.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.caesar.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.caesar.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.caesar.ultimate")));
        // A separate controller with no transition, so the parry clip can start at once while the
        // special clip keeps running on attack_controller.
        controllers.add(new AnimationController<>(this, "parry_controller", 0, state -> PlayState.STOP)
                .triggerableAnim("parry", RawAnimation.begin().thenPlay("animation.caesar.parry")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 120.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 7.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Movement goals; when goals compete, the lower priority number wins.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1569 instances qualify for this fourth target goal.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Skills resolve on the server only.
        if (!this.method_37908().field_9236) this.tickSkills();

        // The cooldowns and skill timers above keep running even without a target, so a move that
        // has already started still resolves.
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Only one move runs at a time: no new move starts while any of the three counters is 0 or
        // more.
        if (attackTicks >= 0 || specialTicks >= 0 || ultTicks >= 0) return;
        // Checks run in priority order against squared distances: the Ultimate within 8 blocks
        // (64), then the Special within 6 (36), then the normal attack within 4 (16). At 5 blocks
        // (25), only the Special or the Ultimate can fire.
        if (ultimateCooldown <= 0 && distSq <= 8.0D * 8.0D) {
            ultTarget = target;
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 6.0D * 6.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 4.0D * 4.0D) {
            performNormalAttack(target);
        }
    }

    /* ---- Action 1: normal attack ---- */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // The 22-tick cooldown outlasts the 3-tick wind-up in tickSkills, so the next swing cannot
        // start before this one lands.
        this.normalAttackCooldown = 22;
        this.attackTarget = target;
        this.attackTicks = 0;
    }

    /* ---- Action 2: Special (counter-stance) ----
     * 0-13 guarding -> 14 counter-bash -> 16 strike -> 17-23 recover.
     * A parried blow strengthens the counter. */
    private static final int ATTACK_HIT_TICK = 3, GUARD_END = 13, COUNTER_BASH = 14, COUNTER_SLASH = 16, SPECIAL_LENGTH = 24;
    /**
     * Counters start at 0 and are incremented before being compared, so method_5643 sees the guard
     * open from 0 through 13. The 260-tick cooldown starts counting down immediately.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        this.specialTarget = target;
        this.specialTicks = 0;
        this.parried = false;
        // Applies field_5907 at level 0 for 160 ticks to Caesar, and also to the owner when there
        // is one. A parry later upgrades Caesar's own effect to level 1.
        this.method_6092(new class_1293(class_1294.field_5907, 160, 0));
        if (this.method_35057() != null) {
            this.method_35057().method_6092(new class_1293(class_1294.field_5907, 160, 0));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14862.comp_349(), class_3419.field_15248, 1.0F, 0.8F);
    }

    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Falls back to normal damage in five cases: on the client, outside ticks 0 to 13 of the
        // Special, for sources without a class_1309 attacker, for blows from the owner, and for
        // sources tagged field_42242.
        if (this.method_37908().field_9236 || specialTicks < 0 || specialTicks > GUARD_END
                || !(source.method_5529() instanceof class_1309 attacker) || attacker == this.method_35057()
                || source.method_48789(class_8103.field_42242)) {
            return super.method_5643(source, amount);
        }
        // Only the first blow in a window triggers the parry clip, the sounds and the pushback.
        // Later blows in the same window are still soaked, but silently.
        if (!parried) {
            parried = true;
            this.triggerAnim("parry_controller", "parry");
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15150, class_3419.field_15248, 1.4F, 0.9F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.6F, 1.7F);
            // The knockback direction is given as the vector from the attacker to Caesar, the same
            // form the counter-bash uses on its victims.
            attacker.method_6005(0.8D, this.method_23317() - attacker.method_23317(), this.method_23321() - attacker.method_23321());
            // Keeps the original riposte target while it lives; otherwise the riposte redirects to
            // this attacker.
            if (specialTarget == null || !specialTarget.method_5805()) specialTarget = attacker;
        }
        return false; // riposte guard soaks the blow
    }

    private void tickSkills() {
        // Pre-increment: because attackTicks starts at 0, the hit lands on the third call, when
        // the counter reaches 1, 2 and then 3.
        if (attackTicks >= 0 && ++attackTicks >= ATTACK_HIT_TICK) {
            class_1309 t = attackTarget;
            // 25.0 is 5 blocks squared, one block more than the 4-block trigger range, so a target
            // that stepped back slightly is still hit. The swing sound plays either way.
            if (t != null && t.method_5805() && this.method_5858(t) <= 25.0D) {
                this.method_6121(t);
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0F, 1.2F);
            attackTicks = -1;
            attackTarget = null;
        }

        if (specialTicks >= 0) {
            specialTicks++;
            class_1309 target = specialTarget;
            // The bash center is the facing vector with its vertical part zeroed and scaled by
            // 1.5, added to Caesar's position. For example, facing along +X puts the center 1.5
            // blocks ahead.
            if (specialTicks == COUNTER_BASH) {
                // Counter-bash shockwave: a box just ahead of the faced direction.
                class_243 center = this.method_19538().method_1019(this.method_5720().method_18805(1.5D, 0.0D, 1.5D));
                // A zero-size box grown by 2 on every side gives a 4 by 4 by 4 cube around the
                // center, and canHarm decides who inside it is hit.
                for (class_1309 e : this.method_37908().method_8390(class_1309.class,
                        new class_238(center, center).method_1014(2.0D), this::canHarm)) {
                    e.method_5643(this.method_48923().method_48812(this), parried ? 14.0F : 8.0F);
                    e.method_6005(0.9D, this.method_23317() - e.method_23317(), this.method_23321() - e.method_23321());
                }
                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15150, class_3419.field_15248, 1.2F, 0.6F);
            } else if (specialTicks == COUNTER_SLASH) {
                // Riposte strike: heavy on a parried foe, lighter otherwise.
                if (target != null && target.method_5805() && this.method_5858(target) <= 6.0D * 6.0D) {
                    // Hits only if the target is alive and within 6 blocks (36), the Special's own
                    // trigger range. The victim also gets field_5909 for 100 ticks, at level 3
                    // after a parry and level 2 otherwise.
                    target.method_5643(this.method_48923().method_48812(this), parried ? 24.0F : 15.0F);
                    target.method_6092(new class_1293(class_1294.field_5909, 100, parried ? 3 : 2));
                }
                if (parried) {
                    this.method_6092(new class_1293(class_1294.field_5907, 160, 1));
                }
                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
            } else if (specialTicks >= SPECIAL_LENGTH) {
                // Ticks 17 to 23 are recovery. At tick 24 the move ends and its target is
                // released, which lets method_6007 pick a new move.
                specialTicks = -1;
                specialTarget = null;
            }
        }

        if (ultTicks >= 0) {
            ultTicks++;
            // Navigation is stopped on every tick of the Ultimate except the launch tick, so
            // pathing does not steer Caesar during the cast.
            if (ultTicks != 8) this.method_5942().method_6340();
            if (ultTicks == 8) {
                // Signature aerial slam: launch toward the target.
                class_243 toTarget = ultTarget != null && ultTarget.method_5805()
                        ? ultTarget.method_19538().method_1020(this.method_19538()) : this.method_5720();
                // Aims at the target's offset, or at the facing vector if the target is null or
                // dead, and keeps only the horizontal part.
                class_243 horizontal = new class_243(toTarget.field_1352, 0.0D, toTarget.field_1350);
                // Horizontal speed is 0.06 per block of distance, capped at 0.45: a target 5
                // blocks away gives 0.3, and one 10 blocks away gives 0.45. A squared length of
                // 1e-4 or less gives no horizontal push at all.
                horizontal = horizontal.method_1027() > 1.0E-4D
                        ? horizontal.method_1029().method_1021(Math.min(0.45D, horizontal.method_1033() * 0.06D))
                        : class_243.field_1353;
                // The upward component is a fixed 0.62 whatever the distance, and the slam itself
                // fires 15 ticks later, on tick 23.
                this.method_18800(horizontal.field_1352, 0.62D, horizontal.field_1350);
                this.field_6007 = true;
                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14999, class_3419.field_15248, 1.0F, 0.7F);
            } else if (ultTicks == 23) {
                this.slamUltimate();
            } else if (ultTicks >= ULT_LENGTH) {
                ultTicks = -1;
                ultTarget = null;
            }
        }
    }

    /* ---- Action 3: Ultimate (signature aerial slam) ---- */
    private static final int ULT_JUMP = 8, ULT_SLAM = 23, ULT_LENGTH = 40;
    private static final double ULT_RADIUS = 8.0D;

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // A 750-tick cooldown against a 40-tick sequence. ultTarget has to be set by the caller
        // beforehand, because this method does not take a target.
        this.ultimateCooldown = 750;
        this.ultTicks = 0;
    }

    private void slamUltimate() {
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            // Sends a translated message to an owning player, who also gets field_5907 at level 1
            // for 200 ticks.
            player.method_43496(class_2561.method_43471("message.solvolia.caesar.1"));
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }
        // The area is Caesar's own box grown by 8 on every side, so it reaches farther toward the
        // corners than straight out.
        class_238 area = this.method_5829().method_1014(ULT_RADIUS);
        for (class_1309 e : this.method_37908().method_8390(class_1309.class, area, this::canHarm)) {
            final class_1309 victim = e;
            // Deals a fixed 34 damage with no parry bonus, plus field_5911 at level 1 for 100
            // ticks, to everything canHarm accepts in the area.
            victim.method_5643(this.method_48923().method_48831(), 34.0F);
            victim.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.8F, 0.6F);
    }
}
