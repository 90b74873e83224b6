/*
 * Runs a second companion fighter on the same base class and GeckoLib setup, but hands all combat
 * effects to KitEngine specs instead of tracking attacks itself. Each method_6007 call runs
 * KitEngine.tick, counts down three cooldowns, turns toward a living target and fires the first
 * ready action in range: ultimate, special, then normal. Each action triggers its clip, voice,
 * cooldown and VFX, then runs its static spec against the target at once, with no multi-tick state
 * here.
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

public class KanaoTsuyuriEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The normal attack is ready at once; the special and the ultimate wait 120 and 360 calls
     * after spawning.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public KanaoTsuyuriEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dKanao Tsuyuri"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kanao_tsuyuri.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kanao_tsuyuri.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The keys must match the clip names passed to triggerAnim by the three perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.kanao_tsuyuri.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.kanao_tsuyuri.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.kanao_tsuyuri.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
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
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (livingEntity) -> livingEntity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // KitEngine.tick runs on every call, before the cooldowns and target checks.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Actions are chosen only while the target is alive and method_24345 is false.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);

            this.method_5988().method_6226(target, 30F, 30F);

            // Squared ranges: 100, 49 and 16 are 10, 7 and 4 blocks. A target 8 blocks away (64)
            // triggers only a ready ultimate.
            if (ultimateCooldown <= 0 && distSq <= 100.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Specs are built once and shared by every instance of this class.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .dmg(8f).phys();

    /**
     * Lists only self entries, so the target passed with it in performSpecialSkill is not named in
     * this spec.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .self(KitEngine.SPEED, 2, 100)
            .self(KitEngine.STR, 2, 100);

    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(KanaoTsuyuriEntity.class)
            .tpBehind().dmg(6f).phys().hits(6, 4).fin(15f, 0.0);

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // Cooldowns are 24, 280 and 720 calls for normal, special and ultimate.
        normalAttackCooldown = 24;
        VfxNet.play(this, "kanao_tsuyuri/normal");

        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 280;
        VfxNet.play(this, "kanao_tsuyuri/special");

        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 720;

        // The unlock message goes only to an owner that is a class_1657.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.kanao_tsuyuri.1"));
        }

        VfxNet.play(this, "kanao_tsuyuri/ultimate");
        // The target is read again from method_5968 rather than passed in; method_6007 checked
        // that same value earlier in the call.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
