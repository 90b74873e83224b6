/*
 * Defines a combat companion that picks at most one of three attacks each time method_6007 runs,
 * based on tick cooldowns and the squared distance to its target, and plays a triggered GeckoLib
 * animation for each. Its ultimate buffs a player owner and damages every entity that canHarm
 * accepts within a box around it. It keeps no state beyond the animation cache and the three
 * cooldown counters.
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
 * Implements GeoEntity so GeckoLib reads this entity's animation state through
 * getAnimatableInstanceCache and the controllers below.
 */
public class BenBiggerEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * With these starting values the normal attack is ready at once, the special after 120
     * method_6007 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public BenBiggerEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Ben"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Five-tick blend; being carried outranks walking, which outranks idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ben_bigger.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ben_bigger.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Plays nothing until triggerAnim names one of these keys, which must match the strings
        // used in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ben_bigger.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ben_bigger.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ben_bigger.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Overrides five attributes of the class_1308 default builder with this entity's own values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 124.0D)
                .method_26868(class_5134.field_23719, 0.28D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers win when two goals compete in the same selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate narrows class_1308 candidates to those that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // Cooldowns count down after the superclass step and before the attack choice, so a
        // counter that hits zero can fire in the same call.
        super.method_6007();
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // At most one skill per call, longest range first; 64, 36 and 16 are the squares of 8,
            // 6 and 4. Example: with the ultimate cooling and distSq 20, the special fires because
            // 20 ≤ 36, while the normal attack would need 16 or less.
            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                this.performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                this.performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                this.performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // 22 calls between normal attacks; unlike the special and the ultimate, this one deals its
        // damage through method_6121.
        this.normalAttackCooldown = 22;
        this.method_6121(target);

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11237, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // The damage source comes from method_48812 with this entity passed in, unlike the
        // method_48831 source the ultimate uses.
        this.specialSkillCooldown = 260;
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        // Amplifier 2 for 100 ticks on the target.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    5, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // The cooldown is always set to the full 750; nothing here shortens it, even if no enemy
        // is hit.
        this.ultimateCooldown = 750;

        class_1309 master = this.method_35057();
        // The message and the owner effect are both given only when the owner is a class_1657, and
        // master and player are the same object here.
        if (master instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.ben_bigger.1"));
            master.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }

        // The box is this entity's bounding box grown by 8 on every side, and canHarm decides
        // which living entities inside it are hit.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // Every matched entity takes 32 damage and a 100-tick effect; an empty list simply skips
        // the loop.
        for (class_1309 enemy : enemies) {
            enemy.method_5643(this.method_48923().method_48831(), 32.0F);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        // Particles appear only on a class_3218 level, while the sound below plays on whatever
        // level this entity is in.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
