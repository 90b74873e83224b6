/*
 * Runs a tamed companion whose method_6007 advances KitEngine, counts down three ability timers
 * and then fires at most one ability on the current target, chosen by range. Each perform method
 * triggers a named animation, plays a voice line, resets its timer and sends a keyed VfxNet
 * effect. It then passes a static KitEngine Spec to KitEngine.run, which carries the ability's
 * actual numbers. The ultimate and special share a 7-block reach, so readiness alone decides
 * between them.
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

public class HinataHyugaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state for this entity, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each timer drops by one per method_6007 call and is ready at zero. The normal attack is
     * usable right after spawn, the special after 120 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public HinataHyugaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // §5 is a formatting code; the visible name is Hinata Hyuga.
        this.method_5665(class_2561.method_43470("§5Hinata Hyuga"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried pose overrides; otherwise walk while moving and idle when still, with a 5-tick
        // blend and cadence from WaifuGeoWalk.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            return state.isMoving() ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.hinata_hyuga.walk"))
                    : state.setAndContinue(RawAnimation.begin().thenLoop("animation.hinata_hyuga.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Nothing plays here until triggerAnim names one of these four entries. The perform
        // methods pass exactly these strings.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hinata_hyuga.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hinata_hyuga.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hinata_hyuga.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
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
        // A lower method_6277 priority number wins when goals in one selector compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1308 mobs that are also class_1569 instances pass this target predicate.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // KitEngine.tick runs on every call, before the timers and with or without a target.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The ultimate and special both use 49 (7 blocks), so when both are ready the ultimate
            // always takes the call. The special fires only while the ultimate cools down.
            // Example: at distSq 40 with both ready, the ultimate fires and resets to 720. On the
            // next call the special fires and resets to 280. The normal attack needs distSq 16 or
            // less.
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
     * Shared static Specs, built once and reused by every HinataHyugaEntity. The normal Spec adds
     * a WEAK entry on top of its damage.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(7.0f).phys().fx(KitEngine.WEAK, 1, 60);
    /**
     * The special's Spec has no dmg call, only a near entry with reach 14.0 and an owner entry.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec().near(KitEngine.GLOW, 1, 200, 14.0).owner(KitEngine.STR, 1, 200);
    /**
     * Created through KitEngine.ultimate with this class; the hits(8, 3) values are read by
     * KitEngine.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(HinataHyugaEntity.class).area(4.0).dmg(3.0f).hits(8, 3).fx(KitEngine.SLOW, 4, 80);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // The 24-call cooldown is set before KitEngine.run, so it holds whatever the hit does.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "hinata_hyuga/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The special's timer is reset to 280 calls.
        this.specialSkillCooldown = 280;
        VfxNet.play(this, "hinata_hyuga/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 720;

        // The owner may be null; the translated message goes only to a class_1657 owner.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.hinata_hyuga.1"));
        }

        VfxNet.play(this, "hinata_hyuga/ultimate");
        // With no parameter here, the target is read again through method_5968 and passed on to
        // KitEngine.run.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
