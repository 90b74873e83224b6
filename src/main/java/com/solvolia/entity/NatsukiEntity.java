/*
 * Defines a tamed companion mob that, like the others, chooses one of three attacks each update
 * from cooldowns and squared distance to its target, but hands each attack's effect to KitEngine.
 * Each attack triggers its animation and a voice line, resets its cooldown and plays a named VFX
 * through VfxNet. It then calls KitEngine.run with this mob, a target and one of the three static
 * specs; the special and ultimate notify the parent first. KitEngine.tick runs every update before
 * the cooldowns. This class keeps no wind-up counters, so each attack's run call happens in the
 * same tick it is chosen.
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

/**
 * GeckoLib drives its model through the cache and the two controllers registered below.
 */
public class NatsukiEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Ticks, dropping by one per update. At 20 per second, the special waits 6 seconds and the
     * ultimate 18 seconds after construction, while the normal waits none.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public NatsukiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // Starts tamed. The §d prefix is a formatting code that colours the name, and the name
        // stays visible.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dNatsuki"));
        this.method_5880(true);
    }

    // ====================================================================
    // ANIMATIONS
    // ====================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops with a 5-tick blend; the carried pose overrides walking, and walking overrides
        // idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.natsuki.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.natsuki.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always stops, so only triggerAnim starts these animations, and the names
        // must match the attack methods' strings.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.natsuki.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.natsuki.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.natsuki.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ====================================================================
    // ATTRIBUTES
    // ====================================================================

    public static class_5132.class_5133 createAttributes() {
        // 110 max health, 0.36 movement speed, 9 attack damage, 5 armor and a 32-block follow
        // range.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ====================================================================
    // AI GOALS
    // ====================================================================

    @Override
    protected void method_5959() {
        // Lower numbers win; the owner is followed at 1.35 speed from beyond 6 blocks until within
        // 2.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Owner's attackers, the owner's targets and this mob's attackers come before seeking
        // class_1569 mobs on its own.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    // ====================================================================
    // COMBAT — driven by KitEngine specs
    // ====================================================================

    @Override
    public void method_6007() {
        super.method_6007();

        // Called before the cooldown and target checks, with no condition, so KitEngine gets its
        // tick every update even when nothing attacks.
        KitEngine.tick(this);

        // Cooldowns drop by one each update whether or not a target exists.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // A missing or dead target, or method_24345 returning true, skips attacking.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = method_5858(target);
            method_5988().method_6226(target, 30.0F, 30.0F);

            // Ultimate and special share the 49 limit, so order decides: when both are ready the
            // ultimate fires and the special waits. At 6 blocks (36) only those two qualify, since
            // the normal needs 16, 4 blocks, or less.
            if (ultimateCooldown <= 0 && distSq <= 49.0) {        // 7 blocks radius
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) { // 7 blocks radius
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // Combat specs for the normal attack, special skill and ultimate.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(6.0F).phys();
    /**
     * The special's spec names only the owner: a heal of 10 and KitEngine.REGEN with 1 and 80. The
     * chosen target is still passed to run.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec().healOwner(10.0F).owner(KitEngine.REGEN, 1, 80);
    /**
     * Unlike the other two, this spec starts from KitEngine.ultimate with this class. Area is 5.0,
     * damage 25 and knock 1.5.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(NatsukiEntity.class).area(5.0).dmg(25.0F).knock(1.5);

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // 24 ticks, 1.2 seconds. With no wind-up, the next normal can start exactly 24 updates
        // later.
        normalAttackCooldown = 24;
        VfxNet.play(this, "natsuki/normal");
        // The effect goes through KitEngine in the same tick as the animation trigger.
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // The parent is notified before the cooldown is reset.
        notifySpecialUsed();
        specialSkillCooldown = 280; // 14s cooldown
        VfxNet.play(this, "natsuki/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 720; // 36 seconds
        class_1309 owner = this.method_35057();
        // Only a player owner receives the message.
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.natsuki.1"));
        VfxNet.play(this, "natsuki/ultimate");
        // The ultimate takes no parameter and reads the current target here, so run receives
        // whatever method_5968 returns at this point.
        KitEngine.run(this, method_5968(), KIT_U);
    }
}
