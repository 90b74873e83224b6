/*
 * Defines a combat companion whose per-tick method counts down three skill cooldowns and, when it
 * has a living target close enough, fires at most one of three attacks per tick. GeckoLib gets two
 * controllers: a looping one that picks the carried, walk or idle clip, and a trigger-only one
 * through which the skill methods start one-shot clips by name. The three skill methods share the
 * cooldown fields. Each skill resets its own counter, and the tick method then lowers it by one
 * per tick until it reaches zero again.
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

public class QingyiEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per entity, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ─── Skill cooldowns (ticks remaining) ───────────────────────────────────
    private int normalAttackCooldown = 0;       // ~1.1s between normal attacks
    /**
     * The non-zero starting values delay the first special and ultimate after the entity is
     * created, while the normal attack starts ready at 0.
     */
    private int specialSkillCooldown = 120;    // 6 s until the first special
    private int ultimateCooldown = 360;   // 18 s until the first ultimate

    public QingyiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a71Qingyi"));
        this.method_5880(true);
    }

    // ─── GeckoLib ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check runs first, so being carried overrides walking and idling; 5 is the
        // blend time in ticks between clips.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried())
                return state.setAndContinue(CARRIED_ANIM);

            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.qingyi.walk"));
            }

            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.qingyi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returning STOP means this controller plays nothing on its own; it only runs clips
        // started by triggerAnim, whose names must match the strings registered here.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.qingyi.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.qingyi.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.qingyi.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ─── Attributes ───────────────────────────────────────────────────────────

    public static class_5132.class_5133 createAttributes() {
        // Starts from the builder returned by method_26828 and sets five base attribute values on
        // it.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716,        110.0)
                .method_26868(class_5134.field_23719,    0.32)
                .method_26868(class_5134.field_23721,     9.0)
                .method_26868(class_5134.field_23724,      4.0)
                .method_26868(class_5134.field_23717,         32.0);
    }

    @Override
    protected void method_5959() {
        // Goals are added to field_6201 and to field_6185, each with a numbered priority.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate keeps only entities that are class_1569 instances; the other arguments are
        // passed to class_1400 as they stand.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    // ─── Skill Management ─────────────────────────────────────────────────────

    @Override
    public void method_6007() {
        super.method_6007();

        // Cooldowns are lowered before the target check, so they keep running while she has no
        // target, and they never go below 0.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown  > 0) specialSkillCooldown--;
        if (ultimateCooldown  > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // The distance is squared, so the thresholds below are squares: 64, 36 and 16 mean 8, 6
        // and 4 blocks.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30f, 30f);

        // Priority: Ultimate > Special > Normal, cooldown-gated
        if (ultimateCooldown <= 0 && distSq <= 64.0) {
            // The chain is ordered, so one skill at most fires per tick. At 7 blocks (49) only the
            // ultimate can qualify. At 5 blocks (25), with the ultimate still cooling down and the
            // special ready, the special fires instead of a normal attack.
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    // ─── Normal Attack ───────────────────────────────────────────────────────
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        this.triggerAnim("attack_controller", "attack");
        // 22 ticks at 20 ticks per second gives the 1.1 s gap between normal attacks.
        normalAttackCooldown = 22; // ~1.1s

        this.method_6121(target);

        // VFX burst at the target
        if (this.method_37908() instanceof class_3218 sl) {
            // Particles are only spawned when the world is a class_3218. The burst of 8 sits one
            // unit above the target's Y.
            sl.method_14199(class_2398.field_29644,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    // ─── Special Skill ───────────────────────────────────────────────────────
    // Strikes the target and slows it
    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        this.triggerAnim("attack_controller", "special");
        // 260 ticks at 20 per second is 13 s before the next special.
        specialSkillCooldown = 260; // ~13s

        // Damage the target, then Slowness III for 5 s
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        // 100 ticks is 5 s, and amplifier 2 is the third level, matching Slowness III above.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        // VFX: burst at target
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_29644,
                target.method_23317(), target.method_23318() + 1.0, target.method_23321(),
                5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    // ─── Ultimate ────────────────────────────────────────────────────────────
    // Buffs the owner and hits everything harmable within 8 blocks
    private void performUltimate() {
        playVoice("attack", true);
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks is 37.5 s, much longer than the 18 s wait before the first ultimate.
        ultimateCooldown = 750; // ~37.5s

        class_1309 owner = this.method_35057();
        // Both the message and the buff sit inside this branch, so an owner that is not a
        // class_1657 gets neither, and without an owner nothing is given.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.qingyi.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // The 8.0 grows her bounding box outward, giving the 8-block reach of the ultimate.
        class_238 area = this.method_5829().method_1014(8.0);
        // The current target is not passed in. Victims are whatever canHarm accepts inside the
        // box, so the target is hit only if it passes that filter.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area,
                this::canHarm);

        for (class_1309 e : enemies) {
            // Each victim takes the same 34 damage, with no falloff by distance.
            e.method_5643(this.method_48923().method_48831(), 34.0f);
        }

        // VFX: burst around her
        if (this.method_37908() instanceof class_3218 sl) {
            // This burst is centred on her rather than on a target, with 24 particles and a wider
            // spread than the other skills.
            sl.method_14199(class_2398.field_29644,
                this.method_23317(), this.method_23318() + 1.0, this.method_23321(),
                24, 0.8, 0.8, 0.8, 0.2);
        }
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14865, class_3419.field_15248, 1.2f, 1.2f);
    }
}
