/*
 * Runs the same update loop as the Winry entity: cooldowns count down, a live target is aimed at,
 * and at most one of three skills fires per call. Each skill runs a class-level KitEngine spec
 * after its clip, voice line and VFX key. Here every kit carries a dmg entry, and the ultimate's
 * range check (81) is wider than the special's (49), so the ultimate can fire at distances where
 * the special cannot.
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

public class YamatoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per entity; GeckoLib reads it through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The normal attack starts ready, the special unlocks after 120 update calls, and the ultimate
     * after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Superclass setup runs before the flags and name; the § pair at the start of the literal is a
     * formatting code, not part of the visible name.
     */
    public YamatoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fYamato"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Clips come from the animation.yamato keys. CARRIED_ANIM wins over walk when both apply,
        // and WaifuGeoWalk::cadence scales the loop speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yamato.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yamato.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Returns STOP unless a clip was triggered; the four names here are what triggerAnim must
        // pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yamato.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yamato.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yamato.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Same five values as WinryRockbellEntity, but each class builds its own set, so editing one
     * leaves the other unchanged.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0)
            .method_26868(class_5134.field_23719, 0.36)
            .method_26868(class_5134.field_23721, 9.0)
            .method_26868(class_5134.field_23724, 5.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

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
        // The predicate admits only class_1569 instances among class_1308 candidates.
        this.field_6185.method_6277(4, new class_1400<>(
            this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Placed ahead of the early return so KitEngine keeps ticking while there is no valid
        // target.
        com.solvolia.entity.kit.KitEngine.tick(this);
        // The decrement happens before the skill checks. A special reset to 240 during one call
        // can fire again 240 calls later, the call on which the counter reaches 0.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Without a target that passes method_5805, or when method_24345 is true, the entity
        // neither aims nor uses skills this call.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        // The limits below are 81, 49 and 16, all perfect squares matching the name sq.
        double sq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The ultimate has priority, then the special, then the normal attack, and only one fires
        // per call. Example: sq 60 with the ultimate ready fires the ultimate. sq 60 with the
        // ultimate cooling fires nothing, since 60 exceeds 49 and 16. sq 40 with the ultimate
        // cooling and the special ready fires the special.
        if (ultimateCooldown <= 0 && sq <= 81) performUltimate();
        else if (specialSkillCooldown <= 0 && sq <= 49) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && sq <= 16) performNormalAttack(target);
    }

    // ── Kits ──
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
        com.solvolia.entity.kit.KitEngine.spec().dmg(12).phys().knock(1.2);
    /**
     * Class-level constants, built once and shared by every YamatoEntity.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
        com.solvolia.entity.kit.KitEngine.spec().area(5).dmg(20)
            .fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 60);
    /**
     * area(8) is the largest area among these kits; KIT_N has none.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
        com.solvolia.entity.kit.KitEngine.ultimate(YamatoEntity.class).area(8).dmg(36).knock(2.0);

    /**
     * Only called after the update has confirmed the target and sq of at most 16.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        this.normalAttackCooldown = 24;
        com.solvolia.vfx.VfxNet.play(this, "yamato/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // 240 calls; the ultimate still takes priority when both are ready inside 49.
        this.specialSkillCooldown = 240;
        com.solvolia.vfx.VfxNet.play(this, "yamato/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720;
        // The message needs a class_1657 owner; with a null or other owner it is skipped and the
        // skill continues.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.yamato.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "yamato/ultimate");
        // The target comes from a fresh method_5968 call, not from a parameter.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
