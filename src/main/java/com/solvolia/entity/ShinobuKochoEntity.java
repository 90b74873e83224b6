/*
 * Runs a tamed fighter. Its server tick counts down cooldowns and a post-special recovery, then
 * picks an ultimate, special or normal attack against a live foe, each backed by a prebuilt
 * KitEngine spec. The ultimate is a multi-tick cast: performUltimate stores a CentipedeCast, and
 * while it exists method_6007 hands the tick to tickCentipede instead of choosing attacks.
 * tickCentipede moves along a zig-zag path through two turn points in three dashSegment legs, runs
 * KIT_U on a fixed impact tick, and clears the cast when it ends. faceDirection keeps the body
 * turned along the dash or toward the target.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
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

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ShinobuKochoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private static final String ULTIMATE_VFX = "shinobu_kocho/ultimate";
    /**
     * Cast timeline in ticks, counted from 1: ticks 1 to 3 only face the target, ticks 4 to 13
     * dash, tick 14 is the impact tick, and the cast ends on tick 21.
     */
    private static final int FIRST_DASH_TICK = 4;
    private static final int IMPACT_TICK = 14;
    private static final int ULTIMATE_END_TICK = 21;
    private static final double THRUST_REACH = 2.75;
    /**
     * Caps horizontal movement per dash tick at 1.2 blocks.
     */
    private static final double MAX_DASH_STEP = 1.2;
    /**
     * The specs are static and built once, so every instance shares the same values; effects and
     * hit VFX are part of each spec rather than applied by the calling method.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(6f).phys().delay(4)
        .reach(4.5).fx(KitEngine.POISON, 1, 60).hitFx("shinobu_kocho/normal", "hit");
    private static final KitEngine.Spec KIT_E = KitEngine.spec().tpBehind().dmg(4f).phys().delay(3).hits(6, 3)
        .reach(4.5).fx(KitEngine.WEAK, 2, 160).fx(KitEngine.POISON, 2, 100);
    /**
     * KIT_U is run on the impact tick in tickCentipede, not when the ultimate starts.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(ShinobuKochoEntity.class).areaT(3.5).dmg(12f)
        .fx(KitEngine.GLOW, 1, 200).fx(KitEngine.POISON, 2, 160).fx(KitEngine.WEAK, 2, 200);

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Ticks after a special during which method_6007 starts no new attack; it counts down
     * alongside the cooldowns.
     */
    private int specialRecovery;
    /**
     * Non-null only while an ultimate cast is running.
     */
    @Nullable
    private CentipedeCast centipede;

    /**
     * Path of one ultimate cast plus its progress counter. The points are fixed when the cast
     * starts, so the path does not follow a target that moves afterward.
     */
    private static final class CentipedeCast {
        private final class_1309 target;
        private final class_243 firstTurn;
        private final class_243 secondTurn;
        private final class_243 end;
        private class_243 trailStart;
        private int tick;

        private CentipedeCast(class_1309 target, class_243 start) {
            this.target = target;
            // The approach is flattened to the horizontal plane, and side is forward turned a
            // quarter turn in that plane.
            class_243 approach = target.method_19538().method_1020(start).method_18805(1, 0, 1);
            class_243 forward = approach.method_1029();
            class_243 side = new class_243(-forward.field_1350, 0, forward.field_1352);
            // The end point stops 1.15 short of the target, clamped at zero. Example: a target 6
            // blocks away gives a thrust of 4.85. firstTurn sits 0.9 to one side at fraction 0.32
            // of the path, and secondTurn sits 1.05 to the other side at fraction 0.68, producing
            // a zig-zag.
            double thrust = Math.max(0, approach.method_1033() - 1.15);
            this.end = start.method_1019(forward.method_1021(thrust));
            this.firstTurn = start.method_35590(end, 0.32).method_1019(side.method_1021(0.9));
            this.secondTurn = start.method_35590(end, 0.68).method_1020(side.method_1021(1.05));
            // Where the next trail VFX begins; dashSegment moves it to the end of each leg.
            this.trailStart = start;
        }
    }
    
    public ShinobuKochoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Shinobu Kocho"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose takes precedence over walk and idle, and WaifuGeoWalk::cadence sets the
        // playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shinobu_kocho.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shinobu_kocho.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default STOP state means only triggered clips play; these names must match the
        // triggerAnim and stopTriggeredAnim calls.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.shinobu_kocho.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.shinobu_kocho.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.shinobu_kocho.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Base attribute values, chained onto the builder returned by class_1308.method_26828.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Goals use priorities 1 to 6 in field_6201 and 1 to 4 in field_6185; the last target goal
        // accepts only instances of class_1569.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (livingEntity) -> livingEntity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick is called only after this return, so it runs only when field_9236 is
        // false.
        if (method_37908().field_9236) return;
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (specialRecovery > 0) specialRecovery--;
        
        // Sem poder lutar, cancela a ultimate em andamento
        if (!this.canFight() || this.method_24345() || this.method_6062() || this.method_5765()) {
            // Any failing condition drops an active cast and stops its clip; the ultimateCooldown
            // set when the cast began is not refunded.
            if (centipede != null) {
                centipede = null;
                stopTriggeredAnim("attack_controller", "ultimate");
            }
            return;
        }
        // While a cast exists it takes over the whole tick, so no other attack is picked until it
        // ends or is cancelled.
        if (centipede != null) {
            tickCentipede(centipede);
            return;
        }
        if (specialRecovery > 0) return;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && KitEngine.isFoe(this, target)) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30f, 30f);
            // The ultimate needs the target within 9 blocks, method_6057(target), and either
            // method_24828 or the target within 2.75 blocks. Failing that, the special is tried
            // within 10 blocks, then the normal attack within 4.
            if (ultimateCooldown <= 0 && distSq <= 9 * 9 && this.method_6057(target)
                    && (this.method_24828() || distSq <= 2.75 * 2.75)) {
                performUltimate(target);
            } else if (specialSkillCooldown <= 0 && distSq <= 10 * 10) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 4 * 4) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // 24-tick cooldown; the damage, poison and hit VFX come from KIT_N.
        normalAttackCooldown = 24;
        KitEngine.run(this, target, KIT_N);
    }
    
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240;
        // The 22-tick recovery blocks every new action, including the ultimate, while the 240-tick
        // cooldown blocks only the special.
        specialRecovery = 22;
        KitEngine.run(this, target, KIT_E);
        // Measured after KitEngine.run returns, using KIT_E's 4.5 reach as the limit for the
        // target-side VFX.
        if (this.method_5858(target) <= 4.5 * 4.5) {
            VfxNet.play(target, "shinobu_kocho/special");
        }
    }

    private void performUltimate(class_1309 target) {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 720;
        // The path is computed from the current position. ultimateCooldown is already set, so a
        // later cancel still costs the full 720 ticks.
        centipede = new CentipedeCast(target, method_19538());

        class_1309 owner = method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.shinobu_kocho.1"));
        }
    }

    private void tickCentipede(CentipedeCast cast) {
        // The counter is incremented before use, so the first call sees tick 1.
        int tick = ++cast.tick;
        class_1309 target = cast.target;
        // Reaching tick 21 clears the cast without stopping the clip, unlike the cancel below.
        if (tick >= ULTIMATE_END_TICK) {
            centipede = null;
            return;
        }
        // The target checks apply only up to the impact tick; during ticks 15 to 20 the cast runs
        // on even if the target died or left.
        if (tick <= IMPACT_TICK && (!target.method_5805()
                || target.method_37908() != method_37908() || !KitEngine.isFoe(this, target))) {
            centipede = null;
            stopTriggeredAnim("attack_controller", "ultimate");
            return;
        }

        // Every cast tick stops pathing and multiplies velocity by (0, 1, 0), so horizontal motion
        // comes only from dashSegment.
        this.method_5942().method_6340();
        method_18799(method_18798().method_18805(0, 1, 0));
        // Ticks 4 to 6 head for firstTurn, 7 to 10 for secondTurn, and 11 to 13 for end. Outside
        // the dash, the entity turns toward the target if it is alive and in the same world.
        if (tick >= FIRST_DASH_TICK && tick < IMPACT_TICK) {
            if (tick <= 6) dashSegment(cast, cast.firstTurn, 6);
            else if (tick <= 10) dashSegment(cast, cast.secondTurn, 10);
            else dashSegment(cast, cast.end, 13);
        } else if (target.method_5805() && target.method_37908() == method_37908()) {
            faceDirection(target.method_19538().method_1020(method_19538()));
        }

        // Damage lands only if, on tick 14, the target is within 2.75 blocks and method_6057
        // passes; otherwise the cast runs on to tick 21 with no hit. The VFX is placed at 55% of
        // the target's height.
        if (tick == IMPACT_TICK && method_5858(target) <= 2.75 * 2.75 && method_6057(target)) {
            class_243 contact = target.method_19538().method_1031(0, target.method_17682() * 0.55, 0);
            VfxNet.play(this, ULTIMATE_VFX, "impacto", contact);
            KitEngine.run(this, target, KIT_U);
        }
    }

    private void dashSegment(CentipedeCast cast, class_243 end, int lastTick) {
        // Spreads the remaining flat distance over the ticks left in the leg. At tick 4 with
        // lastTick 6 it divides by 3; on lastTick itself it divides by 1 and takes the whole
        // remainder, subject to the cap.
        class_243 remaining = end.method_1020(method_19538()).method_18805(1, 0, 1);
        class_243 step = remaining.method_1021(1.0 / (lastTick - cast.tick + 1));
        // Longer steps are clamped to MAX_DASH_STEP, so a leg can finish short of its point; the
        // next leg recomputes from the actual position.
        if (step.method_1027() > MAX_DASH_STEP * MAX_DASH_STEP) step = step.method_1029().method_1021(MAX_DASH_STEP);
        class_238 destination = method_5829().method_997(step);
        // Faixa logo abaixo do destino: só avança se houver chão
        class_238 support = new class_238(destination.field_1323, destination.field_1322 - 0.2,
            destination.field_1321, destination.field_1320, destination.field_1322, destination.field_1324);
        // The step is skipped, leaving the entity in place, when it is near zero, when the
        // destination fails method_8621().method_11966, or when the 0.2-deep slab under the
        // destination yields no collision shapes. The small downward offset keeps the entity
        // pressed to the ground.
        if (step.method_1027() > 1.0E-4 && method_37908().method_8621().method_11966(destination)
                && method_37908().method_20812(this, support).iterator().hasNext()) {
            faceDirection(step);
            method_5784(class_1313.field_6308, step.method_1031(0, -0.04, 0));
        }
        // On a leg's last tick, the trail is drawn from trailStart to the current position when
        // traveled is above 0.04 and at most 25. trailStart is then reset even if nothing was
        // drawn.
        if (cast.tick == lastTick) {
            class_243 current = method_19538();
            double traveled = current.method_1025(cast.trailStart);
            if (traveled > 0.04 && traveled <= 25) {
                VfxNet.playBetween(this, ULTIMATE_VFX, "trazo",
                    cast.trailStart.method_1031(0, 0.18, 0), current.method_1031(0, 0.18, 0));
                method_37908().method_8396(null, method_24515(), class_3417.field_14706,
                    class_3419.field_15248, 0.6f, 1.65f);
            }
            cast.trailStart = current;
        }
    }

    private void faceDirection(class_243 direction) {
        // Near-zero directions are ignored so that atan2 is not applied to a degenerate vector.
        if (direction.method_37268() <= 1.0E-4) return;
        // Yaw is atan2(dz, dx) minus 90; for example, a direction of +Z gives atan2 = 90 and a yaw
        // of 0.
        float yaw = (float) Math.toDegrees(Math.atan2(direction.field_1350, direction.field_1352)) - 90;
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
    }
}
