/*
 * Defines a combat companion that counts down three separate cooldowns on each update and, when it
 * has a live target in range, fires at most one of three attacks: the ultimate first, then the
 * special, then the normal attack. Each attack triggers a named animation, plays voice and visual
 * effects, resets its own cooldown and passes a shared static spec to KitEngine.run. A separate
 * movement controller loops a carried, walk or idle animation.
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

public class MarinKitagawaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns count update calls. The normal attack is ready at once. The special and ultimate
     * start at 120 and 360, so neither can fire early in the entity's life.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MarinKitagawaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§eMarin Kitagawa"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried animation takes priority over movement, so a carried entity never shows walk
        // or idle, even while moving.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            } else {
                if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.marin_kitagawa.walk"));
                else return state.setAndContinue(RawAnimation.begin().thenLoop("animation.marin_kitagawa.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // This controller plays nothing by default and returns STOP. Its four animations run only
        // when triggered by key, so the names passed to triggerAnim below must match these keys
        // exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.marin_kitagawa.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.marin_kitagawa.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.marin_kitagawa.ultimate")));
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        // Each counter drops by one per call and stops at zero. A reset to 24 therefore means 24
        // calls before the normal attack is ready again.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);
            // The ranges are squared distances, which avoids a square root: 49.0 is a reach of 7
            // blocks for the ultimate and special, and 36.0 is a reach of 6 blocks for the normal
            // attack. The else-if chain allows one action per call. For example, at distSq 40 with
            // everything ready, the ultimate fires and the special waits; if only the normal
            // attack is ready at that distance, nothing fires.
            if (ultimateCooldown <= 0 && distSq <= 49.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 36.0) {
                performNormalAttack(target);
            }
        }
    }
    /**
     * These specs are built once and shared by all instances. The normal attack uses an area of
     * 5.0 with BLIND, the special applies STR and SPEED through owner, and the ultimate applies
     * STR and RES through owner and to allies within 8.0.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().area(5.0).fx(KitEngine.BLIND, 1, 60);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().owner(KitEngine.STR, 1, 200).owner(KitEngine.SPEED, 2, 200);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MarinKitagawaEntity.class)
            .owner(KitEngine.STR, 2, 240)
            .owner(KitEngine.RES, 1, 240)
            .allies(KitEngine.STR, 2, 240, 8.0)
            .allies(KitEngine.RES, 1, 240, 8.0);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // The cooldown is reset before the effects and kit run, so it is already set when
        // KitEngine.run is called.
        normalAttackCooldown = 24;
        VfxNet.play(this, "marin_kitagawa/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // A special needs 280 calls to recharge, against 24 for a normal attack.
        specialSkillCooldown = 280;
        VfxNet.play(this, "marin_kitagawa/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // This recharge is twice the starting value of 360.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // The chat message goes only to a player owner. Any other kind of owner, or no owner,
        // skips it.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.marin_kitagawa.1"));
        }
        VfxNet.play(this, "marin_kitagawa/ultimate");
        // The target is read again here because performUltimate takes no parameter, unlike the
        // other two attacks.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
