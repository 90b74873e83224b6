/*
 * Casts Miyabi's three moves through KitEngine. Each call of method_6007 first calls
 * KitEngine.tick and counts the cooldowns down; then, with a live target, it picks at most one
 * move by cooldown, range and line of sight. Each perform method calls aimVfx on the target before
 * triggering its clip, plays a voice line, resets its cooldown and hands the move's static Spec to
 * KitEngine.run. The special and normal need method_6057 to report the target visible, the
 * ultimate does not, and the ultimate also pushes the normal cooldown to 40.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;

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

/**
 * Miyabi: kit cast through KitEngine. Every move aims the VFX at its target first, so the clone
 * effects her clips trigger land on it.
 */
public class MiyabiMisiramaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib cache created once per entity and returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ---------- Cooldowns ----------
    private int normalAttackCooldown = 0;
    /**
     * These are non-zero at spawn, so the special waits 100 ticks and the ultimate 360 ticks
     * before first use.
     */
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    // ---------- Kit ----------
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
        .cone(4).dmg(11f).delay(6).phys();
    /**
     * KIT_E adds knock 0.4 and KitEngine.SLOW with 2 and 100 on top of areaT 4, damage 13 and
     * delay 10.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
        .areaT(4).dmg(13f).delay(10).knock(0.4).fx(KitEngine.SLOW, 2, 100);
    /**
     * Built from KitEngine.ultimate with this class rather than from spec(); area 8 matches the
     * 8-block range that lets performUltimate fire.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MiyabiMisiramaEntity.class)
        .area(8).dmg(30f).delay(20).fx(KitEngine.SLOW, 3, 140);

    public MiyabiMisiramaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("\u00A79Miyabi")); // blue
        method_5880(true);
    }

    // ============ GeckoLib ============
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose takes priority over walking and idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.miyabi.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.miyabi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller returns STOP on its own, so it plays only triggered clips.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.miyabi.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.miyabi.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.miyabi.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 96.0)
            .method_26868(class_5134.field_23719, 0.32)
            .method_26868(class_5134.field_23721, 11.0) // base damage; moves set their own via KitEngine
            .method_26868(class_5134.field_23724, 6.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Six goals go into field_6201 at priorities 1 to 6 and four into field_6185 at 1 to 4, as
        // in the other companions.
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        field_6201.method_6277(6, new class_1376(this));
        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    // ============ AI ============
    @Override
    public void method_6007() {
        // super runs first so the inherited AbstractWaifuEntity handling happens before KitEngine
        // and the cooldowns.
        super.method_6007();
        // Placed before the early return below, so KitEngine.tick runs on every call, including
        // those with no target or with method_24345 true.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // Leaves with no target, a target for which method_5805 is false, or method_24345 true;
        // the cooldowns above have already counted down.
        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = method_5858(target);
        method_5988().method_6226(target, 30f, 30f);
        // Computed once per call and used only by the special and normal checks, so an ultimate in
        // range fires even when sees is false.
        boolean sees = method_6057(target);

        // The distances are squared: 64 is 8 blocks, 49 is 7 and 16 is 4. At most one move runs
        // per tick, in the order ultimate, special, normal.
        if (ultimateCooldown <= 0 && distSq <= 64) {
            // Example: target at 7.5 blocks (distSq 56.25), ultimate on cooldown, special ready
            // and sees true gives 56.25 > 49, so nothing runs; at 6.5 blocks (42.25) the special
            // fires.
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 49 && sees) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16 && sees) {
            performNormalAttack(target);
        }
    }

    // ============ Normal Attack ============
    private void performNormalAttack(class_1309 target) {
        aimVfx(target);
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // 20 calls between normal attacks, though performUltimate overwrites this with 40.
        normalAttackCooldown = 20;
        // Damage, delay and effects come from KIT_N inside KitEngine.run; this method sets none of
        // them itself.
        KitEngine.run(this, target, KIT_N);
        // The sound plays at her own block position.
        method_37908().method_8396(null, method_24515(),
            class_3417.field_14706, class_3419.field_15248, 1.0f, 1.1f);
    }

    // ============ Special Skill ============
    private void performSpecialSkill(class_1309 target) {
        aimVfx(target);
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // 230 calls until the next special, more than double the 100 it waits at spawn.
        specialSkillCooldown = 230;
        KitEngine.run(this, target, KIT_E);
        // Unlike the other two moves, this sound plays at the target's block position and reads
        // field_14896 through comp_349.
        method_37908().method_8396(null, target.method_24515(),
            class_3417.field_14896.comp_349(), class_3419.field_15248, 0.7f, 1.3f);
    }

    // ============ Ultimate ============
    private void performUltimate(class_1309 target) {
        aimVfx(target);
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // 800 calls until the next ultimate, against 360 at spawn.
        ultimateCooldown = 800;
        // Overwrites the normal cooldown with 40 even if it was lower, so a normal attack waits 40
        // calls after an ultimate; the special cooldown is left as it was.
        normalAttackCooldown = 40;
        class_1309 owner = method_35057();
        // Only a class_1657 owner gets the translated message; otherwise the move still runs.
        if (owner instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.miyabi.1"));
        // KIT_U runs only after the cooldowns are set and the owner has been messaged.
        KitEngine.run(this, target, KIT_U);
        method_37908().method_8396(null, method_24515(), class_3417.field_38830,
            class_3419.field_15248, 1.0f, 1.2f);
    }
}
