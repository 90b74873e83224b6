/*
 * Defines a tamed, named companion mob that finds targets through its goal lists and, on each
 * tick, uses at most one of three attacks based on cooldowns and distance. The tick override
 * counts down three tick cooldowns. If a live target exists and method_24345 is false, the mob
 * faces the target and tries the ultimate, the special and the normal attack in that order. Each
 * attack triggers an animation, resets its own cooldown, deals damage and plays server-side
 * particles and a sound. The ultimate also messages a player owner and hits every entity in a box
 * that canHarm accepts.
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

public class GraceHowardEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Returned by getAnimatableInstanceCache so GeckoLib can keep this instance's animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns count down once per tick and zero means ready; the normal attack starts ready,
     * while the other two start delayed.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120; // 6 seconds
    private int ultimateCooldown = 360; // 18 seconds

    public GraceHowardEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading § pair is a text formatting code, and the next call makes the name visible.
        this.method_5665(class_2561.method_43470("§bGrace Howard"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried is checked before moving, so a carried mob never plays walk; transitions take 5
        // ticks and playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.grace_howard.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.grace_howard.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller plays only when triggerAnim names
        // one of these keys; the keys must match the strings in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.grace_howard.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.grace_howard.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.grace_howard.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    /**
     * Builds on the common mob builder and sets five attributes; the two entity classes differ
     * only in the first three values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 105.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take precedence in both goal lists.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Auto-targets only mobs implementing class_1569, with 10 as the random check chance and
        // visibility required.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // The inherited tick runs first, before any attack logic.
        super.method_6007();
        // Cooldowns drop before the target check, so they keep recovering while the mob is idle,
        // and they stop at zero.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // Squared distance is compared with squared radii: 64, 36 and 16 mean 8, 6 and 4 blocks.
        double distSq = this.method_5858(target);
        // Turns the head toward the target by at most 30 degrees per call on each axis.
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The else-if chain allows one attack per tick, in priority order. For example, with the
        // target 5 blocks away (distSq 25) and all attacks ready, the ultimate fires. On the next
        // tick the special fires, since 25 ≤ 36. The normal attack then waits until 25 drops to 16
        // or less.
        if (ultimateCooldown <= 0 && distSq <= 64.0) performUltimate();
        else if (specialSkillCooldown <= 0 && distSq <= 36.0) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && distSq <= 16.0) performNormalAttack(target);
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // 22 ticks is about 1.1 seconds, using the file's 20 ticks per second.
        normalAttackCooldown = 22;
        this.method_6121(target);
        // Spawns particles only when the level is class_3218. The 8 particles appear at the
        // target's chest height (+1.0), spread 0.3/0.5/0.3.
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        // Passing null as the player argument means no listener is excluded from the sound.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // 260 ticks is 13 seconds.
        specialSkillCooldown = 260;
        // Deals a fixed 15 damage from a mob-attack source credited to this mob, whatever the
        // attack attribute is.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        // The effect lasts 100 ticks (5 seconds) at amplifier 2.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks is 37.5 seconds.
        ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        // The message and the effect go only to a player owner; with no owner, or a non-player
        // owner, the area hit still runs.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.grace_howard.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
        // The bounding box grows by 8 on every axis, so the corners reach farther than the 8-block
        // trigger radius.
        class_238 area = this.method_5829().method_1014(8.0);
        // The inherited canHarm predicate alone decides who is hit.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // 38 damage per entity, from a source that takes no attacker argument.
            e.method_5643(this.method_48923().method_48831(), 38.0F);
        }
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        // The sound field is a holder, and comp_349 unwraps it to the sound itself.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
