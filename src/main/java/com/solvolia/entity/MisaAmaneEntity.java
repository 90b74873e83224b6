/*
 * Implements a GeckoLib-animated entity whose moves are chosen by a countdown loop in method_6007
 * and carried out by KitEngine. Three counters fall by one per call, and when a live target is in
 * range the loop fires at most one move, checking ultimate, then special, then normal. Each
 * perform method triggers a registered clip, plays voice and a VFX key, resets its counter, then
 * calls KitEngine.run with a static spec. The reach here is shorter than in the other two entity
 * classes: 7 blocks for the ultimate and special.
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
 * Misa Amane — kit driven by {@link KitEngine}.
 * N blinding, slowing hit; E marks nearby foes (glow + weakness) and gives the
 * owner night vision; U name-note strike.
 */
public class MisaAmaneEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state for this instance, returned as-is by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Countdowns in method_6007 calls; a move is allowed once its counter is 0 or less. Starting
     * values of 0, 120 and 360 mean the normal attack is ready first, the special after 120 calls
     * and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MisaAmaneEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading § pair is a Minecraft formatting code applied to the literal name.
        this.method_5665(class_2561.method_43470("§0Misa Amane"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose overrides everything, then walk if the entity is moving, else idle. The
        // 5 sets the transition length, and cadence scales the speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.misa_amane.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.misa_amane.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Never plays on its own because it returns STOP. These four trigger names are the only
        // clips it can run, and the perform methods must use them exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2,
            state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.misa_amane.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.misa_amane.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.misa_amane.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The same five base values as the other entity classes in this document.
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
        // Goals with lower priority numbers are preferred when goals compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1308 mobs that are also class_1569 instances pass the lambda and can be
        // picked by this goal.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs on every call, with or without a target, ahead of the countdown and move choice.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        // A missing or dead target, or a true method_24345, skips move choice, but the counters
        // above have already dropped.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Squared reach of 49.0 (7 blocks) for the ultimate and special, and 16.0 (4 blocks)
            // for the normal. Example: a target at 5 blocks (distSq 25) with the ultimate at 0
            // gets the ultimate, even if the other two are also ready.
            if (ultimateCooldown <= 0 && distSq <= 49.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Static specs shared across instances; KitEngine.run reads them each time a move fires.
     */
    private static final KitEngine.Spec KIT_N =
        KitEngine.spec().dmg(5f).fx(KitEngine.BLIND, 1, 40).fx(KitEngine.SLOW, 1, 40);
    /**
     * Built only from near and owner entries. The target passed to KitEngine.run alongside it is
     * still the one chosen in method_6007.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
        .near(KitEngine.GLOW, 1, 200, 12.0)
        .near(KitEngine.WEAK, 1, 200, 12.0)
        .owner(KitEngine.NIGHT, 1, 200);
    private static final KitEngine.Spec KIT_U =
        KitEngine.ultimate(MisaAmaneEntity.class).nameNote(40f, 25f);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Reset before KitEngine.run, so the counter holds even if the run throws. The next normal
        // attack follows 24 calls later.
        normalAttackCooldown = 24;
        VfxNet.play(this, "misa_amane/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // 240 calls before the special can fire again.
        specialSkillCooldown = 240;
        VfxNet.play(this, "misa_amane/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // Later ultimates are 720 calls apart, twice the 360-call wait before the first.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // Only a class_1657 owner receives the translated message; other or null owners fail the
        // match.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.misa_amane.1"));
        }
        VfxNet.play(this, "misa_amane/ultimate");
        // Passes the current method_5968 result, the source that method_6007 already checked
        // before choosing this move.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
