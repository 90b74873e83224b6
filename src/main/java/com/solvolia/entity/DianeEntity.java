/*
 * A tamed combat companion that picks one of three attacks each tick by cooldown and distance to
 * its target. Each attack plays a triggered GeckoLib animation, a voice line and a named VFX, then
 * hands the hit to KitEngine with a static Spec. The ultimate also starts a giant form: giantTicks
 * is set, and updateTransformScale multiplies the base scale while it is positive. method_6007
 * counts giantTicks down and restores the scale when it hits zero.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1321;
import net.minecraft.class_1324;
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
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DianeEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Cooldowns count down once per call of method_6007; the nonzero starting values mean a fresh
     * entity waits 120 ticks before its first special and 360 before its first ultimate.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Remaining ticks of giant form; any positive value makes updateTransformScale apply the 1.5
     * multiplier.
     */
    private int giantTicks = 0;

    public DianeEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("\u00a74Diane"));
        method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over walking, which takes precedence over idle; the 5 is the
        // blend time between these loops.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(
                        RawAnimation.begin().thenLoop("animation.diane.walk"));
            }
            return state.setAndContinue(
                    RawAnimation.begin().thenLoop("animation.diane.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller returns STOP by itself, so it only plays animations fired by name
        // through triggerAnim in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.diane.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.diane.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.diane.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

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
        // Lower numbers run first in field_6201; the target goals in field_6185 end with one that
        // targets any class_1308 that is a class_1569.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (target) -> target instanceof class_1569));
    }

    /** Giant form multiplies the base waifu scale while it lasts. */
    @Override
    public void updateTransformScale() {
        // Returns early when the entity has no field_47760 attribute instance, leaving the scale
        // untouched.
        class_1324 scale = method_5996(class_5134.field_47760);
        if (scale == null) return;
        // With a base scale of 1.0, the target is 1.5 during giant form and 1.0 otherwise.
        double target = WaifuHeights.scale(entityId())
                * (giantTicks > 0 ? 1.5 : 1.0);
        // The value is written only when it differs by more than 1.0E-4, so calling this every
        // tick does not rewrite an unchanged attribute.
        if (Math.abs(scale.method_6201() - target) > 1.0E-4) scale.method_6192(target);
    }

    @Override
    public void method_6007() {
        super.method_6007();
        com.solvolia.entity.kit.KitEngine.tick(this);
        // The countdown runs only when the level's field_9236 flag is false; the scale is reset
        // once, on the tick the counter reaches zero.
        if (!method_37908().field_9236 && giantTicks > 0) {
            giantTicks--;
            if (giantTicks == 0) {
                updateTransformScale(); // back to the normal scale
            }
        }
        // Cooldowns keep ticking even with no target, so they are not paused while idle.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // No attack is chosen without a living target, or while method_24345 is true.
        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = method_5858(target);
        this.method_5988().method_6226(target, 30f, 30f);

        // Checks run in priority order on squared distance (10, 7 and 4 blocks). At 6 blocks
        // (distSq 36) a ready ultimate wins; if it is cooling down, a ready special fires; a
        // normal attack needs 4 blocks or less. At most one attack fires per tick.
        if (ultimateCooldown <= 0 && distSq <= 100) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16) {
            performNormalAttack(target);
        }
    }

    /**
     * Specs are static and built once, so every Diane shares the same parameters.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N = com.solvolia.entity.kit.KitEngine.spec()
            .dmg(11f).phys().delay(8);

    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine.spec()
            .area(5.0).dmg(12f).delay(10).fx(com.solvolia.entity.kit.KitEngine.SLOW, 4, 60)
            .owner(com.solvolia.entity.kit.KitEngine.RES, 2, 200);

    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
            com.solvolia.entity.kit.KitEngine.ultimate(DianeEntity.class)
            .area(9.0).dmg(36f).knock(1.8).delay(12).fx(com.solvolia.entity.kit.KitEngine.SLOW, 4, 120)
            .self(com.solvolia.entity.kit.KitEngine.RES, 3, 200)
            .self(com.solvolia.entity.kit.KitEngine.STR, 2, 200);

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // Each cooldown is reset before KitEngine.run, so a repeat fires no earlier than the given
        // number of ticks.
        normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "diane/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 280;
        com.solvolia.vfx.VfxNet.play(this, "diane/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // At 720 ticks the cooldown outlasts the 200-tick giant form, so giantTicks is always back
        // at zero before the next ultimate.
        ultimateCooldown = 720;
        // Ultimate transformation: giant form for 10 seconds
        giantTicks = 200;
        // Must follow the giantTicks assignment, because the scale is derived from giantTicks.
        updateTransformScale(); // the scale formula folds giantTicks in
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471(
                    "message.solvolia.diane.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "diane/ultimate");
        // The target is read again through method_5968 rather than passed in as for the other
        // attacks.
        com.solvolia.entity.kit.KitEngine.run(this, method_5968(), KIT_U);
    }

}
