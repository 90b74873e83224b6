/*
 * Defines a companion fighter that chooses one of three attacks on each method_6007 call, based on
 * cooldowns and the squared distance to its current target. That method counts down three cooldown
 * fields, then tries the ultimate, the special and the normal attack in that priority. Each
 * perform method triggers a named clip on attack_controller, resets its own cooldown and applies
 * damage, effects, particles and sound. registerControllers, createAttributes and method_5959 set
 * up the animation, the base attributes and the goal lists.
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

public class BillyKidEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Cooldowns (ticks)
    private int normalAttackCooldown  = 0;
    /**
     * Special and ultimate start above zero, so neither fires right after the entity appears. Each
     * method_6007 call takes one off, so the special opens after 120 calls and the ultimate after
     * 360.
     */
    private int specialSkillCooldown  = 120;
    private int ultimateCooldown      = 360;

    public BillyKidEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§4Billy Kid"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose wins over walking, and walking wins over idle. WaifuGeoWalk.cadence
        // scales the playback speed.
        controllers.add(
            new AnimationController<>(this, "movement", 5, state -> {
                if (this.isCarried())
                    return state.setAndContinue(CARRIED_ANIM);
                if (state.isMoving())
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.billy_kid.walk"));
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.billy_kid.idle"));
            }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // Its state handler always returns STOP, so these clips play only when triggerAnim names
        // them. The keys must match the strings used in the perform methods.
        controllers.add(
            new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.billy_kid.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.billy_kid.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.billy_kid.ultimate"))
        );
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716,    104.0D)
            .method_26868(class_5134.field_23719,    0.34D)
            .method_26868(class_5134.field_23721,    10.0D)
            .method_26868(class_5134.field_23724,    5.0D)
            .method_26868(class_5134.field_23717,    32.0D); // He can spot you from far away
    }

    @Override
    protected void method_5959() {
        // Lower numbers take priority in the goal list, so each goal can preempt the ones listed
        // after it.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate limits this last target goal to class_1308 candidates that are also
        // class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0)  specialSkillCooldown--;
        if (ultimateCooldown > 0)      ultimateCooldown--;

        class_1309 target = this.method_5968();
        // The cooldowns above keep counting even with no target or while method_24345 holds, so
        // abilities recharge between fights.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The thresholds are squared distances: 64, 36 and 16 mean 8, 6 and 4 blocks. The chain
        // runs at most one attack per call. With every cooldown at zero, distSq 30 and method_6032
        // above half of method_6063, the ultimate wins. At the same distance with a lower
        // method_6032, the special runs. At distSq 50 with a lower method_6032 nothing fires,
        // since 50 exceeds both 36 and 16.
        if (ultimateCooldown <= 0 && distSq <= 64.0 && this.method_6032() > this.method_6063() * 0.5) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill();
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // The cooldown is set before the hit, so this runs at most once per 20 decrements,
        // whatever method_6121 returns.
        normalAttackCooldown = 20;
        this.method_6121(target);
        // Particles go out only when the world is a class_3218. The sound call below runs either
        // way, with null as its first argument.
        if (this.method_37908() instanceof class_3218 sl)
            sl.method_14199(class_2398.field_11205,
                target.method_23317(), target.method_23318() + 1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_15016,
            class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill() {
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 240;
        this.method_35057();
        // The box is its own bounding box grown by 3 on each side. Every entity inside that passes
        // canHarm takes 14 damage from a source built with this entity, plus a 60-tick field_5909
        // effect at amplifier 2.
        class_238 area = this.method_5829().method_1014(3.0);
        List<class_1309> enemies = this.method_37908().method_8390(
            class_1309.class, area, e -> this.canHarm(e));
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48812(this), 14.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 60, 2));
        }
        if (this.method_37908() instanceof class_3218 sl)
            sl.method_14199(class_2398.field_11237,
                this.method_23317(), this.method_23318() + 1, this.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14706,
            class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // At 700 this is far longer than the special's 240 or the normal's 20.
        ultimateCooldown = 700;
        class_1309 owner = this.method_35057();
        // Buffs himself and a player owner, then hits every foe in a wide area
        this.method_6092(new class_1293(class_1294.field_5904, 200, 1));
        // Only an owner that is a class_1657 gets the message and the 300-tick effect; with any
        // other owner or none, just the self buff applies.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43470(
                "§4Billy Kid §o\"Starlight, my starlight! The girls answer only to me.\""));
            owner.method_6092(new class_1293(class_1294.field_5910, 300, 1));
        }
        // The box is grown by 8 here. The damage source below is made without passing this entity,
        // unlike the special's, and each foe takes 32 damage plus a 40-tick field_5909 effect at
        // amplifier 1.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(
            class_1309.class, area, e -> this.canHarm(e));
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 32.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 40, 1));
        }
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_17909,
                this.method_23317(), this.method_23318() + 1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
            sl.method_14199(class_2398.field_11205,
                this.method_23317(), this.method_23318() + 1, this.method_23321(), 12, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14865,
            class_3419.field_15248, 0.8f, 1.5f);
        // The second sound passes field_15152 through comp_349() before handing it to the same
        // play call, louder than the first.
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_15152.comp_349(),
            class_3419.field_15248, 1.2f, 1.2f);
    }
}
