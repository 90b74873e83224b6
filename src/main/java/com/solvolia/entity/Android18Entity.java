/*
 * Builds a GeckoLib companion whose per-call update runs KitEngine.tick, counts three cooldowns
 * down and, when a living target is in range, starts one of three attacks. Each attack pairs an
 * animation trigger, voice, VFX key and cooldown reset with KitEngine.run on one of three static
 * specs, which supply the actual effect. The special and ultimate also call notifySpecialUsed and
 * notifyUltimateUsed before resetting their cooldowns.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;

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

public class Android18Entity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The counters drop by one per method_6007 call and stop at zero. The start values 0, 120 and
     * 360 make the normal attack ready at once, while the special and ultimate wait 120 and 360
     * calls.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public Android18Entity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Android 18"));
        this.method_5880(true);
    }

    /**
     * attack_controller returns STOP by default and registers attack, special and ultimate,
     * matching the names triggered by the three perform methods. The movement controller checks
     * isCarried before it checks motion.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.android_18.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.android_18.idle"));
        }).setAnimationSpeedHandler(com.solvolia.entity.WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.android_18.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.android_18.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.android_18.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Each method_26868 call sets one class_5134 attribute on the base builder from
     * class_1308.method_26828.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Adds goals to field_6201 and field_6185 under numbered priorities. The last target entry
     * accepts only class_1569 instances.
     */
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before the cooldowns and the target check, so it is called on every
        // update, even with no target.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Only one attack starts per call. The ultimate is checked first at distSq 49.0 (reach
            // 7), then the special at 400.0 (reach 20), then the normal attack at 16.0 (reach 4).
            // Example: a target at distSq 100 can draw only the special, since 100 is above both
            // 49 and 16.
            if (ultimateCooldown <= 0 && distSq <= 49.0) { performUltimate(); }
            else if (specialSkillCooldown <= 0 && distSq <= 400.0) { performSpecialSkill(target); }
            else if (normalAttackCooldown <= 0 && distSq <= 16.0) { performNormalAttack(target); }
        }
    }

    // Attack kits as data specs, executed by KitEngine.
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .dmg(8f).phys();
    /**
     * The specs are static and built once, so every instance shares them. Their arguments are read
     * by KitEngine.run.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .shots(4, 3f, 4, 0.0);
    /**
     * KIT_U starts from KitEngine.ultimate with this class instead of spec(), then chains area,
     * dmg, fx and owner settings.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(Android18Entity.class)
            .area(6.0).dmg(20f).fx(KitEngine.SLOW, 4, 80).owner(KitEngine.ABS, 2, 200);

    /**
     * Resets the cooldown to 24 and hands the target and KIT_N to KitEngine.run after playing the
     * VFX.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "android_18/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // After use the special waits 240 calls, twice its 120-call delay at spawn.
        specialSkillCooldown = 240;
        com.solvolia.vfx.VfxNet.play(this, "android_18/special");
        KitEngine.run(this, target, KIT_E);
    }

    /**
     * Takes no target argument. It rereads method_5968 for KitEngine.run; from method_6007 that
     * target has just been checked non-null and alive.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // The message is sent only when method_35057 returns a class_1657. The cooldown and spec
        // run either way.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.android_18.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "android_18/ultimate");
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
