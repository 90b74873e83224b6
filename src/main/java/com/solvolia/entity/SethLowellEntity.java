/*
 * Defines a companion fighter whose per-tick update counts down three skill cooldowns and, when a
 * live target exists, uses the first ready attack in the order ultimate, special, normal, each
 * within its own distance limit. The attack methods share the cooldown fields: each triggers its
 * animation on attack_controller, sets its own counter, and then applies damage, effects,
 * particles and a sound. The ultimate also messages and buffs a player owner and hits every entity
 * canHarm accepts in a box around this entity.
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

public class SethLowellEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * This one cache object holds all GeckoLib animation state for the entity and is returned
     * unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Skill timings (in ticks)
    private int normalAttackCooldown = 0;
    /**
     * At 120, the special is locked for the first 120 ticks of life, while the normal attack at 0
     * can fire on the first tick with a target in range.
     */
    private int specialSkillCooldown = 120;
    /**
     * The ultimate stays locked for 360 ticks after construction and waits 750 after each use.
     */
    private int ultimateCooldown = 360;

    public SethLowellEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a73Seth"));
        this.method_5880(true);
    }

    // ==================== ANIMATION ====================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over moving, and the walk and idle loops play at a speed from
        // WaifuGeoWalk::cadence with a 5-tick blend between them.
        controllers.add(new AnimationController(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.seth_lowell.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.seth_lowell.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // STOP from the handler leaves this controller idle until triggerAnim starts one of the
        // four registered one-shot animations by name.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.seth_lowell.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.seth_lowell.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.seth_lowell.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ==================== ATTRIBUTES ====================

    public static class_5132.class_5133 createAttributes() {
        // The health-like first value of 118 and the 7 for field_23724 are the highest of the two
        // companions, while its 0.32 and 8 are lower than SeedEntity's 0.34 and 10.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 118.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ==================== GOALS ====================

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1569 mobs pass this predicate, so the entry ignores any other class_1308.
        this.field_6185.method_6277(4, new class_1400(this, class_1308.class, 10, true, false,
                (mob) -> mob instanceof class_1569));
    }

    // ==================== COMBAT ====================

    @Override
    public void method_6007() {
        // The parent update runs first, before any cooldown or attack logic here.
        super.method_6007();

        // Counters floor at 0, so a skill that becomes ready waits until a target is in range.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No target, a target failing method_5805, or method_24345 returning true blocks every
        // attack for this tick, though the cooldowns have already ticked.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // The else-if chain means only one attack per tick. At distSq 49 with all counters at
            // 0, the ultimate's 64 limit fires it. At distSq 30 with the ultimate cooling, the
            // special's 36 limit applies. The normal attack waits for 16 or less.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        // After a normal hit, 22 ticks must pass before the next.
        normalAttackCooldown = 22;
        this.method_6121(target);

        // Particles need a class_3218 level. The sound call below runs either way.
        if (this.method_37908() instanceof class_3218) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_29644,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        // This attack's sound, field_15016, differs from the special and ultimate sounds.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016,
                class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        // 260 ticks must pass before the next special. The 15 damage uses a source from
        // method_48812(this).
        specialSkillCooldown = 260;

        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        // Five field_29644 particles appear here, the same type as the normal attack's eight.
        if (this.method_37908() instanceof class_3218) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_29644,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        // Only the ultimate's counter is reset, so the special or normal attack can follow on
        // later ticks when ready.
        ultimateCooldown = 750;

        // The message and the 200-tick field_5907 effect go only to an owner that passes the
        // class_1657 check. A null or non-player owner gets neither.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.seth_lowell.1"));
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }

        // The box is this entity's bounds grown by 8.0 each way, and canHarm filters the matches.
        // An empty list still leaves the particles and sound.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908()
                .method_8390(class_1309.class, area,
                        e -> this.canHarm(e));

        for (class_1309 enemy : enemies) {
            // Each enemy takes 32, which is 6 less than SeedEntity's ultimate, followed by
            // field_5911 built with 100 and 1.
            enemy.method_5643(this.method_48923().method_48831(), 32.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218) {
            ((class_3218) this.method_37908()).method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318() + 1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865,
                class_3419.field_15248, 1.2f, 1.2f);
    }
}
