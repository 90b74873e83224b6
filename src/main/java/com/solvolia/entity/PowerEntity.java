/*
 * Runs a companion that counts down three ability cooldowns on each update and, when its target
 * passes method_5805 and method_24345 is false, uses at most one ability. It tries the ultimate
 * first, then the special, then the normal shot, and each needs its cooldown at zero and the
 * method_5858 value within its own limit. The damage and effects of each ability come from a
 * static KitEngine spec handed to KitEngine.run, and KitEngine.tick runs on every update. One
 * GeckoLib controller loops the carried, walk or idle clip, and the other plays only the clips the
 * ability methods trigger by name.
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

public class PowerEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Per-instance GeckoLib animation state; getAnimatableInstanceCache returns this same object
     * each time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Counters fall by one per method_6007 call while above zero. The normal shot starts ready,
     * while the special and ultimate start at 120 and 360, so neither can fire right after the
     * entity is created.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public PowerEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00A7ePower"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Chooses one looping clip on each evaluation: the carried pose beats walking, and idle is
        // the fallback. The 5 is the GeckoLib transition length in ticks, and
        // WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.power.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.power.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The predicate always returns STOP, so this controller plays only clips started through
        // triggerAnim, and each name registered here must match a string the ability methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP).triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.power.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.power.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.power.ultimate")));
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
        // Only class_1569 instances pass the predicate, so this last targeting goal picks no other
        // kind of entity.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs on every update after the base logic, whether or not there is a target.
        KitEngine.tick(this);
        // Counting down before the checks below lets an ability fire in the same call its counter
        // reaches zero.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Only one ability fires per call. Example with method_5858 at 50, the ultimate
            // cooling down and the special ready: 50 is above 49, so the special is skipped, and
            // the normal shot fires if it is ready because 50 is within 400.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                this.performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                this.performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
                this.performNormalAttack(target);
            }
        }
    }

    // Kits run by KitEngine: normal shot (N), area special (E), area ultimate (U)
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .shot(8f).fx(KitEngine.POISON, 1, 40);
    /**
     * These specs are built once when the class loads and are shared by every PowerEntity.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .area(4.0).dmg(18f);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(PowerEntity.class)
            .area(7.0).dmg(30f).knock(1.5);

    /**
     * The cooldown is set before KitEngine.run, so the shot is rate-limited whatever the run does.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 20; // 1s
        VfxNet.play(this, "power/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 240; // 12s
        VfxNet.play(this, "power/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720; // 36s
        class_1309 owner = this.method_35057();
        // Only a class_1657 owner gets the chat line; with any other owner or none, the ultimate
        // still runs.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.power.1"));
        }
        VfxNet.play(this, "power/ultimate");
        // The target is read again here rather than passed in, as the other two abilities receive
        // it.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
