/*
 * A combat entity that checks its attacks on each method_6007 call and applies damage, effects,
 * particles and sounds directly in its perform methods. Three cooldown fields count down per call.
 * With a live target and method_24345 false, it faces the target and tries the ultimate, the
 * special, then the normal attack, each behind its cooldown and a squared-distance limit. Each
 * perform method triggers a keyed clip on the GeckoLib attack_controller, resets its own cooldown
 * and spawns particles only on a class_3218 level. At the 20 calls per second the field comments
 * imply, cooldowns range from 1 s to 30 s.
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

public class UkinamiYuzuhaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Starting at 0 lets the normal attack fire on the first call with a target within range.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120; // 6s
    private int ultimateCooldown = 360; // 18s

    public UkinamiYuzuhaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix is a formatting code that styles the name and is not shown as text.
        this.method_5665(class_2561.method_43470("§aUkinami Yuzuha"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried clip beats walking and idle is the fallback, so precedence decides the clip
        // whatever the movement state reports.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ukinami_yuzuha.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ukinami_yuzuha.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Its handler returns STOP, so clips here play only when triggerAnim names one of these
        // keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ukinami_yuzuha.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ukinami_yuzuha.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ukinami_yuzuha.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * field_23716 is the lowest of the three companions at 100.0; the other values match
     * TriggerEntity except field_23724 at 5.0.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0D)
                .method_26868(class_5134.field_23719, 0.32D)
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
        // Among class_1308 candidates, the predicate admits only class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Decrements above this check keep cooldowns running even when no attack can be chosen.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The ultimate and the special both use 100 (10²), so with both ready the ultimate
            // always wins. The special fires only while ultimateCooldown is above zero, e.g. on
            // the call right after the ultimate sets it to 600.
            if (this.ultimateCooldown <= 0 && distSq <= 100.0D) {
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 100.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Cooldown 20 is 1 s at the field comments' rate; the damage is whatever the inherited
     * method_6121 applies.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 20;
        this.method_6121(target);
        // The normal attack and the special use the same field_11205 particle, told apart only by
        // count: 8 here and 5 there.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Deals a flat 8.0, adds a field_5911 effect with duration 100 at amplifier 1, and sets
     * cooldown 200, which is 10 s at the field comments' rate.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 200;
        target.method_5643(this.method_48923().method_48812(this), 8.0F);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Hits every class_1309 that passes canHarm inside the box grown by 10.0, matching the 100 =
     * 10² trigger range. Each takes a flat 50.0, with no effect applied to enemies. An empty list
     * still costs the 600 cooldown, 30 s at the field comments' rate.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 600;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            // Unlike TriggerEntity's key-based method_43471 message, this text is passed to
            // method_43470 as-is, with its § codes and quotes embedded.
            player.method_43496(class_2561.method_43470("§c[Ukinami Yuzuha] §o\"Time for Payback~\""));
            // Only a class_1657 owner gets the message and the field_5924 effect, with duration
            // 300 at amplifier 1.
            owner.method_6092(new class_1293(class_1294.field_5924, 300, 1));
        }

        class_238 area = this.method_5829().method_1014(10.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            enemy.method_5643(this.method_48923().method_48831(), 50.0F);
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        // field_15152 is unwrapped with comp_349 before being passed, whereas the other sound
        // fields in these files are passed directly.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
