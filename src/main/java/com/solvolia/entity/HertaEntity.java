/*
 * Runs an entity's combat with three attacks, picked each tick by cooldown and by squared distance
 * to the current target. Every attack applies its damage and effects in the same call that fires
 * its GeckoLib animation, so nothing is stored between ticks except the three cooldowns.
 * method_6007 lowers the cooldowns on every call and sends control to at most one perform method.
 * The normal attack strikes the chosen target, while the special and the ultimate damage every
 * entity that passes canHarm in a box around the entity itself. Particles spawn only when the
 * level is a class_3218.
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

public class HertaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns in ticks. The starting values 0, 100 and 360 make the normal attack usable at
     * once, the special after 100 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    public HertaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        // The literal carries a leading § text formatting code.
        this.method_5665(class_2561.method_43470("§eHerta"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Being carried wins over moving, and each branch loops its animation with 5 transition
        // ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.herta.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.herta.idle"));
        }).setAnimationSpeedHandler(com.solvolia.entity.WaifuGeoWalk::cadence));
        // The handler returns STOP, so only triggerAnim calls using these names start an
        // animation.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.herta.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.herta.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.herta.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 88.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * The last field_6185 entry only takes class_1308 instances that are also class_1569.
     */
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, 
            entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns tick at the start of every call, with no pending state to wait for. Each
        // perform method sets its own cooldown in this same call, so at most one attack starts per
        // call.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The ultimate is tried first, then the special, then the normal attack, within
            // squared distances 64, 36 and 16. Example: distSq 49 with all ready fires the
            // ultimate; with the ultimate cooling, 49 exceeds 36 and 16, so nothing starts.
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
        playVoice("attack");
        // Damage through method_6121 lands in this same call. The cooldown of 20 lets the next
        // normal attack start 20 calls later.
        normalAttackCooldown = 20;
        this.method_6121(target);
        // Particles spawn only on a class_3218 level: 8 of them, centred one unit above the
        // target's position.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1, target.method_23321(), 8, 0.3, 0.4, 0.3, 0.15);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * target only decides when the skill fires and where the particles go. Damage falls on every
     * canHarm entity in the area from method_1014(4.0) on this entity's box, which need not
     * include a target 5 or 6 away.
     */
    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack"); 
        specialSkillCooldown = 200;

        class_238 box = this.method_5829().method_1014(4.0);
        class_1309 owner = this.method_35057();
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, box, this::canHarm);
        for (class_1309 e : enemies) {
            // Each entity found takes 13 damage from a source built with this entity, plus a
            // 100-tick effect at amplifier 1.
            e.method_5643(method_48923().method_48812(this), 13.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1, target.method_23321(), 3, 0.4, 0.3, 0.4, 0.0);
            // A 15-particle spread around the entity, alongside 3 particles at the target.
            sl.method_14199(class_2398.field_11208, this.method_23317(), this.method_23318() + 1, this.method_23321(), 15, 1.5, 0.5, 1.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.2F, 1.1F);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);

        // Everything happens at trigger time and there is no pending phase, so the next ultimate
        // is possible 650 calls later.
        ultimateCooldown = 650;

        class_1309 owner = this.method_35057();
        // Only an owner that is a class_1657 gets the message. The effect further down only needs
        // an owner that passes method_5805.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.herta.1"));
        }

        // Every entity passing canHarm in the area from 6.5 takes 34 damage and knockback.
        class_238 box = this.method_5829().method_1014(6.5);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, box, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(method_48923().method_48831(), 34.0F);
            // dx and dz point from this entity to the enemy and are negated for method_6005.
            // Example: an enemy at dx 3, dz 0 gets strength 0.8 with -3 and -0.
            double dx = e.method_23317() - this.method_23317();
            double dz = e.method_23321() - this.method_23321();
            // Knock enemies away from Herta.
            e.method_6005(0.8, -dx, -dz);
        }

        // The entity always gets this 160-tick effect at amplifier 1, and the owner gets the same
        // one when it passes method_5805.
        this.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            // Three bursts centred on the entity: 30 and 20 spread particles, plus one particle
            // with zero spread and speed.
            sl.method_14199(class_2398.field_11208, this.method_23317(), this.method_23318() + 1, this.method_23321(), 30, 2.0, 0.6, 2.0, 0.2);
            sl.method_14199(class_2398.field_11205, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 20, 1.8, 0.8, 1.8, 0.15);
            sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26942, class_3419.field_15248, 1.3F, 1.2F);
    }
}
