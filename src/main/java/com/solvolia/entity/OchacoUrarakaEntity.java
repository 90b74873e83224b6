/*
 * Runs a tamable combat companion whose update in method_6007 counts down three cooldowns and,
 * when it has a living target, picks one of three attacks by range and readiness. Each attack
 * triggers a named animation on the attack controller, plays a voice line and a VfxNet effect,
 * resets its own cooldown and hands a static KitEngine spec to KitEngine.run. The animation
 * controllers, goal setup and attribute values do not read the cooldowns, which hold all of the
 * attack state.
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

public class OchacoUrarakaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Cooldowns drop by one per method_6007 call, and an attack is allowed at zero or below.
     * Special and ultimate start at 120 and 360, so only the normal attack is ready right after
     * creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public OchacoUrarakaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dOchaco Uraraka"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried is checked before moving, so a carried entity never shows the walk or idle loop;
        // WaifuGeoWalk.cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ochaco_uraraka.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ochaco_uraraka.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // This controller returns STOP by itself and only plays animations started through
        // triggerAnim, so the perform methods must pass the controller name and these exact
        // animation names.
        controllers.add(new AnimationController<GeoEntity>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ochaco_uraraka.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ochaco_uraraka.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ochaco_uraraka.ultimate")));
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
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only mobs that are instances of class_1569 pass this selector's predicate.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No attack starts without a living target or while method_24345 is true, but the
        // cooldowns above still count down.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Checks run from the longest reach to the shortest, so a ready ultimate wins.
            // Example: a target 6 units away gives distSq 36, within 81, so the ultimate fires if
            // ready; otherwise 36 ≤ 49 allows the special, while the normal attack needs distSq ≤
            // 16.
            if (ultimateCooldown <= 0 && distSq <= 9*9) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 7*7) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 4*4) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The specs are built once and shared by every instance; KIT_U combines a LEV pre effect, a
     * delay of 60 and 22 damage over area 8.0, and KitEngine.run decides how those values apply.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(5f)
            .fx(KitEngine.LEV, 1, 40);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().area(5.0).dmg(18f).knock(0.8);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(OchacoUrarakaEntity.class)
            .area(8.0).pre(KitEngine.LEV, 1, 60).delay(60).dmg(22f);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // 24 calls pass between normal attacks; the special resets to 240 and the ultimate to 900.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "ochaco_uraraka/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 240;
        VfxNet.play(this, "ochaco_uraraka/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 900;
        // Only an owner of type class_1657 gets the translated message; any other owner, or none,
        // is skipped.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.ochaco_uraraka.1"));
        VfxNet.play(this, "ochaco_uraraka/ultimate");
        // The target is read again instead of being passed in, relying on method_6007 having just
        // confirmed it is alive in the same call.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
