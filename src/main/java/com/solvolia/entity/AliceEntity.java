/*
 * Runs a tamable GeckoLib-animated companion that fights on its own, with three tick-counted
 * attacks. Each call of method_6007 counts the cooldowns down, then picks at most one of ultimate,
 * special skill or normal attack by readiness and squared distance to the current target. The
 * three perform methods reset their own cooldown, trigger the matching animation on
 * "attack_controller", apply damage or effects, then show particles on the server and play a
 * sound. registerControllers wires the movement and attack animations, and method_5959 registers
 * the goals.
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
 * A Alice entity.
 */
public class AliceEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib per-instance animation state, built once for this entity and handed back unchanged
     * by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The three cooldowns count method_6007 calls. With these start values the normal attack is
     * ready at once, the special skill after 120 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    public AliceEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a7dAlice"));
        this.method_5880(true);
    }

    // GeckoLib animation stuff here
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried is checked before movement, so a carried entity plays CARRIED_ANIM even while
        // moving. Otherwise the animation loops walk or idle, with a transition length of 5.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.alice.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.alice.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default handler returns STOP, so this controller plays only when triggerAnim names
        // one of these keys. The "attack", "special" and "ultimate" strings must match the ones
        // passed by the perform methods below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.alice.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.alice.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.alice.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Each method_26868 sets one attribute on the builder from method_26828, and five values
        // are set here.
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 104.0)     .method_26868(class_5134.field_23719, 0.36)     .method_26868(class_5134.field_23721, 9.0)     .method_26868(class_5134.field_23724, 5.0).method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // The integer is each goal's priority within its selector. field_6201 receives six goals
        // and field_6185 four.
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));
        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        // The last target goal accepts only class_1308 entities that are also class_1569, through
        // this predicate.
        field_6185.method_6277(4, new class_1400(this, class_1308.class, 10, true, false,
        entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // Base-class ticking runs first, and the combat logic then runs on the same call.
        super.method_6007();

        // Counting down comes before the target check, so cooldowns keep recovering when there is
        // no target. Each counter stops at 0 and never goes negative.
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = method_5968();
        // No action without a live target, and none while method_24345 is true. The cooldowns
        // still ticked above.
        if (target == null || !target.method_5805() || this.method_24345()) {
            return;
        }

        // The squared distance is compared with 64, 36 and 16, which are radii of 8, 6 and 4. At
        // distSq 30 with every cooldown at 0, the ultimate wins. If only the normal attack is
        // ready, nothing happens until distSq drops to 16.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0f, 30.0f);

        // Use priority-based combat logic
        if (this.ultimateCooldown <= 0 && distSq <= 64.0) {
            // The else-if chain runs at most one action per call. Ready abilities that are not
            // chosen stay at 0 until their turn.
            this.performUltimate();
        } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0) {
            this.performSpecialSkill(target);
        } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0) {
            this.performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        // At 22, the next normal attack can come no sooner than 22 method_6007 calls later.
        this.normalAttackCooldown = 22; // ~1.1s cooldown
        this.triggerAnim("attack_controller", "attack");

        this.method_6121(target);

        // The pattern match limits particle spawning to a class_3218 level. They spawn 1.0 above
        // the target's feet: 8 particles with spread 0.3, 0.5, 0.3 and speed 0.1.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11227,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
            class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.specialSkillCooldown = 260; // 13s cooldown
        this.triggerAnim("attack_controller", "special");

        // 15.0 damage from a source built with this entity, followed by an effect with values 100
        // and 1.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
            class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        // After the first use at call 360, later ultimates come at most once every 750 calls.
        this.ultimateCooldown = 750; // ~37s cooldown for ultimates
        this.triggerAnim("attack_controller", "ultimate");

        class_1309 owner = method_35057();
        // Only a player owner gets the translated message and the effect with values 200 and 1. A
        // non-player or null owner skips both.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.alice.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // The box is this entity's bounds grown by 8.0 on every side, so hits do not depend on the
        // current target.
        class_238 aoeBox = this.method_5829().method_1014(8.0);
        // canHarm filters the entities in the box. Every entity it keeps takes 36.0 damage from
        // method_48831 plus the same 100/1 effect as the special skill.
        List<class_1309> enemies = this.method_37908().method_8390(
            class_1309.class, aoeBox, e -> this.canHarm(e));
        for (class_1309 enemy : enemies) {
            enemy.method_5643(this.method_48923().method_48831(), 36.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236,
                this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        // The sound event is read through comp_349() and played at 1.2 and 1.2, louder than the
        // two other attacks.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(),
            class_3419.field_15248, 1.2f, 1.2f);
    }
}
