/*
 * Defines a tamed companion mob that decrements three ability cooldowns on every movement tick.
 * With a live target and while not sitting, it uses at most one of an area ultimate, a
 * single-target special or a normal attack, tried in that order by squared distance alone, without
 * a sight check. Each ability resets its cooldown, triggers an animation on the attack controller,
 * applies damage or effects, spawns particles on the server and plays a sound.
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

public class ManatoEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Initial delays of 120 and 360 ticks before the special and ultimate can first fire.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public ManatoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // Tamed from the moment it is constructed.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Manato"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            return state.isMoving() ?
                    state.setAndContinue(RawAnimation.begin().thenLoop("animation.manato.walk")) :
                    state.setAndContinue(RawAnimation.begin().thenLoop("animation.manato.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returns STOP unless an animation is triggered by one of these names, which must match
        // the triggerAnim calls below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.manato.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.manato.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.manato.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Base mob attributes overridden with 112 max health, 0.32 speed, 10 attack damage, 5
        // armor and a 32-block follow range.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 112.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Same goal layout as the other companion: lower numbers win, and the last target goal
        // picks mobs that are instances of class_1569.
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

        // Decremented before the early return, so cooldowns recover even with no target or while
        // sitting.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Thresholds 64, 36 and 16 are 8, 6 and 4 blocks squared. For example, a target 5 blocks
        // away (25) gets the special if it is ready, otherwise nothing, because the normal attack
        // needs 4 blocks or less.
        if (ultimateCooldown <= 0 && distSq <= 64.0) { // 8 blok
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) { // 6 blok
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) { // 4 blok (Tekli Hasar)
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        // Uses the standard melee attack path, so the damage comes from the attack-damage
        // attribute (10) and not from a fixed number.
        this.method_6121(target);

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // Fixed mob-attack damage of 15, followed by a 100-tick effect at amplifier 2.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks, which is 37.5 seconds at 20 ticks per second.
        this.ultimateCooldown = 750;
        class_1309 owner = this.method_35057();

        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.manato.1"));
            // The owner also receives a 200-tick effect at amplifier 1, but only when the owner is
            // a player.
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // The box grows 8 blocks on each side. The filter is canHarm alone, so unlike the other
        // companion's ultimate, players are not excluded here.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // Each enemy takes 38 magic damage and a 100-tick effect at amplifier 2.
            e.method_5643(this.method_48923().method_48831(), 38.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        // The sound comes from a registry entry, so comp_349 reads its value before it is played.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
