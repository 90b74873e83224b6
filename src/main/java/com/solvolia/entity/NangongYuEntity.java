/*
 * Defines a tamed companion mob whose combat runs from its per-tick movement update. Once a live
 * target is set and method_24345 is false, the mob faces the target and starts at most one of
 * three attacks, chosen by cooldown and squared distance. Each attack triggers a named animation
 * at once, but its damage lands later, after a fixed number of ticks counted down in the impact
 * fields on the server. While any countdown runs, the update returns early, so on the server
 * cooldowns pause and no new attack can start. The normal and special hits read the target stored
 * in pendingTarget when they began.
 */
package com.solvolia.entity;

import java.util.List;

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
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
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
 * GeckoLib drives its model through the instance cache and the two controllers registered below.
 */
public class NangongYuEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per instance, returned by getAnimatableInstanceCache so GeckoLib keeps this
     * entity's animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are in ticks and drop by one per update. At 20 ticks per second, the starting 120
     * and 360 hold back the special for 6 seconds and the ultimate for 18 seconds after
     * construction. The normal attack is ready at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    // Impact delay: animation frame -> hit frame (ticks after trigger)
    private static final int NORMAL_IMPACT_TICKS = 5;
    /**
     * Counted from the tick the special is triggered, so its area damage lands about 0.9 seconds
     * after the animation starts.
     */
    private static final int SPECIAL_IMPACT_TICKS = 18;
    /**
     * 35 ticks, about 1.75 seconds between the ultimate's cast sound and its strike.
     */
    private static final int ULTIMATE_IMPACT_TICKS = 35;

    /**
     * A value of 0 means no hit is pending. A value above 0 drops by one each server tick, and the
     * matching hit method fires on the tick it reaches 0.
     */
    private int normalImpact = 0;
    private int specialImpact = 0;
    private int ultimateImpact = 0;
    /**
     * Set when the normal or special starts and read when its hit lands. It is never cleared, so
     * it keeps the last stored target; the ultimate neither sets nor reads it.
     */
    private class_1309 pendingTarget = null;

    public NangongYuEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // Starts already tamed. The § prefix is a Minecraft formatting code that colours the name,
        // and the name is kept visible.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§3Nangong"));
        this.method_5880(true);
    }

    // ====================================================================
    // ANIMATIONS
    // ====================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops with a 5-tick blend: the carried pose overrides walking, and walking overrides
        // idle. WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nangong_yu.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nangong_yu.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always stops, so this controller plays only animations started through
        // triggerAnim. The names here must match the strings the attack methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nangong_yu.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nangong_yu.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nangong_yu.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ====================================================================
    // ATTRIBUTES
    // ====================================================================

    public static class_5132.class_5133 createAttributes() {
        // Base values on top of the default mob set: 112 max health, 0.32 movement speed, 9 attack
        // damage, 5 armor and a 32-block follow range.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 112.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ====================================================================
    // AI GOALS
    // ====================================================================

    @Override
    protected void method_5959() {
        // Lower numbers win when goals compete. Following the owner at 1.35 speed begins beyond 6
        // blocks and stops within 2.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Targets come first from whoever attacks the owner, then from whatever the owner attacks,
        // then from whoever hurts this mob. Only after those does it seek a mob on its own, and
        // that goal accepts only class_1569 instances.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    /**
     * A class_1569 or the current target counts as a foe. This keeps the special and ultimate off
     * any other entity unless it is the one being fought.
     */
    private boolean isFoe(class_1309 e) {
        return e instanceof class_1569 || e == method_5968();
    }

    // ====================================================================
    // COMBAT LOGIC
    // ====================================================================

    @Override
    public void method_6007() {
        super.method_6007();

        // On the server, a pending hit takes the whole update. Each attack sets one countdown and
        // can start only when all are 0, so at most one countdown is non-zero there.
        if (!method_37908().field_9236 && (normalImpact > 0 || specialImpact > 0 || ultimateImpact > 0)) {
            // Pre-decrement, then compare: a countdown set to 5 counts 4, 3, 2, 1, 0 and fires its
            // hit on the fifth update after the attack began.
            if (normalImpact > 0 && --normalImpact == 0) normalHit();
            if (specialImpact > 0 && --specialImpact == 0) specialHit();
            if (ultimateImpact > 0 && --ultimateImpact == 0) ultimateHit();
            return;
        }

        // These run only when no hit is pending, so cooldowns resume after the wind-up. A normal
        // attack sets 22, then waits 5 ticks for its hit, so normals start at most every 27 ticks.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // A missing or dead target, or method_24345 returning true, skips attacking; the cooldowns
        // above still tick.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = method_5858(target);
            method_5988().method_6226(target, 30.0F, 30.0F);

            // Checks run from strongest to weakest, so when several are ready the ultimate wins.
            // The limits are squared distances: 64 is 8 blocks, 36 is 6 and 16 is 4. At 5 blocks
            // (25) with all three ready, the ultimate fires.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // ----------------- ATTACKS -----------------

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22;
        pendingTarget = target;
        normalImpact = NORMAL_IMPACT_TICKS;
    }

    private void normalHit() {
        class_1309 target = pendingTarget;
        // The stored target is rechecked when the hit lands. If it died or moved beyond 5 blocks
        // (25 squared) during the wind-up, the hit deals nothing and plays no effects. The 5-block
        // limit is one block wider than the 4-block start range.
        if (target == null || !target.method_5805() || method_5858(target) > 25.0) return;
        this.method_6121(target);
        // Particle spawning needs class_3218, so the pattern match guards it.
        if (method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        // The null first argument leaves no player excluded from hearing the sound.
        method_37908().method_8396(null, method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        pendingTarget = target;
        specialImpact = SPECIAL_IMPACT_TICKS;
        // This cue plays at cast time, apart from the two impact sounds in specialHit.
        method_37908().method_8396(null, method_24515(), class_3417.field_43154, class_3419.field_15248, 1.0F, 1.4F);
    }

    private void specialHit() {
        // The box is centred on this mob, grown 3.5 blocks on every side. The stored target is hit
        // only if it is still inside the box when the strike lands.
        class_238 area = this.method_5829().method_1014(3.5D);
        for (class_1309 e : method_37908().method_8390(class_1309.class, area, e1 -> e1 != this && e1.method_5805() && isFoe(e1))) {
            // The stored target takes 15 damage and every other foe 9, all credited to this mob.
            // Each one also gets a status effect for 100 ticks at amplifier 2.
            e.method_5643(method_48923().method_48812(this), e == pendingTarget ? 15.0F : 9.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        method_37908().method_8396(null, method_24515(), class_3417.field_26942, class_3419.field_15248, 1.2F, 1.1F);
        method_37908().method_8396(null, method_24515(), class_3417.field_19167, class_3419.field_15248, 0.6F, 1.8F);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        // 750 ticks, 37.5 seconds.
        ultimateCooldown = 750;
        ultimateImpact = ULTIMATE_IMPACT_TICKS;
        // Casting sound on cast.
        method_37908().method_8396(null, method_24515(), class_3417.field_14703, class_3419.field_15248, 1.0F, 1.6F);
    }

    private void ultimateHit() {
        class_1309 owner = this.method_35057();
        // A player owner gets a message and an effect for 200 ticks at amplifier 1. Any other
        // owner, or none, skips both.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.nangong_yu.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // The strike centre is 3.2 blocks ahead on the horizontal plane: y is zeroed, the look
        // vector is scaled to length 1, then to 3.2. Facing +x from (0, 64, 0), the centre is
        // (3.2, 64, 0).
        class_243 center = this.method_19538().method_1019(this.method_5720().method_18805(1, 0, 1).method_1029().method_1021(3.2D));
        // A zero-size box at the centre is grown 4.5 sideways and 3 vertically, giving a 9 by 6 by
        // 9 region.
        class_238 area = new class_238(center, center).method_1009(4.5D, 3.0D, 4.5D);
        List<class_1309> enemies = method_37908().method_8390(class_1309.class, area, e -> canHarm(e) && isFoe(e));
        for (class_1309 e : enemies) {
            // Unlike the special, this damage source is built without passing this mob.
            e.method_5643(method_48923().method_48831(), 34.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        if (method_37908() instanceof class_3218 sl) {
            // Particles use the centre's x and z but this mob's height plus 1.
            sl.method_14199(class_2398.field_11207, center.field_1352, method_23318() + 1.0D, center.field_1350, 30, 2.0D, 1.0D, 2.0D, 0.05D);
        }
        method_37908().method_8396(null, method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.9F, 1.4F);
        method_37908().method_8396(null, method_24515(), class_3417.field_26980, class_3419.field_15248, 1.5F, 0.8F);
    }
}
