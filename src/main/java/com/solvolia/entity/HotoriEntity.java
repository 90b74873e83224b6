/*
 * Defines a GeckoLib-animated companion that picks one of three attacks per update from how far
 * away its current target is. registerControllers sets up a looping movement controller and an
 * attack controller that plays only named one-shot clips, which the perform methods fire through
 * triggerAnim. method_6007 counts down three cooldown fields shared with the perform methods, then
 * calls at most one of performUltimate, performSpecialSkill or performNormalAttack. Each of those
 * resets its own cooldown, so the next use waits for the countdown. The two area skills hit every
 * entity passing canHarm inside a box around this entity, and also apply effects to a living
 * owner.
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

public class HotoriEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns drop by one per method_6007 call, and a skill is usable at 0. The special starts
     * at 150 and the ultimate at 570, so both stay locked for that many calls after spawn, while
     * the normal attack is ready at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 150;
    private int ultimateCooldown = 570;

    public HotoriEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § prefix is a Minecraft text formatting code applied to the literal name.
        this.method_5665(class_2561.method_43470("§fHotori"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The checks run in order, so being carried overrides walking and walking overrides idle.
        // The 5 is the transition length used when the clip changes, and WaifuGeoWalk::cadence
        // sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hotori.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hotori.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller plays nothing by itself. Only
        // triggerAnim calls using these exact keys start a clip, and a key not registered here
        // plays nothing.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hotori.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hotori.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hotori.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Starts from class_1308's base builder and overrides five class_5134 values; HsinEntity
        // sets the same five with different numbers.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 7.0D)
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
        // This last target goal only accepts class_1308 instances that are also class_1569;
        // HsinEntity registers an identical goal set of its own.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // All three cooldowns fall before an attack is chosen, so a skill whose counter reaches 0
        // on this call can fire in the same call.
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Nothing is attempted without a living target or while method_24345 is true, but the
        // cooldowns keep falling meanwhile.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The branches are exclusive and checked from strongest down, so at most one action
            // runs per call. Example: at distSq 25, with the ultimate cooling and the special
            // ready, the special runs. At distSq 50 with only the special ready, nothing fires,
            // because 50 is above both 36 and 16.
            if (ultimateCooldown <= 0 && distSq <= 64.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Plays the clip and voice, sets a 24-call cooldown, and resolves the hit at once through
     * method_6121 rather than timing it to the animation.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = 24;
        this.method_6121(target);
        // Particles are sent only when the world is a class_3218; the sound call below runs in
        // either case.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 9, 0.3D, 0.4D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // 210 is longer than the 150 start value, so after the first use the special recurs at
        // most every 210 calls.
        this.specialSkillCooldown = 210;
        class_1309 owner = this.method_35057();
        class_238 area = this.method_5829().method_1014(4.0D);
        // Victims are every class_1309 in this entity's own box grown by method_1014(4.0) that
        // passes canHarm. Because the box surrounds Hotori, the target is hit only if it stands
        // inside it.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 12.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 140, 1));
        }
        // The owner effect needs a non-null, living owner; without one, the enemies are still hit.
        if (owner != null && owner.method_5805()) owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11215, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 18, 0.6D, 0.7D, 0.6D, 0.1D);
            sl.method_14199(class_2398.field_11207, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 12, 0.5D, 0.7D, 0.5D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.0F, 1.0F);
    }

    /**
     * Takes no target and hits around Hotori, which is why method_6007 gates it only on the
     * target's distSq being at most 64.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // 770 replaces the 570 start value, so after the first cast the ultimate waits 770 calls.
        this.ultimateCooldown = 770;
        class_1309 owner = this.method_35057();
        // The chat message goes only to an owner that is a class_1657; any living owner still gets
        // the two effects below.
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.hotori.1"));
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 32.0F);
            e.method_6092(new class_1293(class_1294.field_5902, 70, 0));
            e.method_6092(new class_1293(class_1294.field_5911, 160, 1));
        }
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5898, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5924, 240, 1));
        }
        // Applies method_6025(6.0F) to Hotori itself, whether or not any enemy was found.
        this.method_6025(6.0F);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11215, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 30, 0.9D, 1.0D, 0.9D, 0.2D);
            sl.method_14199(class_2398.field_11224, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 16, 0.8D, 0.9D, 0.8D, 0.1D);
            sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.2F, 0.9F);
    }
}
