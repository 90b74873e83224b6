/*
 * Runs a voiced companion with three attacks. Each call of method_6007 counts three cooldowns
 * down; then, with a live target and method_24345 false, it turns toward the target and runs at
 * most one perform method. Each perform method triggers a clip on attack_controller, calls
 * playVoice with "attack" and resets its own cooldown. It then deals damage, adds a class_1293
 * effect in the special and ultimate, and ends with server-only particles and a sound. Only the
 * special and ultimate report themselves through notifySpecialUsed or notifyUltimateUsed, and only
 * the ultimate messages a player owner and hits every entity canHarm accepts.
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

/**
 * Companion that picks at most one of three attacks per tick, by range and cooldown: a melee hit,
 * a slowing strike and an area blow that weakens. She is voiced, so each move plays her line.
 */
public class EllenJoeEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib cache created once per entity and returned unchanged by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Reset to 22 by each normal attack and counted down by one per call of method_6007.
     */
    private int normalAttackCooldown = 0;
    /**
     * Special and ultimate start on cooldown, so a new entity waits 6 and 18 seconds before using
     * them. The normal attack is ready at once.
     */
    private int specialSkillCooldown = 120; // 6 seconds
    private int ultimateCooldown = 360; // 18 seconds

    public EllenJoeEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§7Ellen Joe"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement blends over 5 ticks, and the carried pose overrides walk and idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ellen_joe.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ellen_joe.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always stops, so this controller plays only what triggerAnim starts.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ellen_joe.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ellen_joe.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ellen_joe.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    /**
     * Builds a fresh attribute builder on every call from class_1308.method_26828, overriding five
     * values; the first is 105 here.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 105.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 4.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Six goals go into field_6201 at priorities 1 to 6 and four into field_6185 at 1 to 4, the
     * layout the other companions share.
     */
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
        // The lambda narrows the class_1308 candidates to class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // super runs first so the inherited AbstractWaifuEntity handling still happens on every
        // call.
        super.method_6007();
        // Cooldowns run down before the target check, so an ability can fire on the first tick a
        // target comes into range.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        // Returns early with no target, a target for which method_5805 is false, or method_24345
        // true; the cooldowns have already counted down by then, so they keep running while idle.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        // Called on every call that passes the check above, even when no ability is ready.
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Only one action runs per tick. distSq is squared, so 64, 36 and 16 mean 8, 6 and 4
        // blocks.
        if (ultimateCooldown <= 0 && distSq <= 64.0) performUltimate();
        else if (specialSkillCooldown <= 0 && distSq <= 36.0) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && distSq <= 16.0) performNormalAttack(target);
    }

    /**
     * Only the normal attack passes no damage amount; method_6121 decides the hit.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // With the decrement at the start of method_6007, the next normal attack can come 22 calls
        // later at the earliest.
        normalAttackCooldown = 22;
        this.method_6121(target);
        // Particles spawn only on a class_3218 level: 8 of them centred 1 block above the target.
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        // The sound plays at this entity's own block position on any level.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Hits the target alone with 15 from method_48812(this) and then a class_1293 with 100 and 2;
     * unlike the ultimate, no area is searched.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // notifySpecialUsed runs before the cooldown is reset and before any damage is dealt.
        notifySpecialUsed();
        // 260 calls until the next special, more than double the 120 it waits at spawn.
        specialSkillCooldown = 260;
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_17909, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // Only the ultimate passes true as a second argument; the other moves use the one-argument
        // form.
        playVoice("attack", true);
        notifyUltimateUsed();
        // 750 calls until the next ultimate, against 360 at spawn.
        ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        // Only a class_1657 owner gets the translated message; with a null or other owner the
        // ultimate still runs.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.ellen_joe.1"));
        }
        // The box is grown by 8 on every side, matching the 8-block range that let this fire.
        class_238 area = this.method_5829().method_1014(8.0);
        // Each entity canHarm accepts takes 34 from method_48831 and a class_1293 with 100 and 1.
        // The target is hit only if it is inside the box and passes canHarm.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 34.0F);
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        // The 30 particles are centred 1 block above this entity, not above the target.
        if (this.method_37908() instanceof class_3218 sl) sl.method_14199(class_2398.field_28013, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 1.5, 0.5, 1.5, 0.1);
        // field_15152 is read through comp_349 here, while the normal and special pass their
        // sounds directly.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }
}
