/*
 * An entity that fights at range. method_6007 counts down three cooldowns and, against a living
 * target within distSq 100, tries the ultimate first, then the special, then the normal attack;
 * the latter two need line of sight. The normal attack damages the target, and the special puts
 * effects on allies. The ultimate messages a player owner, buffs allies in a wider box and damages
 * enemies in a narrower one. enemiesIn and alliesIn are the box queries those skills share, and
 * every action triggers a named animation on the attack controller.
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
import net.minecraft.class_2561;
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

public class RobinEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counts of method_6007 calls until each action is ready. The special starts at 100, 20 sooner
     * than in RinaEntity, and the ultimate at the same 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    public RobinEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dRobin"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Same selection as RinaEntity, but with Robin's walk and idle names; CARRIED_ANIM takes
        // priority over movement.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.robin.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.robin.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler returns STOP, so only triggered animations play here. The four trigger names
        // must match the triggerAnim strings used below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.robin.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.robin.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.robin.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Same five attribute keys as RinaEntity, with four values differing, such as 92 versus 110
     * for the first.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 92.0D)
            .method_26868(class_5134.field_23719, 0.31D)
            .method_26868(class_5134.field_23721, 7.0D)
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
        // Automatic targeting is limited to class_1569 instances. The other three target goals and
        // all six goals above mirror RinaEntity.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, target -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns fall before the target check, so they recover with no target and never drop
        // below zero.
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        class_1309 target = this.method_5968();
        // Nothing fires when the target is missing, when method_5805 is false for it, or when
        // method_24345 is true for this entity.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Special and normal attacks need line of sight; the ultimate does not
        boolean sightline = this.method_6057(target);
        // All three actions share the distSq limit of 100 (10 blocks). Say every cooldown is zero
        // and the target is 9 blocks away behind a wall (81 ≤ 100, no sightline). The ultimate
        // still fires, but while it then cools down nothing fires until sight returns.
        if (ultimateCooldown <= 0 && distSq <= 100.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 100.0 && sightline) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 100.0 && sightline) {
            performNormalAttack(target);
        }
    }

    /** Ranged bolt dealing 7 damage to the target. */
    private void performNormalAttack(class_1309 target) {
        // The cooldown is set before method_5643, so a hit that method_5643 rejects still waits
        // 22. The damage source is built from this entity passed twice.
        aimVfx(target);
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 22; // ~1.1s
        target.method_5643(this.method_48923().method_48815(this, this), 7.0f);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14793.comp_349(), class_3419.field_15248, 1.0f, 1.4f);
    }

    /** Buffs the owner and waifus within 8 blocks. */
    private void performSpecialSkill(class_1309 target) {
        // The target is used only for aimVfx. The effects go to everything alliesIn returns, which
        // includes this entity itself, since its own box lies inside the grown area and it is an
        // AbstractWaifuEntity.
        aimVfx(target);
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 260; // ~13s
        class_238 area = this.method_5829().method_1014(8.0);
        for (class_1309 ally : alliesIn(area, this.method_35057())) {
            // Each ally gets field_5910 for 200 ticks and field_5924 for 100, both at amplifier 0.
            ally.method_6092(new class_1293(class_1294.field_5910, 200, 0));
            ally.method_6092(new class_1293(class_1294.field_5924, 100, 0));
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14725.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }

    /** Announces itself to the owner, buffs nearby allies and damages nearby enemies. */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // The cooldown is set before the owner lookup, so it applies even when the owner is null
        // or not a class_1657. The message is a translatable key rather than literal text.
        ultimateCooldown = 760; // 38s

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.robin.1"));
        }

        // buff allies within 10 blocks
        class_238 buff = this.method_5829().method_1014(10.0);
        // The buff box grows 10 on each side but the damage box only 6. All four effects use
        // amplifier 1 except field_5898 at 0, and last 240 ticks except field_5924 at 160.
        for (class_1309 ally : alliesIn(buff, owner)) {
            ally.method_6092(new class_1293(class_1294.field_5910, 240, 1));
            ally.method_6092(new class_1293(class_1294.field_5904, 240, 1));
            ally.method_6092(new class_1293(class_1294.field_5924, 160, 1));
            ally.method_6092(new class_1293(class_1294.field_5898, 240, 0));
        }

        // damage enemies within 6 blocks
        for (class_1309 enemy : enemiesIn(this.method_5829().method_1014(6.0), owner)) {
            enemy.method_5643(this.method_48923().method_48815(this, this), 14.0f);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.2f, 1.4f);
    }

    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        // Returns the class_1309 entities whose boxes meet the area and that canHarm accepts.
        return this.method_37908().method_8390(class_1309.class, area, this::canHarm);
    }

    /**
     * An entity counts as an ally when method_5805 is true and it is either the owner itself or
     * any AbstractWaifuEntity, whoever owns that one.
     */
    private List<class_1309> alliesIn(class_238 area, class_1309 owner) {
        return this.method_37908().method_8390(class_1309.class, area,
            e -> e.method_5805() && (e == owner || e instanceof AbstractWaifuEntity));
    }
}
