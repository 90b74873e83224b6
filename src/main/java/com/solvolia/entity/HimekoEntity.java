/*
 * Drives a tamed companion fighter that picks one of three attacks on each method_6007 call,
 * choosing by the target's range and by three countdown timers kept in fields. method_6007 counts
 * the timers down, faces the current target and then calls performUltimate, performSpecialSkill or
 * performNormalAttack. Each of those triggers a named animation on attack_controller, plays a
 * voice line, resets its own timer and deals its damage directly. Particles are spawned only when
 * the level is a class_3218. registerControllers declares the trigger names that the perform
 * methods rely on.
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

public class HimekoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state for this entity, created once per instance and returned unchanged
     * by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns drop by one on each method_6007 call, and an ability is ready at zero. The
     * starting values 0, 120 and 400 let the normal attack fire at once after spawn, while the
     * special waits 120 calls and the ultimate waits 400.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 400;

    public HimekoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading §6 is a formatting code, so the visible text is just Himeko.
        this.method_5665(class_2561.method_43470("§6Himeko"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Looping body animation. The carried pose overrides everything else; otherwise the walk
        // plays while moving and the idle plays when still. There is a 5-tick blend between them,
        // and playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            return state.isMoving() ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.himeko.walk"))
                    : state.setAndContinue(RawAnimation.begin().thenLoop("animation.himeko.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default STOP keeps this controller silent until triggerAnim names one of these four
        // animations, and each then plays once. The names here must match the strings passed in
        // the perform methods.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.himeko.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.himeko.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.himeko.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 98.0D)
                .method_26868(class_5134.field_23719, 0.31D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // The first argument of method_6277 is the priority. When goals in the same selector
        // compete, the lower number wins.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Lowest-priority target goal. Its predicate admits only class_1308 mobs that are also
        // class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Each timer stops at zero instead of going negative, so a ready ability stays ready until
        // it is used.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No ability runs while there is no target, while method_5805 is false for it, or while
        // method_24345 is true.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // distSq holds squared distances: 64 is 8 blocks, 36 is 6 and 16 is 4. The ultimate is
            // checked first, so at most one ability fires per call. Example: with the target at
            // distance 3 (distSq 9) and all timers at 0, only the ultimate runs. On the next call
            // it is on its 700 cooldown, so the special fires. On the call after that, the normal
            // attack runs.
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
     * The 20-call cooldown is set whether or not method_6121 lands, because its return value is
     * ignored.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = 20;
        this.method_6121(target);

        // Particles are spawned only on a class_3218 level, at 1.0 above the target's method_23318
        // coordinate.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    8, 0.3D, 0.4D, 0.3D, 0.08D);
            serverLevel.method_14199(class_2398.field_11239,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    2, 0.2D, 0.2D, 0.2D, 0.02D);
        }
        // The sound plays on any level type, at this entity's block position, with pitch 1.1.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.1F);
    }

    /**
     * Reaches out to a 6-block range. This sets its own 220-call cooldown and tells the base class
     * through notifySpecialUsed.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 220;

        this.method_35057();

        // The target's bounding box is grown by 3.5 on every side, so a 0.6-wide box becomes a
        // 7.6-wide search area. Every class_1309 inside that canHarm accepts takes 14 damage, then
        // method_5639(4.0F), then a 140-long effect at amplifier 1. The target itself is hit only
        // if canHarm accepts it.
        class_238 aoeBox = target.method_5829().method_1014(3.5D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, aoeBox,
                entity -> this.canHarm(entity));

        for (class_1309 enemy : enemies) {
            enemy.method_5643(this.method_48923().method_48831(), 14.0F);
            enemy.method_5639(4.0F);
            enemy.method_6092(new class_1293(class_1294.field_5911, 140, 1));
        }

        // Both bursts are centered on the target rather than on this entity, matching the area
        // that was just hit.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240,
                    target.method_23317(), target.method_23318() + 1.2D, target.method_23321(),
                    22, 0.6D, 0.6D, 0.6D, 0.15D);
            serverLevel.method_14199(class_2398.field_11251,
                    target.method_23317(), target.method_23318() + 1.0D, target.method_23321(),
                    10, 0.4D, 0.4D, 0.4D, 0.05D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15013, class_3419.field_15248, 1.0F, 1.0F);
    }

    /**
     * Fires at up to 8 blocks and sets the longest cooldown, 700 calls. playVoice gets an extra
     * true, unlike the other two abilities.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 700;

        // The owner may be null. The message goes only to a class_1657 owner, and the later effect
        // goes only to a non-null owner for which method_5805 is true.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.himeko.1"));
        }

        // Unlike the special, this box is grown by 7.0 around this entity's own box, not the
        // target's. It uses the same canHarm filter, and each match takes 38 damage,
        // method_5639(6.0F) and a 200-long effect at amplifier 1.
        class_238 aoeBox = this.method_5829().method_1014(7.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, aoeBox,
                entity -> this.canHarm(entity));

        for (class_1309 enemy : enemies) {
            enemy.method_5643(this.method_48923().method_48831(), 38.0F);
            enemy.method_5639(6.0F);
            enemy.method_6092(new class_1293(class_1294.field_5911, 200, 1));
        }

        // This entity always receives the 160-long effect at amplifier 0; the owner shares it only
        // under the check below.
        this.method_6092(new class_1293(class_1294.field_5910, 160, 0));
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5910, 160, 0));
        }

        // All three bursts are centered on this entity. The last one is a single particle with
        // zero spread and zero speed.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11239,
                    this.method_23317(), this.method_23318() + 1.5D, this.method_23321(),
                    18, 0.8D, 0.8D, 0.8D, 0.2D);
            serverLevel.method_14199(class_2398.field_11240,
                    this.method_23317(), this.method_23318() + 1.2D, this.method_23321(),
                    35, 1.0D, 1.0D, 1.0D, 0.25D);
            serverLevel.method_14199(class_2398.field_17909,
                    this.method_23317(), this.method_23318() + 1.5D, this.method_23321(),
                    1, 0.0D, 0.0D, 0.0D, 0.0D);
        }

        // Two sounds are layered at this entity's position, with volumes 0.8 and 1.2.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15248, 0.8F, 1.2F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14917, class_3419.field_15248, 1.2F, 0.9F);
    }
}
