/*
 * Defines a ranged companion whose update decrements three cooldowns and fires at most one action
 * per call, choosing the ultimate, then the special, then the normal attack. All effects go
 * through static KitEngine specs handed to KitEngine.run, which the KitEngine.tick call in the
 * update advances, plus VfxNet clips named by skill. No sight check is made. The normal attack
 * starts from up to 20 blocks away, while both skills wait until the target is within 7.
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

public class FrierenEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;   // delay before the first special after spawn
    /**
     * The starting value holds off the first ultimate for 360 update calls.
     */
    private int ultimateCooldown     = 360;

    public FrierenEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fFrieren"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isCarried()) {
                        return state.setAndContinue(CARRIED_ANIM);
                    }
                    return state.isMoving()
                            ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.frieren.walk"))
                            : state.setAndContinue(RawAnimation.begin().thenLoop("animation.frieren.idle"));
                }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // The default STOP means only triggerAnim calls play clips here; attack, special and
        // ultimate are the names this class triggers.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work",     WORK_ANIM)
                        .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.frieren.attack"))
                        .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.frieren.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.frieren.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719,  0.36D)
                .method_26868(class_5134.field_23721,  9.0D)   // attack damage 4.5 ❤
                .method_26868(class_5134.field_23724,  5.0D)   // armor 2.5 🛡
                .method_26868(class_5134.field_23717, 32.0D);  // follow range
    }

    @Override
    protected void method_5959() {
        // The integer passed to method_6277 orders the entries within the selector it is added to.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last entry only accepts class_1308 candidates that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs right after super, so specs queued on earlier calls advance before a
        // new action can queue more.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown     > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No action without a living target or while method_24345 holds; no cast lock or transform
        // check exists here.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // distSq is squared: 49 is a 7-block radius.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The ultimate and the special share the 7-block range, so with both ready the ultimate
        // wins and pushes the special cooldown to at least 92.
        if (ultimateCooldown <= 0 && distSq <= 49.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {   // within 20 blocks
            performNormalAttack(target);
        }
    }

    // ── Hit specs run through KitEngine ──────────────────────────────────────

    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(10f).delay(8).reach(22.0);
    /**
     * These specs are static, so every instance uses the same values, and none of them scales by a
     * damage multiplier. KIT_E adds two owner effects and one self effect, each with two numeric
     * arguments.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec().owner(KitEngine.ABS, 2, 300)
            .owner(KitEngine.RES, 2, 120).self(KitEngine.RES, 1, 70);
    /**
     * Both ultimate specs are queued in the same call; their delays of 14 and 60 place the
     * repeated area hits ahead of the finisher.
     */
    private static final KitEngine.Spec KIT_U_LLUVIA = KitEngine.spec().areaT(5.0).dmg(2.5f).hits(7, 6).delay(14);
    private static final KitEngine.Spec KIT_U_REMATE = KitEngine.spec().areaT(3.0).dmg(20f).delay(60).knock(0.6);

    /** Normal attack: a ranged hit on the target. */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // This is a 20-call cooldown, and KIT_N's reach of 22 covers the whole 20-block trigger
        // range.
        normalAttackCooldown = 20;
        aimVfx(target);
        VfxNet.play(this, "frieren/normal");
        KitEngine.run(this, target, KIT_N);
    }

    /** Special: protective effects on the owner and on herself. */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 280;   // ~14 s
        // Raises but never lowers the normal cooldown: 5 becomes 16, and 30 stays 30.
        this.normalAttackCooldown = Math.max(this.normalAttackCooldown, 16);
        VfxNet.play(this, "frieren/special");

        KitEngine.run(this, target, KIT_E);
    }

    /**
     * Ultimate: repeated area hits on the target, followed by a heavy finishing blast.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 800;
        // Both other cooldowns rise to at least 92, which outlasts the finisher's 60-call delay.
        this.normalAttackCooldown = Math.max(this.normalAttackCooldown, 92);
        this.specialSkillCooldown = Math.max(this.specialSkillCooldown, 92);

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.frieren.1"));

        // The target is read again here. aimVfx is skipped when it is null, while both specs still
        // run with that value.
        class_1309 target = this.method_5968();
        if (target != null) aimVfx(target);
        VfxNet.play(this, "frieren/ultimate");

        KitEngine.run(this, target, KIT_U_LLUVIA);
        KitEngine.run(this, target, KIT_U_REMATE);
    }
}
