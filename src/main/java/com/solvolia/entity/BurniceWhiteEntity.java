/*
 * Drives a fire companion with three abilities. Each call of method_6007 counts three cooldowns
 * down, turns toward a live target and then runs at most one of performUltimate,
 * performSpecialSkill or performNormalAttack, checked in that order against range and cooldown.
 * Each perform method resets its own cooldown and triggers a clip on attack_controller by name. It
 * then deals damage and passes a value to method_56073, spawns particles only on a server level,
 * and plays a sound. registerControllers must register a triggerableAnim for every name the
 * perform methods trigger.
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

/**
 * Fire companion on the shared three-tier flow: the normal attack ignites the target, the special
 * splashes burning damage around it and the ultimate sets everything near her on fire. She has no
 * voice lines.
 */
public class BurniceWhiteEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib cache built once for this entity; getAnimatableInstanceCache hands back this same
     * object on every call.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counted in calls of method_6007, where 0 means ready. The normal attack starts ready, while
     * the special waits 120 calls and the ultimate 360 before their first use.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public BurniceWhiteEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Burnice White"));
        this.method_5880(true);
    }

    @Override
    protected void method_5959() {
        // Six goals go into field_6201 at priorities 1 to 6 and four into field_6185 at 1 to 4,
        // the same layout the other companions in this package use.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The lambda narrows the class_1308 candidates of the last targeting entry to those that
        // are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    /**
     * Returns a new builder on each call, starting from class_1308.method_26828 and overriding
     * five attributes with fixed values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 108.0D)
                .method_26868(class_5134.field_23719, 0.33D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public void method_6007() {
        // Calling super first keeps the inherited handling from AbstractWaifuEntity; removing it
        // would skip that work on every call.
        super.method_6007();

        // Each counter stops at 0 rather than going negative, so a ready ability stays ready until
        // it is used, which is why the checks below use <= 0.
        if (this.normalAttackCooldown > 0)
            this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0)
            this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0)
            this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        // With no target, a target for which method_5805 is false, or method_24345 true, nothing
        // fires, but the cooldowns above have still counted down.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            // Runs on every call that passes the check, even when no ability is ready.
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Only one ability per call: the ultimate within 8 blocks (64 squared), the special
            // within 6 (36), the normal within 4 (16).
            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                // Example: at distSq 50 with both the ultimate and the special ready, only the
                // ultimate runs, because 50 <= 64; the special would have needed 50 <= 36 anyway.
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        // The name must match a triggerableAnim registered on attack_controller, or no clip plays.
        this.triggerAnim("attack_controller", "attack");
        // The decrement runs before the check in method_6007, so after this reset the next normal
        // attack can come 20 calls later at the earliest.
        this.normalAttackCooldown = 20;

        // method_6121 performs the hit itself, with no amount given here, and then method_56073
        // gets 60; the special and ultimate pass 120 and 160.
        this.method_6121(target);
        target.method_56073(60);

        // Particles appear only when the level is a class_3218, while the sound below plays on any
        // level.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    8, 0.2D, 0.3D, 0.2D, 0.05D);
        }

        // The sound comes from this entity's block position, not from the target's.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14970,
                class_3419.field_15248, 1.0F, 1.3F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // notifySpecialUsed is called before any damage is dealt, whatever the hit's outcome.
        notifySpecialUsed();
        // 240 calls until the next special, double the 120 it waits at spawn.
        this.specialSkillCooldown = 240;

        // The direct hit of 14 uses a source built by method_48812 from this entity, while the
        // splash below uses method_48813, which takes no entity.
        target.method_5643(this.method_48923().method_48812(this), 14.0f);
        target.method_56073(120);

        // Splash around the target, which takes this hit on top of the direct one.
        class_238 splashArea = target.method_5829().method_1014(3.5D);
        // The box is the target's box grown by 3.5 on each side, filtered through canHarm.
        // Example: a target that passes canHarm takes 14 and then 8, and method_56073 runs on it
        // with 120 and then 100.
        List<class_1309> nearby = this.method_37908().method_8390(class_1309.class, splashArea, this::canHarm);
        for (class_1309 e : nearby) {
            e.method_5643(this.method_48923().method_48813(), 8.0f);
            e.method_56073(100);
        }

        // Two bursts at the target, 25 and 4 particles of two different types, sent only on a
        // server level.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    25, 0.8D, 0.6D, 0.8D, 0.1D);
            serverLevel.method_14199(class_2398.field_11239,
                    target.method_23317(), target.method_23318() + 0.8D, target.method_23321(),
                    4, 0.4D, 0.3D, 0.4D, 0.0D);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15013,
                class_3419.field_15248, 1.2F, 1.0F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        notifyUltimateUsed();
        // 750 calls until the next ultimate; the 360 at spawn makes the first one come sooner than
        // the later ones.
        this.ultimateCooldown = 750;

        // Only a class_1657 owner gets the translated message and the class_1293 with 400 and 0.
        // With a null or non-player owner the ultimate still runs.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.burnice_white.1"));
            owner.method_6092(new class_1293(class_1294.field_5918, 400, 0));
        }

        // This entity's own box grown by 8 on every side, not the target's. Each entity that
        // canHarm accepts takes 30 from method_48831 and method_56073 with 160.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 30.0f);
            e.method_56073(160);
        }

        // Both bursts are centred 1 block above this entity rather than above a target.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11239,
                    this.method_23317(), this.method_23318() + 1.0D, this.method_23321(),
                    15, 0.8D, 0.8D, 0.8D, 0.2D);
            serverLevel.method_14199(class_2398.field_11240,
                    this.method_23317(), this.method_23318() + 1.0D, this.method_23321(),
                    60, 1.5D, 1.0D, 1.5D, 0.2D);
        }

        // field_15152 is read through comp_349 here, unlike the other sounds, which are passed
        // directly.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15248, 1.2F, 1.4F);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first, so CARRIED_ANIM overrides walk and idle.
        // WaifuGeoWalk::cadence supplies the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.burnice_white.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.burnice_white.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller plays only what triggerAnim starts.
        // work uses WORK_ANIM from the base class, and the other three names match the perform
        // methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.burnice_white.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.burnice_white.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.burnice_white.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }
}
