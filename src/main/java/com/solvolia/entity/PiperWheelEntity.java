/*
 * A tamed companion mob that fights with three cooldown-gated abilities and drives GeckoLib
 * animations for movement and attacks. Every movement tick counts its cooldowns down. Then, if it
 * has a living target and is not in the sitting pose, it picks at most one ability by priority and
 * distance: the area ultimate within 8 blocks, the single-target special within 6, or the melee
 * attack within 4. Each ability triggers its clip on the shared attack controller, resets its own
 * cooldown, applies damage and effects, and plays a sound, with particles only on a server level.
 * The target goals registered in method_5959 supply the target.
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

public class PiperWheelEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per instance, built from this entity; GeckoLib reads the animation state through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Cooldowns in ticks
    private int normalAttackCooldown = 0;
    /**
     * The special and ultimate start nonzero, so a new entity waits 120 and 360 ticks before it
     * can use them, while the normal attack is ready at once.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public PiperWheelEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        // The leading section-sign formatting code styles the displayed name, and the next call
        // keeps the name shown.
        this.method_5665(class_2561.method_43470("\u00a74Piper"));
        this.method_5880(true);
    }

    // ---- GeckoLib ----

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Carrying takes precedence over everything else; otherwise the loop switches between
            // walk and idle depending on whether the entity is moving, blended over 5 ticks.
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.piper_wheel.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.piper_wheel.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Work / Attack / Skills (triggerable)
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",     WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.piper_wheel.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.piper_wheel.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.piper_wheel.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ---- Attributes & Goals ----

    public static class_5132.class_5133 createAttributes() {
        // Overrides five values from the default mob attribute set; the normal attack's melee call
        // draws on these, while the special and the ultimate deal fixed amounts.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers win when goals conflict, so swimming and sitting outrank following,
        // wandering and looking around.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // Target goals in priority order; the last one accepts only mobs that are instances of
        // class_1569.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    // ---- Cooldown ticker + AI ----

    @Override
    public void method_6007() {
        // Cooldowns count down before the target check, so they keep running with no target and
        // while sitting.
        super.method_6007();
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0)     ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No ability fires without a living target or while in the sitting pose.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // Squared distance avoids a square root; the thresholds 64, 36 and 16 below are 8, 6 and 4
        // blocks.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0f, 30.0f);

        // The chain allows at most one ability per tick: at 5 blocks (25) with every cooldown at
        // zero only the ultimate runs, and the special waits for a later tick.
        if (ultimateCooldown <= 0 && distSq <= 64) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16) {
            performNormalAttack(target);
        }
    }

    /**
     * Damage comes from the regular melee call and its attributes; the 22-tick cooldown allows
     * about one hit every 1.1 seconds at 20 ticks per second.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11237,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        // Damage + brief debuff effect
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        // Fixed 15 damage attributed to this mob, then a 100-tick effect at amplifier 1.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11227,
                    target.method_23317(), target.method_23318() + 1, target.method_23321(),
                    5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        // Heavy area damage around Piper
        this.triggerAnim("attack_controller", "ultimate");
        // 750 ticks, 37.5 seconds at 20 ticks per second, before the next ultimate.
        ultimateCooldown = 750;

        // Only a player owner gets the chat message and the 200-tick effect; any other owner, or
        // none, skips both.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.piper_wheel.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // The box is the entity's own bounding box grown by 8 in every direction, and the
        // inherited canHarm decides who inside it is hit.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(
                class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            // Each entity that passes takes a fixed 36 damage plus the same 100-tick effect as the
            // special skill.
            enemy.method_5643(this.method_48923().method_48831(), 36.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318() + 1, this.method_23321(),
                    2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
