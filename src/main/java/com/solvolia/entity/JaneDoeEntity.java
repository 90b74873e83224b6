/*
 * Defines a tamed companion mob with GeckoLib animations and a three-tier combat routine driven
 * from method_6007. The constructor marks it tamed and gives it a visible name, createAttributes
 * supplies base stats, and method_5959 installs goals for following the owner and for picking
 * targets. Each tick, three cooldown fields count down; when a live target exists, the strongest
 * ready skill whose range covers it fires. Each perform method resets its own cooldown, triggers a
 * named clip on attack_controller, and applies damage, effects, particles and a sound.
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

public class JaneDoeEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib reads this entity's controller state through getAnimatableInstanceCache, so the
     * cache is created once per instance with this.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Cooldowns count calls to method_6007, and a value of 0 or less means ready. The normal
     * attack starts ready, while the special waits 120 ticks and the ultimate 360, so a fresh
     * entity cannot open with its strongest skill.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public JaneDoeEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a70Jane Doe"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // When the entity is carried, that clip overrides walk and idle. The controller blends
        // over 5 ticks, and WaifuGeoWalk::cadence sets playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.jane_doe.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.jane_doe.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The predicate always returns STOP, so this controller plays only clips started by
        // triggerAnim. The names registered here must match the strings the perform methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.jane_doe.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.jane_doe.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.jane_doe.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // The attack damage of 9 feeds only method_6121 in performNormalAttack. The special and
        // the ultimate deal fixed amounts, so changing this value alters only the basic hit.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 108.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // field_6201 holds behaviour goals and field_6185 holds targeting goals. In each selector,
        // a lower priority number wins when goals conflict.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // The superclass tick runs first. Then each positive cooldown drops by one, so no cooldown
        // goes below 0.
        super.method_6007();
        
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        
        // No skill fires without a target that passes method_5805, or while method_24345 is true.
        // Cooldowns still tick down in both cases.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distanceSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            
            // At most one skill fires per tick, checked from strongest to weakest. Ranges are
            // squared, so 64, 36 and 16 mean 8, 6 and 4 blocks. Example: a target 5 blocks away
            // gives 25. That allows the ultimate if it is ready, else the special, but never the
            // normal attack, since 25 > 16.
            if (this.ultimateCooldown <= 0 && distanceSq <= 64.0D) {
                performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distanceSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distanceSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 22;
        this.method_6121(target);
        // Particles spawn only on a class_3218 level, but the sound below plays on whatever level
        // method_37908 returns.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.specialSkillCooldown = 260;
        
        // The target takes a fixed 15 damage from a source built from this entity, plus a 100-tick
        // effect at amplifier 1. The cooldown is 260 ticks.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.ultimateCooldown = 750;
        
        // Only an owner that is a class_1657 gets the chat message and the 200-tick buff; any
        // other owner is skipped.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.jane_doe.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        
        // Every entity that canHarm accepts within this entity's box, grown by 8 on each side, is
        // hit, not only the target. An empty list just skips the loop.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, e -> this.canHarm(e));
        for (class_1309 enemy : enemies) {
            // Each enemy takes 36 damage from method_48831, which, unlike the special's source, is
            // not built from this entity.
            enemy.method_5643(this.method_48923().method_48831(), 36.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
