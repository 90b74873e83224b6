/*
 * Builds a GeckoLib-animated fighter whose method_6007 override selects and fires at most one move
 * per call from three cooldown counters. Selection checks the ultimate first, then the special,
 * then the normal attack, each gated by squared distance to a live target. A chosen move plays its
 * triggered clip, voice and VFX key, resets its counter, and finally passes a prebuilt
 * KitEngine.Spec to KitEngine.run. The ultimate also sends a translated line to an owner that is a
 * class_1657.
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

/**
 * Mirko — kit driven by {@link KitEngine}.
 * N knockback kick; E aerial dive slam; U area ground slam + slow.
 */
public class MirkoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Holds GeckoLib's animation state for this instance. It is created once here and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Each counter falls by one per method_6007 call and allows its move at 0 or below. The
     * starting values 0, 120 and 360 make only the normal attack available right after
     * construction.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MirkoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix is a Minecraft text formatting code, not part of the displayed name.
        this.method_5665(class_2561.method_43470("§4Mirko"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over moving, and moving over standing. WaifuGeoWalk::cadence
        // sets the playback speed, and 5 is the blend time between clips.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mirko.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mirko.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returns STOP, so clips run only when triggered by name. "work" is registered here but
        // not triggered anywhere in this class.
        controllers.add(new AnimationController<>(this, "attack_controller", 2,
            state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.mirko.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.mirko.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.mirko.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Attribute base values, the same five numbers as the other two entity classes shown.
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
        // Goal priorities 1 to 6; a lower number wins when two goals need the same control.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The final target goal filters class_1308 candidates through the lambda, keeping only
        // class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The kit engine advances on every call, before the cooldowns drop and before this call
        // can start a new kit.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        // Without a target, with a dead one, or while method_24345 is true, only the countdown
        // happens.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Squared-distance checks: 100.0 is a 10-block reach for the ultimate and the special,
            // and 16.0 is 4 blocks for the normal attack. Example: at 8 blocks (distSq 64) with
            // only normal ready, nothing fires, because 64 exceeds 16.
            if (ultimateCooldown <= 0 && distSq <= 100.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 100.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The three specs are static final, so every instance shares them. KIT_U starts from
     * KitEngine.ultimate(MirkoEntity.class), while the others start from KitEngine.spec().
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(10f).phys().knock(0.8);
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
        .tpAbove(6.0).delay(8).dmg(16f).phys().fx(KitEngine.SLOW, 2, 40);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MirkoEntity.class)
        .tpAbove(8.0).delay(20).area(6.0).dmg(30f).knock(1.2).fx(KitEngine.SLOW, 3, 60);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Reset before the kit runs, so an exception inside KitEngine.run cannot leave the move
        // ready again on the next call.
        normalAttackCooldown = 24;
        VfxNet.play(this, "mirko/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // A special can fire again 240 calls after this one.
        specialSkillCooldown = 240;
        VfxNet.play(this, "mirko/special");
        KitEngine.run(this, target, KIT_E);
    }

    /** Aerial ground slam from 8 blocks up: area damage, knockback and slow. */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // 720 calls between later ultimates, against the 360-call wait before the first one.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // The message is sent only when the owner matches class_1657; a null or other owner is
        // skipped silently.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.mirko.1"));
        }
        VfxNet.play(this, "mirko/ultimate");
        // Uses the current method_5968 value, the same source that method_6007 validated before
        // calling this method.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
