/*
 * Runs Elizabeth Liones's combat, with the same tick flow as the other companion classes: each
 * method_6007 call advances KitEngine, lowers three cooldowns, and if there is a live target and
 * method_24345 is false, fires at most one of ultimate, special or normal attack. Each action
 * triggers an animation registered on attack_controller, plays a voice line, resets its cooldown,
 * sends a VFX key via VfxNet, and runs a static KitEngine.Spec through KitEngine.run. The kits
 * here only heal or buff the owner and allies and never damage the target, which only gates range
 * and receives the look direction.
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

// Elizabeth Liones
//
//  Normal attack (CD 1.2s, range 4 blocks)
//   - Heals the owner by 6 HP and all allies within 8 blocks by 6 HP.
//
//  Special skill (E, CD 14s, range 7 blocks)
//   - Gives the owner Absorption for 300 ticks and Resistance for 200 ticks.
//
//  Ultimate (L, CD 36s, range 7 blocks)
//   - Heals the owner by 30 HP and gives the owner Regeneration,
//     Absorption and Resistance.
public class ElizabethLionesEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib cache returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counted down once per method_6007 call. Starting values of 0, 120 and 360 make normal ready
     * at once, while special and ultimate wait 120 and 360 calls.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Reset values after each action; 24 calls is 1.2s at 20 per second.
     */
    private static final int NORMAL_ATTACK_COOLDOWN  = 24;   // 1.2s
    private static final int SPECIAL_SKILL_COOLDOWN  = 280;  // 14s
    private static final int ULTIMATE_COOLDOWN        = 720;  // 36s
    /**
     * Squared range for the normal attack: 4 blocks gives 4 × 4 = 16, so the heal fires only when
     * the target is close.
     */
    private static final float ATTACK_RANGE_SQ        = 16f;
    private static final float HEAL_ON_HIT             = 6.0f;
    /**
     * Radius and amount for healAllies: allies within 8 blocks each get 6.
     */
    private static final float ALLY_HEAL_AURA_RADIUS   = 8.0f;
    private static final float ALLY_HEAL_AURA_MAG      = 6.0f;

    // Normal: owner heal + AoE ally heal aura.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().healOwner(HEAL_ON_HIT)
            .healAllies(ALLY_HEAL_AURA_MAG, ALLY_HEAL_AURA_RADIUS);

    // E: owner absorption + resistance.
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .owner(KitEngine.ABS, 3, 300)          // 15s
            .owner(KitEngine.RES, 1, 200);         // 10s

    // R: owner heal + regeneration/absorption/resistance kit.
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(ElizabethLionesEntity.class)
            .healOwner(30.0F)
            .owner(KitEngine.REGEN, 2, 200)        // 10s
            .owner(KitEngine.ABS, 4, 300)          // 15s
            .owner(KitEngine.RES, 2, 300);         // 15s

    /**
     * After super(...), sets three entity flags and a literal name string that begins with a
     * formatting code.
     */
    public ElizabethLionesEntity(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a78Elizabeth Liones"));
        this.method_5880(true);
    }

    // Geckolib AnimData

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried beats moving, and moving beats idle. The transition is 5 ticks, and
        // WaifuGeoWalk::cadence sets the speed.
        controllers.add(
            new AnimationController<>(this, "movement", 5, state -> {
                if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
                if (state.isMoving())
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.elizabeth_liones.walk"));
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.elizabeth_liones.idle"));
            }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );

        // Returns STOP unless triggered. The keys "attack", "special" and "ultimate" must match
        // the triggerAnim calls below; "work" is not triggered here.
        controllers.add(
            new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work",           WORK_ANIM)
                .triggerableAnim("attack",         RawAnimation.begin().thenPlay("animation.elizabeth_liones.attack"))
                .triggerableAnim("special",        RawAnimation.begin().thenPlay("animation.elizabeth_liones.special"))
                .triggerableAnim("ultimate",       RawAnimation.begin().thenPlay("animation.elizabeth_liones.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // Attributes

    public static class_5132.class_5133 createAttributes() {
        // Same base values as EchidnaEntity.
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
        // Lower numbers win when goals compete for the same controls.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // The last target goal only takes class_1308 entities that are also class_1569.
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
        // KitEngine.tick runs every call, even with no target.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0)   normalAttackCooldown--;
        if (specialSkillCooldown > 0)   specialSkillCooldown--;
        if (ultimateCooldown > 0)       ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Ultimate and special share a 49 (7-block) limit, so when both are ready the ultimate
        // wins. Example: at distSq 30 with all cooldowns at 0, the ultimate fires; on a later tick
        // special fires if it is still ready. At distSq 20 only ultimate or special can fire,
        // because the normal attack needs 20 ≤ 16, which fails.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            // Faces the target, with a 30-degree limit per axis, before acting.
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // Priority: ultimate > special > normal
            if (ultimateCooldown <= 0 && distSq <= 49.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= ATTACK_RANGE_SQ) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The target is passed to KitEngine.run, but KIT_N heals the owner and nearby allies and has
     * no shot or damage step.
     */
    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = NORMAL_ATTACK_COOLDOWN;

        VfxNet.play(this, "elizabeth_liones/normal");

        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // notifySpecialUsed is called once per use, before the cooldown is reset to 280.
        this.notifySpecialUsed();
        this.specialSkillCooldown = SPECIAL_SKILL_COOLDOWN;

        VfxNet.play(this, "elizabeth_liones/special");

        // KIT_E stacks Absorption level 3 for 300 ticks and Resistance level 1 for 200 ticks on
        // the owner.
        KitEngine.run(this, target, KIT_E);
    }

    /**
     * Reads method_5968() again rather than taking the target as a parameter.
     */
    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = ULTIMATE_COOLDOWN;

        // With no owner, or an owner that is not a class_1657, instanceof is false and no message
        // is sent.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.elizabeth_liones.1"));
        }

        VfxNet.play(this, "elizabeth_liones/ultimate");

        // KIT_U is built via KitEngine.ultimate(ElizabethLionesEntity.class), keyed to this class,
        // and stacks a 30 heal with three owner effects.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
