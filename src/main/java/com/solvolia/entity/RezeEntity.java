/*
 * Drives a GeckoLib-animated companion mob whose combat runs from its method_6007 override. Each
 * call first lets KitEngine.tick advance and counts down three private cooldowns. Then, if a live
 * target is held, it picks at most one of three attacks by priority and squared distance. Each
 * attack method triggers an animation on attack_controller, plays a voice line and a VfxNet
 * effect, resets its own cooldown and hands a static KitEngine.Spec to KitEngine.run. The names
 * passed to triggerAnim must match those registered in registerControllers.
 */
package com.solvolia.entity;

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
 * Reze Waifu Entity
 * 
 * Attack Logic:
 * 1. Auto-Attack (Normal): short-range area hit with knockback.
 * 2. Special (Skill): delayed area hit around the target.
 * 3. Ultimate: delayed large area hit.
 */
public class RezeEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, returned as-is by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Cooldowns count down by one per method_6007 call, and an attack is allowed at zero or below;
     * the normal attack starts ready, while the special and ultimate stay locked for 120 and 360
     * calls after construction.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;



    /**
     * Applies two flag setters, method_6173(true, false) and method_5880(true), and a fixed custom
     * name built from a literal carrying a § formatting prefix.
     */
    public RezeEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§0Reze"));
        this.method_5880(true);
    }

    /**
     * Two controllers: "movement" blends over 5 ticks and checks carried before moving, so a
     * carried entity shows CARRIED_ANIM even while it moves; "attack_controller" always returns
     * STOP, so it plays nothing on its own and only runs the one-shot animations fired by name
     * through triggerAnim.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.reze.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.reze.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.reze.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.reze.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.reze.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Starts from class_1308.method_26828 and overrides five attribute values;
     * RiasGremoryEntity.createAttributes uses the same numbers.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Registers six entries on field_6201 and four on field_6185 under ascending numeric keys; the
     * last field_6185 entry only accepts class_1308 candidates that are also class_1569, via its
     * predicate.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4,
                new class_1400<>(this, class_1308.class, 10, true, false, (target) -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Runs unconditionally before the cooldown and target logic, so KitEngine is driven on
        // every call, with or without a target.
        com.solvolia.entity.kit.KitEngine.tick(this);

        // Each counter stops at zero instead of going negative, so the <= 0 checks below see 0
        // once an attack is ready.
        if (this.normalAttackCooldown > 0)
            this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0)
            this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0)
            this.ultimateCooldown--;

        // A target counts only when it is non-null, method_5805 is true and method_24345 is false;
        // the method_5988().method_6226 call then runs every time, even when all attacks are on
        // cooldown.
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // The else-if chain fires at most one attack per call, in the order ultimate, special,
            // normal, against squared radii 100, 49 and 16 (10, 7 and 4). Example: at distSq 30
            // with all three ready, the ultimate fires and the others wait; at distSq 120 none is
            // in range.
            if (this.ultimateCooldown <= 0 && distSq <= 100) {
                this.performUltimate();
            } else if (this.specialSkillCooldown <= 0 && distSq <= 49) {
                this.performSpecialSkill(target);
            } else if (this.normalAttackCooldown <= 0 && distSq <= 16) {
                this.performNormalAttack(target);
            }
        }
    }

    // KIT DATA
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N = com.solvolia.entity.kit.KitEngine.spec()
            .area(3.0).dmg(12f).knock(1.0);
    /**
     * All three specs are static and shared by every instance; KIT_E uses areaT rather than area
     * and adds delay(20), and KIT_U is built from ultimate(RezeEntity.class) instead of spec().
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine.spec()
            .areaT(4.0).dmg(18f).delay(20);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U = com.solvolia.entity.kit.KitEngine
            .ultimate(RezeEntity.class)
            .area(9.0).dmg(35f).delay(40);

    /**
     * Resetting to 24 means a target held within distSq 16 is hit about every 24 calls, unless the
     * special or ultimate takes that call first.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        this.normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "reze/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 240;
        com.solvolia.vfx.VfxNet.play(this, "reze/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /**
     * Takes no parameter and re-reads method_5968 for KitEngine.run; the reset to 800 calls is the
     * longest of the three cooldowns.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 800;
        // The message is sent only when the owner is a class_1657; any other owner, or null, skips
        // it.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.reze.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "reze/ultimate");
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
