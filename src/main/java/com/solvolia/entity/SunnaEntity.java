/*
 * Defines a second tamed GeckoLib companion that fights from its per-tick movement update, ranking
 * three attacks by cooldown and squared distance to its target. Each tick the three cooldown
 * counters fall by one, the entity faces a living target, and at most one attack fires, resetting
 * its own counter. Attacks trigger named animations on a stop-by-default controller, deal damage,
 * apply effects, and spawn particles and a sound. Unlike an instance whose counters start at zero,
 * this one begins with its special and ultimate already cooling down.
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

public class SunnaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Holds this entity's GeckoLib animation state and is returned from
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The name uses the § formatting code f (white) and is shown above the entity.
     */
    public SunnaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fSunna"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carrying outranks movement, so walk or idle plays only when the entity is not carried; 5
        // is the transition length in ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sunna.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sunna.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller stops by default and only plays animations triggered by these four
        // names, which the attack methods below rely on.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sunna.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.sunna.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.sunna.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Stats for this entity: 106 health, 0.34 movement speed, 8 attack damage, 4 armor and a
     * 32-block follow range.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers win conflicts, so swimming and sitting come before following the
        // owner, wandering and looking around.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // The last targeting goal accepts only mobs that are class_1569 instances.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    // Kit Cooldowns tracking
    private int normalAttackCooldown = 0;
    /**
     * The starting values apply to each new instance, so the special waits 120 ticks and the
     * ultimate 360 ticks before their first use.
     */
    private int specialSkillCooldownTicks = 120; // 6 seconds
    private int ultimateCooldown = 360; // 18 seconds

    @Override
    public void method_6007() {
        super.method_6007();
        // Decrementing before the checks means a cooldown of 22 lets the next attack fire 22 ticks
        // later.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldownTicks > 0) specialSkillCooldownTicks--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Nothing fires while the entity is in its sitting pose or when the target is missing or
        // dead.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Checked in order with one attack per tick: squared distances 64, 36 and 16 mean 8, 6
            // and 4 blocks, so a target at 5 blocks (distSq 25) with the ultimate not ready gets
            // the special instead.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldownTicks <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // 22 ticks is about 1.1 seconds.
        normalAttackCooldown = 22;
        this.method_6121(target);
        
        // Particle spawning needs the server-side level, so the client skips this block.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // 260 ticks is 13 seconds, longer than the 120-tick starting delay.
        specialSkillCooldownTicks = 260;

        // Single-target damage
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        // Applies an effect for 100 ticks at amplifier 1, which is level II.
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11224, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks is 37.5 seconds.
        ultimateCooldown = 750;

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            // A translatable key is sent, so the text shown comes from the language files; the
            // message and 200-tick effect go only to an owner that is a player.
            p.method_43496(class_2561.method_43471("message.solvolia.sunna.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }

        // Growing the bounding box by 8 on each side makes a box, not a radius, so corners reach
        // farther than 8 blocks.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        
        for (class_1309 e : enemies) {
            // Every entity that passes canHarm takes 30 from a source built with no attacker, then
            // gets the same 100-tick level II effect the special uses.
            e.method_5643(this.method_48923().method_48831(), 30.0f); // area damage
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            // Only 2 particles at the entity's own position, unlike the per-target bursts of the
            // other attacks.
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
