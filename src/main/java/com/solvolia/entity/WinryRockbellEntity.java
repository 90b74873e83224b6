/*
 * Drives a GeckoLib-animated entity with an owner. Each update call counts down three skill
 * cooldowns. If there is a live target, the entity aims at it and fires at most one skill, chosen
 * by cooldown and the value of method_5858. Every skill triggers a named clip on
 * attack_controller, plays a voice line and a VFX key, and resets its own cooldown. It then hands
 * a class-level KitEngine spec to KitEngine.run. The movement controller picks the carried, walk
 * or idle loop apart from combat.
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
 * isCarried, playVoice, notifySpecialUsed, notifyUltimateUsed, CARRIED_ANIM and WORK_ANIM are used
 * here without being defined, so they come from the supertypes.
 */
public class WinryRockbellEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Created once per instance and returned by getAnimatableInstanceCache, so GeckoLib keeps this
     * entity's controller state here.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns are counted in update calls. The normal attack is ready at once, while the
     * non-zero starting values lock the special for 120 calls and the ultimate for 360 after
     * creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Runs the superclass setup first, then sets flags and a display name; the leading § pair in
     * the literal is a legacy formatting code on the name text.
     */
    public WinryRockbellEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§eWinry Rockbell"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes before the movement check, so a carried entity shows
        // CARRIED_ANIM even when state.isMoving is true. WaifuGeoWalk::cadence sets the playback
        // speed of whichever loop is chosen.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.winry_rockbell.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.winry_rockbell.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The handler always returns STOP, so this controller plays nothing by itself. Clips run
        // only through triggerAnim with "attack_controller" and one of the four registered names,
        // which must match the strings in the perform methods exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.winry_rockbell.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.winry_rockbell.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.winry_rockbell.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Starts from the mob defaults and overrides five values; YamatoEntity registers the same
     * five.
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
     * field_6201 gets entries numbered 1 to 6 and field_6185 gets 1 to 4; YamatoEntity uses the
     * same layout and arguments.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only candidates that are instances of class_1569 pass the predicate, even though the
        // entry is typed to class_1308.
        this.field_6185.method_6277(4, new class_1400<>(
            this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs before the target guard, so KitEngine's per-entity work happens on every update,
        // even with no target.
        com.solvolia.entity.kit.KitEngine.tick(this);
        // Counters stop at zero and drop before the checks below. A cooldown set to 24 in one call
        // reaches 0 on the 24th call after it, and the skill can fire on that same call.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Ends the call with no aiming and no skill if there is no target, if the target fails
        // method_5805, or if this entity returns true from method_24345.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double sq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The ultimate is checked first, and only one branch runs per call. The ultimate and
        // special share the 49 limit, so the special fires only while the ultimate is cooling.
        // Example: with ultimateCooldown 10, specialSkillCooldown 0 and sq 30, the special fires.
        // With sq 20 and both skills cooling, nothing fires, because 20 exceeds 16.
        if (ultimateCooldown <= 0 && sq <= 49) performUltimate();
        else if (specialSkillCooldown <= 0 && sq <= 49) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && sq <= 16) performNormalAttack(target);
    }

    // ── Kits ──
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
        com.solvolia.entity.kit.KitEngine.spec().dmg(8).phys();
    /**
     * The three specs are static constants, built once when the class loads and reused by every
     * instance on every run call.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
        com.solvolia.entity.kit.KitEngine.spec().healOwner(12).owner(com.solvolia.entity.kit.KitEngine.ABS, 1, 160);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
        com.solvolia.entity.kit.KitEngine.ultimate(WinryRockbellEntity.class)
            .owner(com.solvolia.entity.kit.KitEngine.STR, 2, 240)
            .owner(com.solvolia.entity.kit.KitEngine.RES, 1, 240);

    /**
     * Uses the target the update already checked as non-null and passing method_5805.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "winry_rockbell/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // Even after 280 calls, the ultimate still pre-empts the special whenever both are ready
        // in range.
        this.specialSkillCooldown = 280;
        com.solvolia.vfx.VfxNet.play(this, "winry_rockbell/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /**
     * Takes no target parameter; the kit at the end receives a fresh method_5968 result.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720;
        // A null owner fails the instanceof test, so no message is sent, but the animation, VFX
        // and kit still run.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.winry_rockbell.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "winry_rockbell/ultimate");
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
