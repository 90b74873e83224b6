/*
 * Defines an AbstractWaifuEntity subclass that drives GeckoLib animations and picks at most one of
 * three attacks on each call of method_6007. That method runs KitEngine.tick and counts down three
 * cooldown fields. When a live target is set, it chooses the ultimate, special or normal attack in
 * that order of preference, limited by cooldowns and squared-distance limits. Each attack triggers
 * a named animation on attack_controller, plays voice and VfxNet effects, resets its own cooldown
 * and hands a shared static KitEngine.Spec to KitEngine.run. The trigger names used by the attack
 * methods must match the ones registered in registerControllers.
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

public class UzakiHanaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns drop by one on each call of method_6007, and an attack can fire once its counter
     * is zero; the normal attack starts ready, while the special waits 120 calls and the ultimate
     * 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public UzakiHanaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // Color: Gray
        this.method_5665(class_2561.method_43470("§8Uzaki Hana"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 5; the carried animation takes precedence over walk, and idle is the
        // fallback when neither applies.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.uzaki_hana.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.uzaki_hana.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default state returns STOP, so this controller only plays animations started through
        // triggerAnim with the names registered here, as the perform methods do.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.uzaki_hana.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.uzaki_hana.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.uzaki_hana.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Only the first two values differ from VonLycaonEntity (110 against 100, 0.36 against 0.32);
     * the other three match.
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
        // Entries go into field_6201 with priorities 1 to 6 and into field_6185 with priorities 1
        // to 4.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate narrows the class_1308 candidates to those that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs on every call, before the cooldowns move and whether or not there is
        // a target.
        KitEngine.tick(this);

        // Counters keep falling while there is no target and stop at zero instead of going
        // negative, so abilities can be ready on first contact.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Attacks are considered only for a non-null target that passes method_5805 while this
        // entity fails method_24345.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Ultimate and special share the 49 limit (7 squared), so the ultimate wins whenever
            // both are ready, and the else-if chain fires at most one attack per call. Example: at
            // distSq 20 with only the normal attack ready, nothing fires because 20 exceeds 16.
            if (ultimateCooldown <= 0 && distSq <= 49.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Specs are built once and shared by every instance; the normal one deals 3 with BLIND, the
     * special covers area 5 with SLOW and calls clear, and the ultimate is keyed to this class.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(3.0F).fx(KitEngine.BLIND, 1, 20);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().area(5.0).fx(KitEngine.SLOW, 2, 80).clear();
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(UzakiHanaEntity.class).area(4.0).dmg(20.0F)
            .fx(KitEngine.SLOW, 4, 60);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Because the decrement runs before the checks, the value 24 reaches 0 on the 24th later
        // call, which is when the next normal attack becomes possible.
        normalAttackCooldown = 24;
        VfxNet.play(this, "uzaki_hana/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "uzaki_hana/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // 720 is twice the starting 360, so the first ultimate comes sooner than each later one.
        ultimateCooldown = 720;

        // The message goes only to an owner that is a class_1657; any other owner, or a null one,
        // gets none.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.uzaki_hana.1"));

        VfxNet.play(this, "uzaki_hana/ultimate");
        // The target is read again from method_5968 here, while the other two attacks receive it
        // as a parameter.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
