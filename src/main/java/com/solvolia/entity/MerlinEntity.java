/*
 * Merlin is a combat entity whose three attacks follow one pattern. Each perform method starts an
 * animation and a voice line, sends a named effect through VfxNet, resets its own cooldown and
 * passes a prebuilt KitEngine.Spec to KitEngine.run. method_6007 ticks KitEngine, counts down the
 * cooldowns, and then, for a living target, picks at most one attack: ultimate first, then
 * special, then normal, each with its own range.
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

public class MerlinEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The normal attack starts at 0 and can fire at once. The special and the ultimate first wait
     * 120 and 360 calls.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MerlinEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("\u00a75Merlin"));
        method_5880(true);
    }

    // --- Geckolib Animations ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.merlin.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.merlin.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.merlin.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.merlin.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.merlin.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // --- AI Goals ---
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
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // There is no side check here, so KitEngine.tick runs on every method_6007 call, before
        // the cooldowns and the attack choice.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distanceSquared = method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // The ranges are not nested in the order they are tested. A target at 10.5 blocks
            // (110.25 squared) is inside the ultimate's 121 but outside the special's 100, so only
            // the ultimate or the normal attack can fire.
            if (ultimateCooldown <= 0 && distanceSquared <= 11.0 * 11.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distanceSquared <= 10.0 * 10.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distanceSquared <= 20.0 * 20.0) {
                performNormalAttack(target);
            }
        }
    }

    /** Attack kits, run through KitEngine. */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(8f);
    /**
     * The kit specs are static and final, so every Merlin instance shares the same Spec objects.
     * They are built once, when the class is initialised.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec().tpBehind()
            .owner(KitEngine.RES, 1, 60).self(KitEngine.SPEED, 2, 60);
    /**
     * The ultimate spec is created from the class object, then given an area and a damage value.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MerlinEntity.class).area(10).dmg(30f);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // 20 ticks between normal attacks, as long as the target stays within 20 blocks.
        normalAttackCooldown = 20;
        VfxNet.play(this, "merlin/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // The notify call comes before the cooldown reset and the kit run.
        notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "merlin/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // This cooldown is fixed here rather than read from a config, as Megumin's is.
        ultimateCooldown = 720;

        if (this.method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.merlin.1"));
        }
        VfxNet.play(this, "merlin/ultimate");
        // The target is looked up again here instead of being passed in. In method_6007 this is
        // the same call that produced the target that was checked for life and range.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
