/*
 * Runs a companion that counts down three ability cooldowns on each update and uses at most one
 * ability per call. It tries the ultimate, then the special, then the normal attack, and each is
 * gated by its cooldown and a limit on the method_5858 value. Abilities apply damage and effects
 * directly: the normal hit and the special strike one target, while the ultimate hits every entity
 * canHarm accepts in a box around this entity and gives a class_1657 owner an effect. Particles
 * appear only on a class_3218 level, and sounds play either way.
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

public class PulchraEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Counters drop by one per method_6007 call while above zero. The special and ultimate start
     * at 120 and 360, well below their reset values of 260 and 750.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public PulchraEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00A76Pulchra"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose wins over walking, and idle is the fallback; WaifuGeoWalk::cadence sets
        // the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.pulchra.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.pulchra.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Only triggered clips play on this controller because its predicate always returns STOP,
        // and the names here must match the triggerAnim calls below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP).triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.pulchra.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.pulchra.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.pulchra.ultimate")));
    }


    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Same five attribute values as PowerEntity.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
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
        // Decrementing first lets an ability fire in the call its counter reaches zero.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distanceToTarget = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Example with the method_5858 value at 40 and every ability ready except the
            // ultimate: 40 exceeds 36, so the special is skipped, and 40 exceeds 16, so the normal
            // attack is skipped too, and nothing fires this call.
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
        // 22 gives a slightly longer gap than the 20 PromeiaEntity uses.
        this.normalAttackCooldown = 22;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 server) {
            // Particles sit at the target's position raised by 1 on the second coordinate and are
            // skipped on any other level type.
            server.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // 15 damage from a source built on this entity, then a class_1293 built from field_5909,
        // 100 and 2; the ultimate applies the same effect values to each enemy.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // The cooldown is set first, so the ultimate cannot repeat for 750 updates even if no
        // enemy is in range.
        this.ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            // Message and effect are skipped when the owner is not a class_1657, and the area
            // damage still runs.
            p.method_43496(class_2561.method_43471("message.solvolia.pulchra.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        // The box is built around this entity, not the target, and grown by 8.0, a shorter reach
        // than the 10.0 in PromeiaEntity. The target is hit only if it falls inside and canHarm
        // accepts it.
        var area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // Each enemy gets 34 damage and then the effect; an empty list skips the loop, while the
        // particles and sound still play.
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 34.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
