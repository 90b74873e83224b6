/*
 * Drives a support companion: each tick it counts down three cooldowns and, for a live target,
 * fires at most one action, ultimate first, then special, then normal. Each action sets its
 * cooldown, triggers an animation, plays a VfxNet effect and runs a KitEngine spec. The specs name
 * only heals and owner or ally effects, with no damage value, so the target mostly decides when
 * and where support fires.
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

public class SayoriEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Tick counters: the normal action is ready at once, the special after 6 s and the ultimate
     * after 18 s.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public SayoriEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading section-sign formatting code colours the visible custom name.
        this.method_5665(class_2561.method_43470("§6Sayori"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried overrides walking and walking overrides idle, blended over 5 ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sayori.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sayori.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returns STOP by default; animations play here only when triggerAnim names one of these
        // keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sayori.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.sayori.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.sayori.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Same attribute values as the other companions, e.g. 110 max health.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0)
            .method_26868(class_5134.field_23719, 0.36)
            .method_26868(class_5134.field_23721, 9.0)
            .method_26868(class_5134.field_23724, 5.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Goal priorities match the other companions, with following the owner at speed 1.35
        // third.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before the countdowns, on every tick.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        var target = this.method_5968();
        // Any live target starts the cycle; no transformation check is made here.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // Ultimate and special both need distSq within 49, i.e. 7 blocks. With both ready the
            // ultimate wins, and the special fires on a later tick.
            if (ultimateCooldown <= 0 && distSq <= 49) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16) {
                // Within 16 (4 blocks) and off cooldown, KIT_N heals the owner by 6 with its owner
                // effect once every 24 ticks, for as long as such a target stays close.
                performNormalAttack(target);
            }
        }
    }

    // Cura a la dueña y le da regeneración.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().healOwner(6).owner(KitEngine.REGEN, 1, 60);
    // Velocidad y prisa para la dueña y para los aliados en 8 bloques.
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .owner(KitEngine.SPEED, 1, 240).owner(KitEngine.HASTE, 1, 240)
            .allies(KitEngine.SPEED, 1, 240, 8).allies(KitEngine.HASTE, 1, 240, 8);
    // Cura a la dueña y a los aliados, con regeneración y absorción.
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(SayoriEntity.class)
            .healOwner(20).owner(KitEngine.REGEN, 2, 160).owner(KitEngine.ABS, 1, 200)
            .healAllies(20, 10).allies(KitEngine.REGEN, 2, 160, 10);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        normalAttackCooldown = 24; // 1.2s
        VfxNet.play(this, "sayori/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // 280 ticks is 14 s at 20 ticks per second.
        specialSkillCooldown = 280;
        VfxNet.play(this, "sayori/special");
        KitEngine.run(this, target, KIT_E);
    }

    // Avisa a la dueña y lanza KIT_U.
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // 720 ticks is 36 s, set after the notices and before the kit runs.
        ultimateCooldown = 720;
        class_1309 ownerE = this.method_35057();
        // instanceof is false for a null owner or one that is not a class_1657, so the message is
        // skipped and the heal still runs.
        if (ownerE instanceof class_1657 _p) _p.method_43496(class_2561.method_43471("message.solvolia.sayori.1"));
        VfxNet.play(this, "sayori/ultimate");
        // The target is re-read and passed on, though KIT_U names only owner and ally heals and
        // effects.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
