/*
 * Drives a tamed companion whose moves are chosen each tick from cooldowns and the squared
 * distance to its target. Each move hands KitEngine.run a spec carrying shape, damage, delay and
 * effects. The normal attack cycles through a three-clip combo, unless the floracion form from
 * WaifuTransform is active, in which case it switches to a single wider hit. The Special either
 * enters that form or, when a form is already active or the form cannot start, bursts beside the
 * target. The Ultimate holds the entity in place for a 72-tick cast, during which no move can
 * start, and all damage is scaled by WaifuTransform.damageMultiplier.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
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
import net.minecraft.class_3417;
import net.minecraft.class_3419;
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
 * Camellya: 3-hit combo, floral Special, Ultimate.
 */
public class CamellyaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Start values of 180 and 620 delay the Special and the Ultimate after creation.
     */
    private int specialSkillCooldown = 180;
    private int ultimateCooldown = 620;
    /**
     * Index (0 to 2) of the next combo hit. It persists between fights and does not advance while
     * in floracion.
     */
    private int comboStep = 0;
    /**
     * Ticks left in the Ultimate cast lock; 0 means the entity is free to act.
     */
    private int ultimateCastTicks = 0;

    public CamellyaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cCamellya"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.camellya.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.camellya.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The STOP handler means only clips fired through triggerAnim play on this controller.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.camellya.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.camellya.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.camellya.ultimate"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.camellya.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.camellya.attack3"))
                .triggerableAnim("transform", RawAnimation.begin().thenPlay("animation.camellya.transform"))
                .triggerableAnim("giro", RawAnimation.begin().thenPlay("animation.camellya.giro"))
                .triggerableAnim("attack_flor", RawAnimation.begin().thenPlay("animation.camellya.attack_flor"))
                .triggerableAnim("estallido", RawAnimation.begin().thenPlay("animation.camellya.estallido")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 104.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 6.0D)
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
        // KitEngine.tick runs before the cooldowns and the cast lock, so it keeps running during
        // the Ultimate cast.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // While the lock is active, the entity stops navigating and skips targeting and move
        // selection entirely, for 72 ticks after the Ultimate starts.
        if (ultimateCastTicks > 0) {
            ultimateCastTicks--;
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        // WaifuTransform.isLocked also blocks new moves, in addition to the checks for a missing
        // or dead target and for method_24345.
        if (target == null || !target.method_5805() || this.method_24345() || WaifuTransform.isLocked(this)) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Priority order with squared ranges of 64, 36 and 16. Only cooldowns pace the moves, so a
        // new move can be chosen while an earlier KitEngine hit is still waiting on its delay.
        if (ultimateCooldown <= 0 && distSq <= 8.0D * 8.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 6.0D * 6.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 4.0D * 4.0D) {
            performNormalAttack(target);
        }
    }

    /** Cadencia de 3 golpes; la floración los acorta a uno. */
    private void performNormalAttack(class_1309 target) {
        this.playVoice("attack");
        this.normalAttackCooldown = 20;
        // The multiplier is read once and scales whichever hit fires below.
        float mult = WaifuTransform.damageMultiplier(this);
        if (WaifuTransform.inForm(this, "floracion")) {
            this.triggerAnim("attack_controller", "attack_flor");
            // The form hit uses a wider 4.5 cone, 11 base damage and a 6-tick delay. It leaves
            // comboStep untouched, so the combo resumes where it stopped once the form ends.
            KitEngine.run(this, target, KitEngine.spec().cone(4.5D).dmg(11.0F * mult).delay(6).phys());
        } else {
            // Reads the current step, then advances it modulo 3. Steps 0, 1 and 2 map to clips
            // attack, attack2 and attack3, delays of 2, 4 and 7, and base damage of 10, 11 and 14,
            // after which the step wraps to 0. For example, a multiplier of 1.5 makes the third
            // hit 21.
            int step = comboStep;
            comboStep = (comboStep + 1) % 3;
            String[] clips = {"attack", "attack2", "attack3"};
            int[] delays = {2, 4, 7};
            float[] dmg = {10.0F, 11.0F, 14.0F};
            this.triggerAnim("attack_controller", clips[step]);
            KitEngine.run(this, target, KitEngine.spec().cone(3.5D).dmg(dmg[step] * mult).delay(delays[step]).phys());
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /** Special: entra en floración si no hay forma activa; si no, estallido. */
    private void performSpecialSkill(class_1309 target) {
        this.playVoice("attack");
        // Counts as a Special use in both branches, including the one that only enters the form.
        this.notifySpecialUsed();
        // Entering floracion uses up the Special with a short 100-tick cooldown and no burst. If a
        // form is already active, or start returns false, the burst below runs instead.
        if (WaifuTransform.active(this) == null
                && WaifuTransform.start(this, "floracion")) {
            this.specialSkillCooldown = 100;
            return;
        }
        this.method_5942().method_6340();
        // Moves Camellya beside the target at the target's height, offsetting x and z each by (r -
        // 0.5) × 1.6 for a value r drawn from field_5974.
        this.method_5859(target.method_23317() + (this.field_5974.method_43058() - 0.5D) * 1.6D, target.method_23318(),
                target.method_23321() + (this.field_5974.method_43058() - 0.5D) * 1.6D);
        this.triggerAnim("attack_controller", "estallido");
        // The cooldown is 140 while in floracion and 240 otherwise.
        this.specialSkillCooldown = WaifuTransform.inForm(this, "floracion") ? 140 : 240;
        // An area of 4.5 deals 18 base damage after 14 ticks, with 0.8 knockback and SLOW at level
        // 2 for 140 ticks. Camellya also gains field_5904 at level 1 for 160 ticks.
        KitEngine.run(this, target, KitEngine.spec().area(4.5D).dmg(18.0F * WaifuTransform.damageMultiplier(this)).delay(14)
                .knock(0.8D).fx(KitEngine.SLOW, 2, 140));
        this.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858, class_3419.field_15248, 1.0F, 1.0F);
    }

    /** Ultimate: onda expansiva florida. */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // An 820-tick cooldown and a 72-tick cast. The blast's delay of 58 falls inside the cast,
        // which leaves 14 more ticks of lock after it.
        this.ultimateCooldown = 820;
        this.ultimateCastTicks = 72;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.camellya.1"));
        }
        // Uses whatever method_5968 returns now. The area-8 blast deals 42 base damage and applies
        // field_5920 and SLOW at level 2, and it gives Camellya STR at level 2 for 240 ticks.
        KitEngine.run(this, this.method_5968(),
                KitEngine.spec().area(8.0D).dmg(42.0F * WaifuTransform.damageMultiplier(this)).delay(58)
                .fx(class_1294.field_5920, 2, 180).fx(KitEngine.SLOW, 2, 160)
                .self(KitEngine.STR, 2, 240));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15157, class_3419.field_15248, 1.2F, 0.9F);
    }
}
