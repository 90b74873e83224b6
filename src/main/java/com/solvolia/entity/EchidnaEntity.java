/*
 * Runs Echidna's combat on each method_6007 call: KitEngine advances, three cooldowns count down,
 * and if there is a live target and method_24345 returns false, at most one of ultimate, special
 * or normal attack fires, chosen by cooldown and squared distance. Each action triggers a named
 * animation on attack_controller, plays a voice line, resets its own cooldown, sends a VFX key
 * through VfxNet, and hands one of the static KitEngine.Spec objects to KitEngine.run, which
 * applies the actual effects. The animation names used by triggerAnim must match those registered
 * in registerControllers.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_2561;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

// Echidna
//
//  Normal attack (CD 1.0s, range 20 blocks)
//   - Shadow Orb: a ranged shot dealing 7 DMG to the locked target,
//     plus +3 HP of self-heal.
//
//  Special skill (E, CD 12s, range 7 blocks)
//   - Heals the owner by 10 HP, gives the owner Regeneration for 100 ticks
//     and applies Weakness to enemies within 8 blocks for 200 ticks.
//
//  Ultimate (L, CD 36s, range 11 blocks)
//   - Deals 18 DMG in a 10-block area, heals the owner by 30 HP and gives
//     the owner Absorption for 300 ticks.
public class EchidnaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib cache, handed back by getAnimatableInstanceCache so each entity keeps
     * its own animation state.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counters in calls of method_6007, dropping by one per call and stopping at zero. Normal
     * starts at 0, so it is ready at once; special waits 120 calls and ultimate 360 before their
     * first use.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Reset values written after each action; the comments assume 20 calls per second, so 240
     * gives 12s.
     */
    private static final int NORMAL_ATTACK_COOLDOWN  = 20;   // 1.0s
    private static final int SPECIAL_SKILL_COOLDOWN  = 240;  // 12s
    private static final int ULTIMATE_COOLDOWN        = 720;  // 36s
    private static final float NORMAL_DAMAGE           = 7.0f;
    /**
     * Squared, because it is compared with distSq: 20 blocks gives 20 × 20 = 400.
     */
    private static final float ATTACK_RANGE_SQ        = 400f; // 20 blocks
    private static final float HEAL_ON_HIT             = 3.0f;
    private static final float ULTIMATE_BONUS_HEALTH  = 30.0f;

    // Normal: shadow orb shot + self-heal.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(NORMAL_DAMAGE).healSelf(HEAL_ON_HIT);

    // E: owner heal + owner regen + weakness on nearby enemies.
    private static final KitEngine.Spec KIT_E = KitEngine.spec().healOwner(10.0F)
            .owner(KitEngine.REGEN, 1, 100)       // 100 ticks
            .near(KitEngine.WEAK, 2, 200, 8.0);   // 200 ticks in an 8-block radius

    // R: area blast + owner heal + absorption.
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(EchidnaEntity.class)
            .area(10.0).dmg(18.0F)
            .healOwner(ULTIMATE_BONUS_HEALTH)
            .owner(KitEngine.ABS, 3, 300);        // 15s

    /**
     * After super(...), calls three setters on the entity itself, one of them with a literal name
     * string that begins with a formatting code.
     */
    public EchidnaEntity(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a7fEchidna"));
        this.method_5880(true);
    }

    // Geckolib AnimData

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The movement controller picks carried, then walk while moving, then idle. It uses a
        // 5-tick transition, and WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(
            new AnimationController<>(this, "movement", 5, state -> {
                if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
                if (state.isMoving())
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.echidna.walk"));
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.echidna.idle"));
            }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );

        // The handler always returns STOP, so this controller only plays animations started
        // through triggerAnim. "work" is registered but never triggered in this class.
        controllers.add(
            new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",           WORK_ANIM)
                .triggerableAnim("attack",         RawAnimation.begin().thenPlay("animation.echidna.attack"))
                .triggerableAnim("special",        RawAnimation.begin().thenPlay("animation.echidna.special"))
                .triggerableAnim("ultimate",       RawAnimation.begin().thenPlay("animation.echidna.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Attributes

    public static class_5132.class_5133 createAttributes() {
        // Same base values as ElizabethLionesEntity; changing one value here does not change the
        // other class.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716,       110.0)
                .method_26868(class_5134.field_23719,    0.36)
                .method_26868(class_5134.field_23721,     9.0)
                .method_26868(class_5134.field_23724,     5.0)
                .method_26868(class_5134.field_23717,      32.0);
    }

    // AI Goals

    @Override
    protected void method_5959() {
        // Movement goals: a lower number means a higher priority when goals compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // Target goals. The last one only picks class_1308 entities that are also class_1569, so
        // other mobs are not chosen as targets on their own.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    // Tick: Combat AI

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before the cooldowns drop and before any new action, every call,
        // even with no target.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0)   normalAttackCooldown--;
        if (specialSkillCooldown > 0)   specialSkillCooldown--;
        if (ultimateCooldown > 0)       ultimateCooldown--;

        class_1309 target = this.method_5968();
        // A null, non-living or method_24345 case skips combat, but the cooldowns above still ran
        // down. Example: at distSq 100 with every cooldown at 0, ultimate fires, because 100 ≤ 121
        // (11 blocks); special and normal wait for a later tick.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            // Turns the look control toward the target before acting, with 30-degree limits on
            // each axis.
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // Priority: ultimate > special > normal
            if (ultimateCooldown <= 0 && distSq <= 121.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= ATTACK_RANGE_SQ) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Plays the attack animation and VFX, then KIT_N: a 7-damage shot at the target plus 3
     * self-heal.
     */
    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = NORMAL_ATTACK_COOLDOWN;

        VfxNet.play(this, "echidna/normal");

        KitEngine.run(this, target, KIT_N);
    }

    /**
     * The target is passed on, but KIT_E only acts on the owner and on the area near it.
     */
    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // notifySpecialUsed runs before the cooldown reset, so it runs once per use.
        this.notifySpecialUsed();
        this.specialSkillCooldown = SPECIAL_SKILL_COOLDOWN;

        VfxNet.play(this, "echidna/special");

        KitEngine.run(this, target, KIT_E);
    }

    /**
     * Takes no argument and reads method_5968() again for KitEngine.run, the same getter that
     * method_6007 used for target.
     */
    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = ULTIMATE_COOLDOWN;

        // instanceof is false for null, so an entity with no owner, or an owner that is not a
        // class_1657, gets no chat message.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.echidna.1"));
        }

        VfxNet.play(this, "echidna/ultimate");

        // KIT_U is built with KitEngine.ultimate(EchidnaEntity.class) rather than spec(), tying
        // the ultimate to this class.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
