/*
 * Runs a companion that counts down three ability cooldowns on each update and uses at most one
 * ability per call. It tries the ultimate, then the special, then the normal attack, and each is
 * gated by its cooldown and a limit on the method_5858 value. Each ability applies its damage and
 * effects directly, triggers a named clip on the attack controller and resets its cooldown first.
 * It also adds particles only when the level is a class_3218 and plays a sound either way.
 * Movement visuals come from a separate looping controller.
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

public class PromeiaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Counters drop by one per method_6007 call while above zero. The special and ultimate start
     * at 120 and 360, so unlike the normal attack they are not ready at creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public PromeiaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00A7bPromeia"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Picks one looping clip per evaluation: the carried pose first, then walk while moving,
        // else idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.promeia.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.promeia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Its predicate always returns STOP, so only clips started through triggerAnim play here,
        // and their names must match those the ability methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP).triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.promeia.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.promeia.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.promeia.ultimate")));
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Same attributes as PowerEntity except 100.0, 0.32 and 6.0 in the first, second and fourth
     * entries.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Counting down before the checks lets an ability fire in the call its counter reaches
        // zero.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distanceToTarget = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Limits narrow from 64 to 36 to 16 down the chain. Example with the value at 20 and
            // only the normal attack ready: 20 is above 16, so nothing fires this call, and at 16
            // or less it would.
            if (ultimateCooldown <= 0 && distanceToTarget <= 64.0) {
                this.performUltimate();
            } else if (specialSkillCooldown <= 0 && distanceToTarget <= 36.0) {
                this.performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distanceToTarget <= 16.0) {
                this.performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // Set before the hit, so the attack is limited to once per 20 updates whatever method_6121
        // does.
        this.normalAttackCooldown = 20;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 server) {
            // Particles are placed at the target's position raised by 1 on the second coordinate.
            // On any other level type they are skipped, but the sound below still plays.
            server.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 200;
        this.notifySpecialUsed();
        // The special hits only the passed target: 12 damage from a source built on this entity,
        // then the class_1293 effect on that same target.
        target.method_5643(this.method_48923().method_48812(this), 12.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 120, 2));
        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // Cooldown and notification come before the area damage, so both apply even when no enemy
        // is found.
        this.ultimateCooldown = 600;
        this.notifyUltimateUsed();
        class_1309 owner = this.method_35057();
        // Message and effect go only to a class_1657 owner; without one, the rest still runs.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43470("\u00A7b[PROMEIA] \u00A7o\"Death isn't my enemy, it's my salvation\""));
            owner.method_6092(new class_1293(class_1294.field_5924, 300, 1));
        }
        // The box is built around this entity, not the target. Every entity inside it that canHarm
        // accepts takes 30, and the target is hit only if it is inside and accepted.
        var area = this.method_5829().method_1014(10.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // This source takes no entity argument, unlike the special's method_48812(this).
        for (class_1309 e : enemies) e.method_5643(this.method_48923().method_48831(), 30.0F);
        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
