/*
 * Defines a combat companion whose abilities run through KitEngine. Each call to method_6007 first
 * runs KitEngine.tick and counts down three cooldowns. If there is a live target and method_24345
 * is false, it then fires at most one of an ultimate, a special or a normal attack, chosen by
 * readiness and squared distance. Each ability triggers a named animation on attack_controller,
 * plays a VfxNet effect and passes a shared static KitEngine.Spec to KitEngine.run. A second
 * GeckoLib controller picks carried, walk or idle loops.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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

public class KomiShoukoEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * One cache per instance, created with this entity; getAnimatableInstanceCache returns this
     * same object every time, so GeckoLib keeps controller state across frames.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns count calls to method_6007, dropping by one per call until they reach zero. Normal
     * starts at 0, so the first normal attack can fire at once; special waits 120 calls and
     * ultimate 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Runs the superclass setup, then makes three calls on itself, one of which sets a literal
     * name text carrying a § formatting prefix.
     */
    public KomiShoukoEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§0Komi Shouko"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first, so a carried entity shows CARRIED_ANIM even while moving.
        // Otherwise it loops walk when GeckoLib reports movement and idle when it does not,
        // blending over 5 ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.komi_shouko.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.komi_shouko.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller plays only what triggerAnim
        // names. The four names registered here must match the strings the perform methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.komi_shouko.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.komi_shouko.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.komi_shouko.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Five base values set on the builder from class_1308.method_26828, one method_26868 call
     * each; LadyDimitrescuEntity uses the same five numbers.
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
        // Goals go on field_6201 with integers 1 to 6 and on field_6185 with 1 to 4.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The lambda admits only instances of class_1569, so this entry considers that group
        // alone.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Runs on every call, before the target check, so it still runs when there is nothing to
        // attack.
        KitEngine.tick(this);

        // Decrementing before the early return lets cooldowns keep recovering while there is no
        // target.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // One ability per call, tried in the order ultimate, special, normal. Both skills need
        // distSq ≤ 49 (7²) and normal needs ≤ 16 (4²). At distSq 30 with every cooldown at zero,
        // the ultimate fires and the special waits for a later call.
        if (ultimateCooldown <= 0 && distSq <= 49.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    // Komi Shouko: normal hit regenerates the owner, special slows an area, ultimate gives owner and allies regen + strength.
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .dmg(6).phys()
            .owner(KitEngine.REGEN, 1, 20);
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .area(6).fx(KitEngine.SLOW, 5, 60);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(KomiShoukoEntity.class)
            .owner(KitEngine.REGEN, 2, 200).owner(KitEngine.STR, 1, 200)
            .allies(KitEngine.REGEN, 2, 200, 8).allies(KitEngine.STR, 1, 200, 8);

    /**
     * The cooldown is reset to 24 before the kit runs, so the next normal attack waits 24 calls.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "komi_shouko/normal");
        KitEngine.run(this, target, KIT_N);
    }

    /**
     * Calls notifySpecialUsed, then resets the special to 240 calls, twice its starting wait of
     * 120.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 240;
        VfxNet.play(this, "komi_shouko/special");
        KitEngine.run(this, target, KIT_E);
    }

    /**
     * Takes no target and reads method_5968 again when it runs; resets to 720 calls, double the
     * initial 360.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // The message goes only to an owner that is a class_1657; a null or other owner fails the
        // pattern match, and the ultimate still runs.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.komi_shouko.1"));
        }
        VfxNet.play(this, "komi_shouko/ultimate");
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
