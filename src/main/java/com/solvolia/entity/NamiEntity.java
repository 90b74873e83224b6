/*
 * Runs a companion entity whose three attacks are static KitEngine specs handed straight to
 * KitEngine.run, with no deferred state of its own. Each method_6007 call counts down the
 * cooldowns after super and KitEngine.tick. Then, given a target that passes method_5805 and a
 * negative method_24345 check, it fires at most one action, in the order ultimate, special,
 * normal. Each action triggers a clip on the attack controller, plays a named VFX on the entity
 * itself and sets its cooldown. No line-of-sight check gates any of them.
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

public class NamiEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Start values 120 and 360 hold back the special and ultimate after spawning; their resets
     * after use are 240 and 720.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public NamiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Nami"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
                    if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nami.walk"));
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nami.idle"));
                }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // Stops by default, so only the clips fired by name through triggerAnim play here;
        // "attack", "special" and "ultimate" must match the calls below.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nami.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nami.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nami.ultimate"))
        );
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Squared ranges: 81, 49 and 16 mean 9, 7 and 4 blocks. The ultimate has the widest
            // reach, so it can fire before the target is close enough for the others.
            if (ultimateCooldown <= 0 && distSq <= 81.0) performUltimate();
            else if (specialSkillCooldown <= 0 && distSq <= 49.0) performSpecialSkill(target);
            else if (normalAttackCooldown <= 0 && distSq <= 16.0) performNormalAttack(target);
        }
    }

    // Kit por datos (KitEngine): N golpe físico, E área con lentitud y ceguera,
    // Q definitiva en área con suerte para el dueño.
    private static final KitEngine.Spec KIT_N =
            KitEngine.spec().dmg(7.0F).phys();
    /**
     * These specs are static and shared by every NamiEntity, so any builder call that changes one
     * at run time would affect all instances. The special applies an area of 5 plus two fx
     * entries.
     */
    private static final KitEngine.Spec KIT_E =
            KitEngine.spec().area(5.0).fx(KitEngine.SLOW, 3, 60)
                    .fx(KitEngine.BLIND, 1, 40);
    /**
     * The ultimate covers an area of 8 for 22 damage, and its owner entry goes to the owner rather
     * than to the target.
     */
    private static final KitEngine.Spec KIT_U =
            KitEngine.ultimate(NamiEntity.class).area(8.0).dmg(22.0F)
                    .owner(KitEngine.LUCK, 2, 400);

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // The shortest of the three cooldowns, paired with the shortest range of 4 blocks.
        normalAttackCooldown = 24;
        VfxNet.play(this, "nami/normal");
        KitEngine.run(this, target, KIT_N);
    }

    // === E: área sobre el objetivo — lentitud + ceguera ===
    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "nami/special");
        KitEngine.run(this, target, KIT_E);
    }

    // === Q: definitiva en área sobre el objetivo actual ===
    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // Reset to 720, twice the 360 start value.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.nami.1"));
        }
        VfxNet.play(this, "nami/ultimate");
        // method_5968 is read again here. It is the same target method_6007 just checked, since
        // this runs inside that call.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
