/*
 * Runs a tamed fighter whose three attacks are static KitEngine specs handed to KitEngine.run,
 * with KitEngine.tick called at the start of every method_6007. method_6007 counts down three
 * cooldowns and, when there is a living target, starts at most one attack per tick by priority and
 * range. Each perform method triggers its named animation, plays a VfxNet effect keyed by name and
 * resets its cooldown before running its spec. This class keeps no cast timer of its own, so only
 * the cooldowns space its attacks.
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

/** <b>Yor Forger</b> — her attacks run through {@link KitEngine}. */
public class YorForgerEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state for this entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The starting values delay the first special by 120 ticks and the first ultimate by 360; the
     * normal attack is ready at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public YorForgerEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cYor Forger"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carrying takes precedence over walking, transitions blend over five ticks, and walk
        // speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yor_forger.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yor_forger.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returning STOP leaves this controller idle except for animations started by triggerAnim,
        // and the perform methods must use these exact names.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yor_forger.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yor_forger.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yor_forger.ultimate")));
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
        // Lower numbers take precedence in each selector, matching Yixuan's setup.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This entry picks only mobs that are class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (e) -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // It runs before the cooldowns and the target check, so kit work advances even on ticks
        // where no attack starts or the target is gone.
        KitEngine.tick(this);
        // Cooldowns drop by one each tick before the target check, so they keep falling with no
        // target.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No attack starts without a living target, or while method_24345 is true.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The ranges are squared: ultimate within 10 blocks, special within 7, normal within 20. A
        // target 8 blocks away (64) gets the ultimate if it is ready, otherwise the normal shot,
        // since 64 is outside the special's 49.
        if (ultimateCooldown <= 0 && distSq <= 100.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
            performNormalAttack(target);
        }
    }

    // Normal: a poisoning shot.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(9.0f).fx(KitEngine.POISON, 1, 60);
    // Special: a physical strike with knockback.
    private static final KitEngine.Spec KIT_E = KitEngine.spec().dmg(12.0f).phys().knock(1.2);
    // Ultimate: chained jumps, then a finishing hit.
    private static final KitEngine.Spec KIT_U =
            KitEngine.ultimate(YorForgerEntity.class).jumps(5, 8.0f, 12).fin(18.0f, 4.0);

    /**
     * The cooldown is 20 ticks; the animation, voice and effect all start before KitEngine.run
     * applies KIT_N to the target.
     */
    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 20;
        VfxNet.play(this, "yor_forger/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // Unlike the normal attack, the special reports itself through notifySpecialUsed, and its
        // cooldown is 240 ticks.
        notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "yor_forger/special");
        KitEngine.run(this, target, KIT_E);
    }

    /**
     * This has the longest cooldown, 720 ticks. It takes no parameter and reads method_5968 again
     * for KitEngine.run, the same target method_6007 has just checked is alive.
     */
    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);

        notifyUltimateUsed();
        ultimateCooldown = 720;

        // A translated message goes out only when method_35057 returns a player.
        if (this.method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.yor_forger.1"));
        }
        VfxNet.play(this, "yor_forger/ultimate");
        KitEngine.run(this, method_5968(), KIT_U);
    }
}
