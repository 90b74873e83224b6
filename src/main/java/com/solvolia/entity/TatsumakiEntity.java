/*
 * Controls a tamed combat companion that attacks hostile targets with three psychic attacks on
 * timers. The ticking method counts down three cooldowns and an attack timer, then advances any
 * running vortex and meteor effects. After that it picks at most one new attack for the current
 * target. Each attack sets the synced aura level, starts a triggered animation and schedules
 * effects. Later ticks work out how far each attack has progressed from how much of its cooldown
 * has elapsed, so the order of the decrements and updates matters. Damage, knockback and terrain
 * removal run only on the server; clients receive visual effects through VfxNet.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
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
import net.minecraft.class_1429;
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TatsumakiEntity extends AbstractWaifuEntity implements GeoEntity, PsychicCaster {
    /**
     * Synced aura level: 0 when idle, 1 for the normal attack, 2 for the special and 3 for the
     * ultimate; it drops back to 0 when attackTime reaches zero.
     */
    private static final class_2940<Integer> AURA = class_2945.method_12791(
        TatsumakiEntity.class,
        class_2943.field_13327
    );
    /**
     * Cooldowns are in ticks. The starting values of 120 and 360 below make the first special and
     * ultimate wait half of a full cycle.
     */
    private static final int SPECIAL_COOLDOWN = 240;
    private static final int ULTIMATE_COOLDOWN = 720;
    /**
     * Vortex timings are ticks counted from the special, read back from specialSkillCooldown: a
     * vortex opens 7 ticks after the cast, the second opens 4 ticks after the first, and each
     * lasts 48 ticks.
     */
    private static final int VORTEX_START = 7;
    private static final int VORTEX_STAGGER = 4;
    private static final int VORTEX_DURATION = 48;
    private static final double VORTEX_RADIUS = 4.0;
    private static final double VORTEX_HEIGHT = 8.0;
    /**
     * Ultimate timeline in ticks since the cast: plasma at 2, gather at 8, rock volley at 31
     * landing at 39, warning at 40, fall at 48, meteor impact at 78, and the aura is held until
     * 94.
     */
    private static final int ULTIMATE_PLASMA = 2;
    private static final int ULTIMATE_GATHER = 8;
    private static final int ULTIMATE_VOLLEY = 31;
    private static final int ULTIMATE_VOLLEY_IMPACT = 39;
    private static final int METEOR_GATE = 40;
    private static final int METEOR_CHARGE = 48;
    private static final int METEOR_IMPACT = 78;
    private static final int ULTIMATE_POSE = 94;
    private static final double METEOR_RADIUS = 9.0;
    public static final float METEOR_DAMAGE = 35.0F;
    public static final float ULTIMATE_VOLLEY_DAMAGE = 6.0F;
    private static final double CRATER_RADIUS = 5.5;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Ticks left in the current attack; while it is nonzero no new attack starts.
     */
    private int attackTime;
    /**
     * Both vortex centres are set together by the special and cleared together once the vortex
     * timeline ends.
     */
    private class_243 firstVortex;
    private class_243 secondVortex;
    /**
     * A non-null meteorImpact means an ultimate is pending. meteorSurface stays null when no top
     * face was found under the target, and then no crater is carved.
     */
    private class_243 meteorImpact;
    private class_243 meteorStart;
    private class_2338 meteorSurface;
    /**
     * Set when the rocks are released at tick 31 and used up at tick 39.
     */
    private class_243 volleyImpact;

    public TatsumakiEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("§aTatsumaki"));
        method_5880(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // New entities start at aura level 0.
        builder.method_56912(AURA, 0);
    }

    /**
     * Level 0 and any unexpected value give 0.53; levels 1 to 3 rise to 1.0.
     */
    public float auraStrength() {
        return switch (field_6011.method_12789(AURA)) {
            case 1 -> 0.72F;
            case 2 -> 0.86F;
            case 3 -> 1.0F;
            default -> 0.53F;
        };
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller with a 5-tick blend; the carried pose takes priority over walking
        // and idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tatsumaki.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tatsumaki.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller never plays anything by itself and only runs animations started by name
        // through triggerAnim.
        controllers.add(new AnimationController<TatsumakiEntity>(
            this,
            "attack_controller",
            2,
            state -> PlayState.STOP
        )
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.tatsumaki.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.tatsumaki.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.tatsumaki.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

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
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(6, new class_1376(this));

        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        // The last target goal accepts only class_1569 instances.
        field_6185.method_6277(
            4,
            new class_1400<>(this, class_1308.class, 10, true, false, target -> target instanceof class_1569)
        );
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Combat logic runs only on the server and only while this entity is alive.
        if (!(method_37908() instanceof class_3218 serverLevel) || !method_5805()) return;

        // Cooldowns are decremented before updateVortices and updateMeteor, which read elapsed
        // time from these counters.
        if (normalAttackCooldown > 0) normalAttackCooldown -= 1;
        if (specialSkillCooldown > 0) specialSkillCooldown -= 1;
        if (ultimateCooldown > 0) ultimateCooldown -= 1;
        updateVortices();
        updateMeteor(serverLevel);
        // The pre-decrement resets the aura only when the timer moves from 1 to 0, not while it is
        // already idle at 0.
        if (attackTime > 0 && --attackTime == 0) field_6011.method_12778(AURA, 0);

        class_1309 target = method_5968();
        if (target == null || !canHitWithPsychicAttack(target) || !canUsePsychicAttack()) return;

        // The target is looked at even while an attack is running; only the choice of a new attack
        // is blocked below.
        method_5988().method_6226(target, 30.0F, 30.0F);
        if (attackTime != 0 || !method_6057(target)) return;

        double distSq = method_5858(target);
        // 169 is 13 squared and 121 is 11 squared. For example, at distSq 150 (about 12.2 blocks)
        // only a ready ultimate can fire. Within 11 blocks the order of preference is ultimate,
        // then special, then normal.
        if (ultimateCooldown <= 0 && distSq <= 169.0) performUltimate(target);
        else if (specialSkillCooldown <= 0 && distSq <= 121.0) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && distSq <= 121.0) performNormalAttack(serverLevel, target);
    }

    @Override
    public boolean canUsePsychicAttack() {
        return method_5805() && canFight() && !method_24345() && !method_6062();
    }

    @Override
    public boolean canHitWithPsychicAttack(class_1309 target) {
        return !(target instanceof class_1429)
            && !method_5722(target)
            && KitEngine.isFoe(this, target);
    }

    @Override
    public String debrisVfx() {
        return "tatsumaki/normal";
    }

    private void performNormalAttack(class_3218 level, class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 32;
        // Holds aura level 1 for 24 ticks, and no other attack can start during that time.
        attackTime = 24;
        field_6011.method_12778(AURA, 1);
        VfxNet.play(this, "tatsumaki/normal", "lift");
        // The three debris pieces start from a random angle and are spaced 120 degrees apart.
        double angle = field_5974.method_43058() * Math.PI * 2.0;
        for (int i = 0; i < 3; i++) {
            liftDebris(level, target, angle, i);
            angle += Math.PI * 2.0 / 3.0;
        }
    }

    private void liftDebris(class_3218 level, class_1309 target, double angle, int slot) {
        class_243 direction = new class_243(Math.cos(angle), 0.0, Math.sin(angle));
        class_243 near = method_19538().method_1019(direction.method_1021(1.8));
        class_2338 source = debrisSource(level, near);
        // If nothing usable is found 1.8 blocks out, a second try is made 2.5 blocks out in the
        // same direction.
        if (source == null) source = debrisSource(level, method_19538().method_1019(direction.method_1021(2.5)));

        // Without a usable block nearby the debris falls back to stone and no terrain is torn out
        class_2680 material = source == null ? class_2246.field_10340.method_9564() : level.method_8320(source);
        // The debris rises from the top centre of the source block, or from the probe point when
        // there is no source.
        class_243 surface = source == null ? near : class_243.method_24955(source.method_10084());
        TatsumakiDebrisEntity debris = new TatsumakiDebrisEntity(
            this,
            target,
            material,
            surface.method_1031(0.0, 0.24, 0.0),
            angle,
            slot
        );
        // Nothing is torn out if the spawn fails or if there is no source block.
        if (!level.method_8649(debris) || source == null) return;

        // A block is removed only if terrain changes are allowed, an owning player passes
        // method_8505 for that block, and method_8651 succeeds; only then does the tear effect
        // play.
        if (
            CombatTerrain.canModify(level)
                && (!(method_35057() instanceof class_1657 owner) || level.method_8505(owner, source))
                && level.method_8651(source, false, this)
        ) {
            playAt("tatsumaki/normal", "tear", surface);
        }
    }

    private class_2338 debrisSource(class_3218 level, class_243 near) {
        class_2338 chunk = class_2338.method_49638(near);
        // Positions in unloaded areas are rejected before any ray is cast.
        if (!level.method_8477(chunk)) return null;
        // Casts a ray from 0.45 above down to 0.95 below, and accepts only a hit on the upward
        // face of a block.
        class_3965 hit = findGround(near, 0.95);
        if (hit.method_17783() != class_239.class_240.field_1332 || hit.method_17780() != class_2350.field_11036) return null;
        class_2338 pos = hit.method_17777();
        class_2680 state = level.method_8320(pos);
        return canRemoveTerrain(level, pos, state) && state.method_26234(level, pos) ? pos : null;
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = SPECIAL_COOLDOWN;
        // Uses the 31-tick volley constant as the length of the special's aura level 2 window.
        attackTime = ULTIMATE_VOLLEY;
        field_6011.method_12778(AURA, 2);
        // The vortices are placed 2.9 blocks to either side of the target, across the
        // caster-to-target line. Each is then dropped onto ground found within 4 blocks below, or
        // kept in place if none is found.
        class_243 right = sideOf(target.method_19538()).method_1021(2.9);
        firstVortex = grounded(target.method_19538().method_1019(right), 4.0);
        secondVortex = grounded(target.method_19538().method_1020(right), 4.0);
        VfxNet.play(this, "tatsumaki/special", "gesture");
    }

    private void updateVortices() {
        if (firstVortex == null) return;
        // Ticks since the vortices started, derived from the special cooldown countdown
        int elapsed = SPECIAL_COOLDOWN - specialSkillCooldown - VORTEX_START;
        // For example, right after the cast the cooldown is 239, giving elapsed -6; elapsed
        // reaches 0 when the cooldown reads 233.
        if (elapsed < 0) return;
        // Both vortices are cleared at elapsed 52, after the second one has run its full 48 ticks.
        if (elapsed >= VORTEX_DURATION + VORTEX_STAGGER) {
            firstVortex = null;
            secondVortex = null;
            return;
        }
        if (elapsed == 0) {
            playAt("tatsumaki/special", "vortex", firstVortex);
            playAt("tatsumaki/special", "foot", firstVortex);
            method_37908().method_60511(
                null,
                firstVortex.field_1352,
                firstVortex.field_1351,
                firstVortex.field_1350,
                class_3417.field_49049,
                class_3419.field_15248,
                0.9F,
                0.75F
            );
        }
        if (elapsed == VORTEX_STAGGER) {
            playAt("tatsumaki/special", "vortex", secondVortex);
            playAt("tatsumaki/special", "foot", secondVortex);
        }

        boolean firstActive = elapsed < VORTEX_DURATION;
        // The first vortex works for elapsed 0 to 47 and the second for 4 to 51.
        boolean secondActive = elapsed >= VORTEX_STAGGER;
        // One entity query covers the combined box of both vortices.
        class_238 bounds = vortexBounds(firstVortex).method_991(vortexBounds(secondVortex));
        for (class_1309 enemy : method_37908().method_8390(class_1309.class, bounds, this::canHitWithPsychicAttack)) {
            // When an enemy is inside both vortices, the one whose centre is nearer wins.
            class_243 center = firstActive && insideVortex(enemy, firstVortex) ? firstVortex : null;
            if (secondActive
                && insideVortex(enemy, secondVortex)
                && (center == null || enemy.method_5707(secondVortex) < enemy.method_5707(center))) {
                center = secondVortex;
            }
            if (center == null) continue;

            pullToVortex(enemy, center);
            // Damage ticks are elapsed 4, 13, 22, 31 and 40, giving five hits of 4 to an enemy
            // held for the whole time.
            if (elapsed >= VORTEX_STAGGER
                && (elapsed - VORTEX_STAGGER) % 9 == 0
                && elapsed <= 40) {
                hurtPsychically(enemy, 4.0F);
            }
        }
    }

    private class_238 vortexBounds(class_243 center) {
        // The box runs from the base up to 8 blocks high, widened by 4 horizontally and by 0.35
        // vertically.
        return new class_238(center, center.method_1031(0.0, VORTEX_HEIGHT, 0.0)).method_1009(VORTEX_RADIUS, 0.35, VORTEX_RADIUS);
    }

    private boolean insideVortex(class_1309 enemy, class_243 center) {
        class_243 middle = enemy.method_19538().method_1031(0.0, enemy.method_17682() * 0.5, 0.0);
        class_243 delta = middle.method_1020(center);
        // The ray starts on the vortex axis at the enemy's clamped height, so blocks between the
        // axis and the enemy stop it from being held.
        class_243 rayOrigin = center.method_1031(0.0, class_3532.method_15350(delta.field_1351, 0.35, VORTEX_HEIGHT), 0.0);
        return delta.method_37268() <= VORTEX_RADIUS * VORTEX_RADIUS
            && delta.field_1351 >= 0.0
            && delta.field_1351 <= VORTEX_HEIGHT
            && clip(rayOrigin, middle).method_17783() == class_239.class_240.field_1333;
    }

    private void pullToVortex(class_1309 enemy, class_243 center) {
        class_243 delta = center.method_1020(enemy.method_19538());
        double distance = delta.method_37267();
        // Enemies almost at the centre are left alone, which avoids dividing by a tiny distance
        // below.
        if (distance < 0.12) return;

        class_243 inward = new class_243(delta.field_1352 / distance, 0.0, delta.field_1350 / distance);
        class_243 tangent = new class_243(-inward.field_1350, 0.0, inward.field_1352);
        // Example: at distance 1.0 the inward force is min(0.23, 0.19) = 0.19, and the swirl along
        // the tangent is 0.0475. Old horizontal speed keeps 76%.
        double force = Math.min(0.23, distance * 0.19);
        class_243 movement = enemy.method_18798();
        class_243 pulled = new class_243(movement.field_1352 * 0.76, 0.0, movement.field_1350 * 0.76)
            .method_1019(inward.method_1021(force))
            .method_1019(tangent.method_1021(force * 0.25));
        // Cap the horizontal pull speed at 0.32
        if (pulled.method_37268() > 0.1024) pulled = pulled.method_1029().method_1021(0.32);

        // Vertical speed is kept as it was; field_6037 is set so the changed velocity is sent on.
        enemy.method_18800(pulled.field_1352, movement.field_1351, pulled.field_1350);
        enemy.field_6037 = true;
    }

    private void performUltimate(class_1309 target) {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = ULTIMATE_COOLDOWN;
        // Holds aura level 3 for 94 ticks, which covers the whole meteor timeline and blocks other
        // attacks during it.
        attackTime = ULTIMATE_POSE;
        field_6011.method_12778(AURA, 3);
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.tatsumaki.1"));
        }

        // Looks up to 24 blocks below the target for the top of a block; without one the meteor
        // aims at the target itself and no crater is made.
        class_3965 floor = findGround(target.method_19538(), 24.0);
        meteorSurface = floor.method_17783() == class_239.class_240.field_1332 && floor.method_17780() == class_2350.field_11036
            ? floor.method_17777()
            : null;
        meteorImpact = meteorSurface == null ? target.method_19538() : floor.method_17784();
        // The meteor is meant to start 10 blocks to the side of the impact and 26 blocks above it.
        class_243 desiredStart = meteorImpact.method_1019(sideOf(target.method_19538()).method_1021(10.0)).method_1031(0.0, 26.0, 0.0);
        class_243 atSurface = meteorImpact.method_1031(0.0, 0.45, 0.0);
        class_3965 ceiling = clip(atSurface, desiredStart);
        // If something is in the way, the start becomes the obstruction point moved 18% of the way
        // back toward the surface point.
        meteorStart = ceiling.method_17783() == class_239.class_240.field_1333
            ? desiredStart
            : ceiling.method_17784().method_35590(atSurface, 0.18);
        VfxNet.play(this, "tatsumaki/ultimate", "pose");
    }

    private void updateMeteor(class_3218 level) {
        if (meteorImpact == null) return;
        // Navigation is stopped on every tick while a meteor is pending.
        method_5942().method_6340();
        // Right after the cast the cooldown is 719, so elapsed is 1 and reaches 78 at cooldown
        // 642.
        int elapsed = ULTIMATE_COOLDOWN - ultimateCooldown;
        if (elapsed == ULTIMATE_PLASMA) VfxNet.play(this, "tatsumaki/ultimate", "plasma");
        if (elapsed == ULTIMATE_GATHER) VfxNet.play(this, "tatsumaki/ultimate", "gather");
        if (elapsed == ULTIMATE_VOLLEY) releaseUltimateRocks();
        // The volley hits within a 2.6-block radius for 6 damage, with 0.27 outward push and 0.12
        // lift.
        if (elapsed == ULTIMATE_VOLLEY_IMPACT && volleyImpact != null) {
            class_243 hit = volleyImpact;
            volleyImpact = null;
            playAt("tatsumaki/ultimate", "break", hit);
            hurtAround(hit, 2.6, ULTIMATE_VOLLEY_DAMAGE, 0.27, 0.12);
            level.method_43128(null, hit.field_1352, hit.field_1351, hit.field_1350, class_3417.field_26942, class_3419.field_15248, 1.1F, 0.68F);
        }
        if (elapsed == METEOR_GATE) {
            playAt("tatsumaki/ultimate", "warning", meteorImpact);
            // 16 is 4 squared, so the sky effect plays only when the start is at least 4 blocks
            // from the impact.
            if (meteorStart.method_1025(meteorImpact) >= 16.0) {
                playAt("tatsumaki/ultimate", "sky", meteorStart);
            }
        }
        if (elapsed == METEOR_CHARGE) {
            VfxNet.playBetween(this, "tatsumaki/ultimate", "fall", meteorStart, meteorImpact.method_1031(0.0, 0.35, 0.0));
            level.method_43128(
                null,
                meteorImpact.field_1352,
                meteorImpact.field_1351,
                meteorImpact.field_1350,
                class_3417.field_14702,
                class_3419.field_15248,
                0.68F,
                0.65F
            );
        }
        if (elapsed != METEOR_IMPACT) return;

        class_243 point = meteorImpact;
        // Clearing the impact point here ends the timeline, so later ticks return early.
        meteorImpact = null;
        meteorStart = null;
        playAt("tatsumaki/ultimate", "impact", point);
        playAt("tatsumaki/ultimate", "aftermath", point);
        level.method_43128(
            null,
            point.field_1352,
            point.field_1351,
            point.field_1350,
            class_3417.field_15152.comp_349(),
            class_3419.field_15248,
            1.65F,
            0.65F
        );
        // Meteor hit: 9-block radius, 35 damage, 0.78 push and 0.26 lift, centred 0.35 above the
        // impact point.
        hurtAround(point.method_1031(0.0, 0.35, 0.0), METEOR_RADIUS, METEOR_DAMAGE, 0.78, 0.26);
        if (meteorSurface != null && CombatTerrain.canModify(level)) carveMeteorCrater(level, meteorSurface);
        meteorSurface = null;
        playAt("tatsumaki/ultimate", "ground", grounded(point, 4.2));
    }

    private void carveMeteorCrater(class_3218 level, class_2338 center) {
        class_1657 owner = method_35057() instanceof class_1657 player ? player : null;
        // reach is floor(5.5) = 5, so offsets from -5 to 5 are scanned on each horizontal axis.
        int reach = class_3532.method_15357(CRATER_RADIUS);
        for (int x = -reach; x <= reach; x++) {
            for (int z = -reach; z <= reach; z++) {
                int distanceSq = x * x + z * z;
                // Keeps columns with x squared plus z squared of at most 30.25; for example (5,2)
                // gives 29 and is kept, while (5,3) gives 34 and is skipped.
                if (distanceSq > CRATER_RADIUS * CRATER_RADIUS) continue;

                // Deeper towards the middle of the crater
                int depth = distanceSq <= 6 ? 3 : distanceSq <= 16 ? 2 : 1;
                // Example: offset (2,1) has distanceSq 5, so depth is 3 and the surface block plus
                // the two blocks below it are removed.
                for (int y = depth - 1; y >= 0; y--) {
                    class_2338 pos = center.method_10069(x, -y, z);
                    // Skips positions that are unloaded or fail the method_8621 check; an owning
                    // player must also pass method_8505 for each block.
                    if (!level.method_8477(pos) || !level.method_8621().method_11952(pos)) continue;
                    if (owner != null && !level.method_8505(owner, pos)) continue;
                    class_2680 state = level.method_8320(pos);
                    if (!state.method_26215() && canRemoveTerrain(level, pos, state)) {
                        level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
                    }
                }
            }
        }
    }

    private static boolean canRemoveTerrain(class_3218 level, class_2338 pos, class_2680 state) {
        // Rejects blocks with a block entity, blocks holding fluid, blocks whose method_26214
        // value is negative, and blocks ExplosionMagic protects.
        return !state.method_31709()
            && state.method_26227().method_15769()
            && state.method_26214(level, pos) >= 0.0F
            && !ExplosionMagic.protectedBlock(state.method_26204());
    }

    private void releaseUltimateRocks() {
        VfxNet.play(this, "tatsumaki/ultimate", "gesture");
        class_243 center = method_19538().method_1031(0.0, 2.14, 0.0);
        class_243 aim = meteorImpact.method_1031(0.0, 1.15, 0.0);
        // The volley lands where the view from the caster's chest height to the aim point is first
        // blocked, or at the aim point if nothing blocks it.
        volleyImpact = visibleEnd(center, aim);
        class_243 side = sideOf(aim);
        double time = 1.15;
        double tilt = Math.toRadians(10.0);
        // Five rocks on a tilted ring around the caster, each flying to a spread point around the impact
        for (int i = 0; i < 5; i++) {
            // time is fixed, so the ring phase and bob are the same on every cast; rocks sit 72
            // degrees apart on a 2.85-block ring tilted 10 degrees.
            double angle = Math.PI * 2.0 * i / 5.0 + time * 1.15;
            double radialZ = Math.sin(angle) * 2.85;
            double bob = 0.14 * Math.sin(time * 3.0 + i * 1.7);
            class_243 origin = center.method_1031(
                Math.cos(angle) * 2.85,
                bob * Math.cos(tilt) - radialZ * Math.sin(tilt),
                bob * Math.sin(tilt) + radialZ * Math.cos(tilt)
            );
            class_243 start = visibleEnd(center, origin);
            // Landing points are spread across the side axis at offsets of -0.48 to 0.48 in steps
            // of 0.24.
            class_243 end = visibleEnd(start, volleyImpact.method_1019(side.method_1021((i - 2) * 0.24)));
            VfxNet.playBetween(this, "tatsumaki/ultimate", "volley", start, end);
        }
    }

    private class_243 visibleEnd(class_243 start, class_243 desired) {
        class_3965 wall = clip(start, desired);
        // On a block hit, the end is pulled 4.5% of the way back toward the start so it does not
        // sit inside the block.
        return wall.method_17783() == class_239.class_240.field_1332 ? wall.method_17784().method_35590(start, 0.045) : desired;
    }

    private void hurtAround(class_243 center, double radius, float damage, double push, double lift) {
        // The cube of the radius is only a broad query; the exact sphere test and a clear ray to
        // the enemy's middle are checked below.
        class_238 area = new class_238(center, center).method_1014(radius);
        for (class_1309 enemy : method_37908().method_8390(class_1309.class, area, this::canHitWithPsychicAttack)) {
            class_243 middle = enemy.method_19538().method_1031(0.0, enemy.method_17682() * 0.5, 0.0);
            class_243 delta = middle.method_1020(center);
            if (delta.method_1027() > radius * radius || clip(center, middle).method_17783() != class_239.class_240.field_1333) continue;

            hurtPsychically(enemy, damage);
            // An enemy directly above or below the centre has no horizontal offset, so it gets
            // lift but no outward push.
            class_243 outward = new class_243(delta.field_1352, 0.0, delta.field_1350).method_1029().method_1021(push);
            enemy.method_5762(outward.field_1352, lift, outward.field_1350);
            enemy.field_6037 = true;
        }
    }

    private void hurtPsychically(class_1309 enemy, float damage) {
        // Repeated hits from this caster ignore the invulnerability window
        if (enemy.method_6065() == this) enemy.field_6008 = 0;
        // The damage amount goes through WaifuTraining.fixedDamage before it is applied.
        enemy.method_5643(method_48923().method_48815(this, this), WaifuTraining.fixedDamage(this, damage));
    }

    private void playAt(String id, String stage, class_243 point) {
        VfxNet.playBetween(this, id, stage, point, point);
    }

    private class_243 sideOf(class_243 point) {
        class_243 delta = point.method_1020(method_19538());
        // Returns a horizontal unit vector at right angles to the direction of the point; if the
        // point is straight above or below, it falls back to +X.
        class_243 side = new class_243(-delta.field_1350, 0.0, delta.field_1352).method_1029();
        return side.method_1027() > 0.0 ? side : new class_243(1.0, 0.0, 0.0);
    }

    private class_243 grounded(class_243 position, double depth) {
        class_3965 ground = findGround(position, depth);
        return ground.method_17783() == class_239.class_240.field_1332 ? ground.method_17784() : position;
    }

    private class_3965 findGround(class_243 position, double depth) {
        // The ray starts 0.45 above the position, so ground slightly above the feet is still
        // found.
        return clip(position.method_1031(0.0, 0.45, 0.0), position.method_1031(0.0, -depth, 0.0));
    }

    private class_3965 clip(class_243 from, class_243 to) {
        // Every ray test here is made with this entity as the context for class_3959.
        return method_37908().method_17742(new class_3959(
            from,
            to,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            this
        ));
    }

}
