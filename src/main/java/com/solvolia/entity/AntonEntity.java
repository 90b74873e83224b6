/*
 * Builds a GeckoLib companion whose per-call update counts three cooldowns down and, when a living
 * target is in range, picks one attack by priority and squared distance. Each attack completes
 * within the call that starts it, so no state carries over between calls beyond the counters. The
 * normal attack goes through method_6121. The special applies 15.0f and an effect to the single
 * target, and the ultimate hits every canHarm entity in a box inflated by 8. Each attack spawns
 * particles only in a class_3218 world and plays a sound at the entity's position.
 */
package com.solvolia.entity;

import java.util.List;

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
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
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

public class AntonEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The counters drop by one per method_6007 call and stop at zero. Starting at 0, 120 and 360
     * makes the normal attack ready at once and holds back the special and the ultimate.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public AntonEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§2Anton"));
        this.method_5880(true);
    }

    /**
     * The attack animations are only triggered, since attack_controller returns STOP on its own.
     * The names attack, special and ultimate match the calls in the perform methods.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.anton.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.anton.idle"));
        }).setAnimationSpeedHandler(com.solvolia.entity.WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.anton.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.anton.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.anton.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Each method_26868 call sets one class_5134 attribute on the builder returned by
     * class_1308.method_26828.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Adds goals to field_6201 and field_6185 under numbered priorities. The final target entry
     * keeps only class_1569 instances.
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
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // At most one attack starts per call, with the ultimate first. The squared thresholds
            // 64.0, 36.0 and 16.0 mean reaches of 8, 6 and 4. Example: at distSq 50 the ultimate
            // can fire if ready; if it is not ready, nothing fires, because 50 is above both 36
            // and 16.
            if (ultimateCooldown <= 0 && distSq <= 64.0) { performUltimate(); }
            else if (specialSkillCooldown <= 0 && distSq <= 36.0) { performSpecialSkill(target); }
            else if (normalAttackCooldown <= 0 && distSq <= 16.0) { performNormalAttack(target); }
        }
    }

    /**
     * Resets the cooldown to 22 and calls method_6121 on the target, then spawns 8 particles one
     * unit above the target's method_23318 coordinate.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318()+1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * Cooldown 260. The 15.0f hit uses a method_48812 source built from this entity, and the
     * effect uses 100 with amplifier 2. The particles below number 5.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11237, target.method_23317(), target.method_23318()+1, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * Resets the cooldown to 750. The message and the effect of 200 with amplifier 1 apply only
     * when method_35057 returns a class_1657.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.anton.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        // Inflating by 8 on every side covers the target that triggered the ultimate: a distSq of
        // at most 64 keeps each axis offset of the target within 8.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area,
                this::canHarm);
        // Every match takes 38.0f through a method_48831 source, plus an effect of 100 with
        // amplifier 2. An empty list just skips ahead to the particles and sound.
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 38.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318()+1, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        // field_15152 goes through comp_349 before it is passed, unlike the sound fields used
        // directly in the other attacks.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
