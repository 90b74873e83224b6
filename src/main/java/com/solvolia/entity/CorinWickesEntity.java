/*
 * Defines a tamed combat companion whose per-tick update counts down three cooldowns and, while it
 * has a living target and is not in its sitting pose, fires at most one of three attacks per tick.
 * The attacks are checked in a fixed order: ultimate, then special, then normal. Each attack
 * resets its own cooldown and triggers a one-shot animation on the "attack_controller" controller.
 * The "movement" controller separately loops the carried, walk or idle animation.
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

public class CorinWickesEntity extends AbstractWaifuEntity implements GeoEntity {
    
    /**
     * Per-instance GeckoLib animation state, handed back unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are counted in ticks, and 0 means ready. The normal attack can fire at once, the
     * special waits 120 ticks (6 s at 20 ticks per second) and the ultimate waits 360 ticks (18 s)
     * after construction.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public CorinWickesEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        // Starts the companion out already tamed.
        this.method_6173(true, false);
        // The leading section-sign code colours the displayed name.
        this.method_5665(class_2561.method_43470("§8Corin"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Carried is checked first, so a carried companion plays CARRIED_ANIM even while its
            // position changes.
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.corin_wickes.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.corin_wickes.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller plays only what triggerAnim
        // starts through one of these keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.corin_wickes.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.corin_wickes.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.corin_wickes.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // The attack damage set here (9) is used only by the normal attack; the special and the
        // ultimate pass fixed amounts.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 102.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers are higher priority, so sitting (2) outranks following the owner (3) and
        // wandering (4).
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Besides the owner-linked and retaliation goals, she also picks targets among mobs that
        // implement the monster interface.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, 
            entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        
        // Cooldowns drop before selection runs, so a cooldown set to 22 lets that attack fire
        // again exactly 22 ticks later.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            
            // Squared distances 64, 36 and 16 mean 8, 6 and 4 blocks. A target 5 blocks away (25)
            // gets the ultimate when it is ready, or else the special. The normal attack fires
            // only inside 4 blocks.
            if (ultimateCooldown <= 0 && distSq <= 64) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        // Uses the regular melee path, so the damage comes from the attack damage attribute.
        this.method_6121(target);
        // Particles are spawned only when the world is a server world, while the sound call below
        // runs on either side.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // Deals a fixed 15 as a mob attack from this entity, then applies a 100-tick status effect
        // with amplifier 2.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks is 37.5 s before the next ultimate.
        this.ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        // The message and the 200-tick effect go to the owner only when the owner is a player.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.corin_wickes.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        // The bounding box is grown by 8 blocks on every side, and canHarm from the superclass
        // decides which living entities in it are hit.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            // Every enemy that passes the filter takes the same fixed 36 damage and the same
            // effect, whatever its distance.
            enemy.method_5643(this.method_48923().method_48831(), 36.0F);
            enemy.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }

}
