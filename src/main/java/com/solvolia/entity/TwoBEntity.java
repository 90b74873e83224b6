/*
 * A combat entity whose three attacks hand their effects to KitEngine instead of dealing damage
 * directly. method_6007 calls super and KitEngine.tick, then counts three cooldowns down. With a
 * live target, it tries the ultimate, the special and the normal attack in that order under
 * squared-distance limits. Each perform method triggers a GeckoLib clip, plays a voice line and
 * resets its cooldown. It then plays a VfxNet effect by key and finally passes a static Spec to
 * KitEngine.run. The special and ultimate also call their notify methods before resetting their
 * cooldowns.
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

public class TwoBEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These counters use the same scheme as the other companions: one decrement per method_6007
     * call, usable at zero; special waits 120 calls and ultimate 360 before their first use.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public TwoBEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix is a formatting code; the visible name is the text after it.
        this.method_5665(class_2561.method_43470("§02B"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried state takes precedence over walking, and idle is the fallback; the clip names
        // must match the two_b animation names in the model's resources.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.two_b.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.two_b.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Only the keys registered here can be played through triggerAnim on this controller,
        // since its own handler always returns STOP.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.two_b.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.two_b.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.two_b.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Differs from the other companions in 0.36 for field_23719 (others 0.32), 110.0 for
     * field_23716 and 5.0 for field_23724.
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
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate narrows class_1308 candidates to class_1569 instances only.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs on every call, even with no target, and before any KitEngine.run
        // started later in this call.
        KitEngine.tick(this);
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Ranges are 11 (121), 20 (400) and 4 (16). Because the special reaches farther than
            // the ultimate, a target at distSq 200 with both ready gets the special. At distSq 100
            // the ultimate wins by being checked first.
            if (this.ultimateCooldown <= 0 && distSq <= 121.0D) {
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 400.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Specs are static finals built once when the class initialises and shared by every
     * TwoBEntity; their arguments are interpreted by KitEngine.run.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(9.0F).phys();
    private static final KitEngine.Spec KIT_E = KitEngine.spec().shots(3, 4.0F, 4, 0.0);
    /**
     * The ultimate spec is keyed to TwoBEntity.class and adds two self entries, KitEngine.SLOW and
     * KitEngine.WEAK, next to its area, damage and delay values.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(TwoBEntity.class)
            .area(10.0).dmg(45.0F).delay(40).self(KitEngine.SLOW, 5,300).self(KitEngine.WEAK, 3,300);

    /**
     * The order is animation, voice, cooldown, visual effect, then KitEngine.run with the target
     * received from method_6007; cooldown 24 keeps normal attacks 24 calls apart.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "two_b/normal");
        KitEngine.run(this, target, KIT_N);
    }

    /**
     * notifySpecialUsed fires before the 240 cooldown is set, and the Spec runs last against the
     * target passed in.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 240;
        VfxNet.play(this, "two_b/special");
        KitEngine.run(this, target, KIT_E);
    }

    /**
     * With no parameter, this method re-reads method_5968 to give KitEngine.run its target. Only a
     * class_1657 owner gets the translated chat message; any other owner, or none, gets nothing.
     * Cooldown 800 is the longest among the three companions.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // The extra true argument is the only difference from the voice calls in the other two
        // attacks.
        this.playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 800;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.two_b.1"));
        }
        VfxNet.play(this, "two_b/ultimate");
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
