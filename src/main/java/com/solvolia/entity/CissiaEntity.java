/*
 * Defines a tamed mob with GeckoLib animations that follows and defends its owner and fights its
 * current target with three abilities, each gated by a tick cooldown. The vanilla goal selectors
 * move the mob and choose its target. Each tick, method_6007 counts the cooldowns down. If the
 * target is alive and the mob is not in its sitting pose, it fires at most one ability, trying the
 * ultimate first, then the special, then the normal attack. Each ability plays a one-shot clip on
 * "attack_controller", resets its own cooldown, applies damage or effects, and adds particles on
 * the server and a sound.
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

public class CissiaEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Holds GeckoLib's per-entity animation state, which getAnimatableInstanceCache hands back
     * unchanged.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns count ticks (20 per second), and an ability is ready at 0. The normal attack
     * starts ready, while the special first waits 120 ticks (6 s) and the ultimate 360 ticks (18
     * s) after creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public CissiaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // The mob is created already tamed, which the owner-following and owner-defending goals
        // below rely on.
        this.method_6173(true, false);
        // The section-sign prefix is a formatting code that colours this fixed name, and the next
        // call keeps the name shown.
        this.method_5665(class_2561.method_43470("§2Cissia"));
        this.method_5880(true);
    }

    /**
     * The movement controller blends clips over 5 ticks and picks one each frame. The attack
     * controller blends over 2 ticks, and its handler returns STOP, so it plays only what
     * triggerAnim names.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // This is checked before movement so that a carried entity keeps CARRIED_ANIM even
            // while its position changes.
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cissia.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cissia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Attack/ability controller
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.cissia.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.cissia.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.cissia.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Base attributes: 108 max health, 0.36 movement speed, 10 attack damage (used by the melee
     * call in performNormalAttack), 5 armor and a 32-block follow range.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 108.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    // --- AI Goals ---
    protected void method_5959() {
        // Lower numbers win when goals compete. Swimming comes first, then sitting, so a sit order
        // overrides following and wandering.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // The mob follows its owner at 1.35× speed once more than 6 blocks away and stops within 2
        // blocks.
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Target order: whoever attacks the owner, the owner's own target, whoever hurt this mob,
        // then any visible monster (class_1569), checked with a 1-in-10 chance.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> {
            return entity instanceof class_1569;
        }));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        
        // Counters stop at 0 instead of going negative, so a ready ability stays ready until it
        // fires. They also keep counting while the mob sits or has no target.
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            // Squared distance avoids a square root, and the ranges below are squared to match: 8
            // blocks is 64, 6 is 36 and 4 is 16.
            double distSq = this.method_5858(target);
            
            // Look at target to track its movement while attacking
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Higher priority to ultimates/specials when enemies are nearby
            if (ultimateCooldown <= 0 && distSq <= 8.0D * 8.0D) {
                // The else-if chain fires at most one ability per tick. At 5 blocks (25) with
                // everything ready, the ultimate fires. At 7 blocks (49) with the ultimate cooling
                // down, nothing fires, because 49 exceeds the special's 36.
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 6.0D * 6.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 4.0D * 4.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * This is a melee strike through the vanilla attack call, which uses the attack-damage
     * attribute. The 22-tick cooldown allows about one hit every 1.1 s.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22;
        
        this.method_6121(target);
        // Particles go through the server world, which sends them to clients; on the client this
        // check fails and the step is skipped. Eight particles appear one block above the target's
        // feet.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_23114, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        // Passing a null player plays the sound for every nearby listener, here at volume 1.0 and
        // pitch 1.2.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Deals a flat 15 damage as a mob attack by this entity, then an effect lasting 100 ticks (5
     * s) at amplifier 1, which is level II. The cooldown is 260 ticks (13 s).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 5, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * The burst is centred on the mob itself, so no target is passed in. The cooldown is 750 ticks
     * (37.5 s).
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 750;
        
        // The owner may be null or not a player. In either case the instanceof check fails, and
        // both the chat line and the 200-tick owner buff are skipped.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.cissia.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // Damages and debuffs every harmable entity within 8 blocks
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            // Magic damage with no attacker, 38 points to each entity, followed by the same
            // 5-second level II effect as the special.
            enemy.method_5643(this.method_48923().method_48831(), 38.0F);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        // comp_349 unwraps the registry entry to get the sound event itself, which is played at
        // volume 1.2.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
