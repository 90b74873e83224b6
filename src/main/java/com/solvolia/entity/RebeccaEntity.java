/*
 * Defines Rebecca, a ranged companion driven from its per-tick method: cooldowns count down, then
 * at most one action fires against a living target, checked in the order ultimate, area skill,
 * shot burst. Each action triggers a named animation on attack_controller, plays a VfxNet effect
 * and hands the damage to one of three KitEngine specs built once for the class. The ultimate runs
 * its kit immediately, with no cast phase, combo or transformation checks.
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

public class RebeccaEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Starting values let a new Rebecca shoot at once while the area skill waits 120 ticks and the
     * ultimate 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360; // Mayor cooldown

    public RebeccaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix in the literal name is a Minecraft formatting code that colors the shown
        // name.
        this.method_5665(class_2561.method_43470("§aRebecca"));
        this.method_5880(true);
    }

    /**
     * The movement controller matches Ram's; attack_controller plays nothing by itself and only
     * runs the triggered attack, special and ultimate animations, whose names must match the
     * triggerAnim calls below.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // movement
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rebecca.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rebecca.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // attacks
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.rebecca.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.rebecca.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.rebecca.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Same five base attribute values as RamEntity.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Same goal layout as Ram: lower numbers win, and the last goal on field_6185 only accepts
     * class_1308 entities that are also class_1569.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    /**
     * Unlike Ram there is no WaifuTransform lock check, so only the target and method_24345
     * conditions can stop an action.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        // Squared distance: 400 means 20 blocks and 49 means 7.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0f, 30.0f);

        // Ultimate and burst share the 20-block reach, so when both are ready the ultimate takes
        // the tick; at distSq 64 the area skill is out of range and the burst fires instead.
        if (ultimateCooldown <= 0 && distSq <= 400.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
            performNormalAttack(target);
        }
    }

    /**
     * Specs are static, so every RebeccaEntity shares the same three; what each argument means is
     * set by KitEngine.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().shots(3, 4.0F, 1, 24.0);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().areaT(3.0).dmg(14.0F);
    /**
     * The ultimate spec is tagged with this class through KitEngine.ultimate.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(RebeccaEntity.class).shots(12, 4.0F, 3, 0.0);

    /** Ataque normal: ráfaga de disparos */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Bursts are at least 20 ticks apart.
        normalAttackCooldown = 20;

        VfxNet.play(this, "rebecca/normal");
        // The burst is aimed at the target checked in the per-tick method.
        KitEngine.run(this, target, KIT_N);
    }

    /** Habilidad especial: daño en área */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // The area skill then waits 240 ticks.
        specialSkillCooldown = 240;

        VfxNet.play(this, "rebecca/special");
        KitEngine.run(this, target, KIT_E);
    }

    /** Ultimate: ráfaga grande de disparos */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // The cooldown is set before the kit runs, so the ultimate cannot repeat on the next tick.
        ultimateCooldown = 720;

        if (this.method_35057() instanceof class_1657 owner) {
            owner.method_43496(class_2561.method_43471("message.solvolia.rebecca.1"));
        }

        VfxNet.play(this, "rebecca/ultimate");
        // The current target is fetched again here instead of being passed in.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
