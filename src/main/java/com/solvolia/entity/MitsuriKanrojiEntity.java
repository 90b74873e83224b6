/*
 * A combat companion who picks one of three attacks each server tick, in priority order, by
 * cooldown and squared distance to her target. Each attack sets a recovery countdown that keeps
 * her still and blocks other attacks. The special only stores an aim point; the whip itself is
 * traced, and damage dealt, when that countdown reaches 15. Cooldowns, the countdown and the
 * stored aim are shared between the tick method and the attack methods, and are cleared whenever
 * she can't fight.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

import java.util.LinkedHashSet;
import java.util.Set;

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
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Mitsuri Kanroji (love hashira) - Demon Slayer. A whip swordswoman who fights
 * up close.
 *
 * Her kit (current implementation):
 * - Normal attack  : a narrow whip-lash cone, alternating two slash clips.
 * - Special skill  : a whip lash aimed at the enemy, checked against terrain
 *   segment by segment and reaching no farther than 6 blocks.
 * - Ultimate       : "marca" transformation, then damages nearby foes with 3
 *   hits and applies Regeneration.
 */
public class MitsuriKanrojiEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Prefix for animation clip names; the controllers append "walk", "idle", "attack" and the
     * other clip names to it.
     */
    private static final String CLIPS    = "animation.mitsuri_kanroji.";
    /**
     * Prefix for effect ids sent through VfxNet, as in EFFECTS + "special".
     */
    private static final String EFFECTS  = "mitsuri_kanroji/";

    public static final String MARK_FORM = "marca";

    /**
     * Recovery ticks set by the special; the lash lands when the countdown passes 15, 24 - 15 = 9
     * ticks after the trigger.
     */
    private static final int   SPECIAL_DURATION = 24;
    private static final int   SPECIAL_IMPACT   = 9;

    /**
     * Horizontal reach from her position: the grip sits gripForward ahead and the lash covers the
     * remaining LASH_REACH - gripForward, so the two always add up to 6.
     */
    private static final double LASH_REACH = 6.0;
    /**
     * At scale 1 each segment covers 5.5 / 8 ≈ 0.69 blocks; a wall ends the lash at the segment it
     * hits.
     */
    private static final int LASH_SEGMENTS = 8;
    /**
     * Pads both the search box around a segment and each candidate's hitbox, so thin segments
     * still catch bodies they pass close to.
     */
    private static final double LASH_PADDING = 0.24;

    /**
     * The tick method starts the ultimate only within this distance (5.5 * 5.5 = 30.25 squared).
     */
    private static final double ULTIMATE_RADIUS = 5.5;

    // Normal attack: close-range physical cone.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().cone(3.5).dmg(8.0F).phys().delay(7);
    // Ultimate (marca): nearby 3-hit burst plus Regeneration.
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MitsuriKanrojiEntity.class)
            .area(ULTIMATE_RADIUS).dmg(9.0F).hits(3, 10).delay(10).owner(KitEngine.REGEN, 1, 100);

    // GeckoLib cache for animation instances
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Cooldowns for combat actions (in server ticks)
    private int normalAttackCooldown = 0;
    /**
     * Cooldowns start above zero so a freshly spawned companion can't use the special or ultimate
     * at once; at 20 ticks a second these are 6 s and 18 s.
     */
    private int specialSkillCooldown = 120;   // Start with 6s cooldown
    private int ultimateCooldown = 360;       // Start with 18s cooldown (longer for powerful ultimate)
    /**
     * While above zero she holds still and starts no attack.
     */
    private int recoveryTicks = 0;
    /**
     * Flipped after each normal attack so the two slash clips alternate.
     */
    private boolean reverseSlash = false;
    /**
     * Aim point kept from the special's trigger until the lash is released, or cleared on
     * interruption.
     */
    @Nullable private class_243 lashAim = null;

    public MitsuriKanrojiEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dMitsuri Kanroji"));
        this.method_5880(true);
    }

    // ========== GeckoLib Controllers ==========

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // 1. Movement Controller (always running). Priority:
        //    1) carried  2) walk  3) default idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Carried outranks moving, so a carried companion never plays the walk loop.
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop(CLIPS + "walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop(CLIPS + "idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // 2. Attack & Work Controller (triggered).
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay(CLIPS + "attack"))
                .triggerableAnim("attack_reverse", RawAnimation.begin().thenPlay(CLIPS + "attack_reverse"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay(CLIPS + "special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay(CLIPS + "ultimate")));
    }

    /**
     * Returns the single cache made at construction, so GeckoLib keeps one animation state per
     * entity.
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ========== Attributes ==========

    public static class_5132.class_5133 createAttributes() {
        // Base attribute set; the registration code is expected to apply this to the entity type.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)  // HP
                .method_26868(class_5134.field_23719, 0.36)   // movement speed
                .method_26868(class_5134.field_23721, 9.0)    // AD (attack damage)
                .method_26868(class_5134.field_23724, 5.0)    // AR (armor)
                .method_26868(class_5134.field_23717, 32.0);   // follow range
    }

    @Override
    protected void method_5959() {
        // Goals with lower numbers take precedence over higher ones when both can run.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Hunts hostile mobs only.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    // ========== Combat ==========

    @Override
    public void method_6007() {
        // Superclass ticking runs first, on both sides, before the server-only combat logic below.
        super.method_6007();
        if (this.method_37908().field_9236) return; // combat logic on the server only

        // Reached on every server tick, ahead of the early returns below, even when she can't act.
        KitEngine.tick(this);

        // Tick cooldowns
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        // Cooldowns tick even during recovery or while she can't fight, so time spent idle still
        // counts.
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Dropping lashAim here means an interrupted special never releases its lash.
        if (!this.method_5805() || !canFight() || this.method_24345() || isCarried()) { recoveryTicks = 0; lashAim = null; return; }

        if (recoveryTicks > 0) {
            holdPosition();
            // Only the special leaves lashAim set; the normal attack's 13 never reaches 15, and
            // the ultimate sets no aim.
            if (--recoveryTicks == 15 && lashAim != null) {
                releaseLash(lashAim);
                lashAim = null;
            }
            return;
        }

        // She needs a live, visible foe as target; otherwise nothing is started this tick.
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || !KitEngine.isFoe(this, target) || !this.method_6057(target)) return;

        // Squared distance, so the checks below compare against squared radii: 30.25 = 5.5², 36 =
        // 6², 12.25 = 3.5².
        double distanceSq = this.method_5858(target);

        // Keep looking at the target.
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Priority: Ultimate > Special > Normal
        if (ultimateCooldown <= 0 && distanceSq <= (5.5 * 5.5)) {
            // Checked first, so at 4 blocks with every cooldown ready she uses the ultimate and
            // the special waits.
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distanceSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distanceSq <= 12.25) {
            performNormalAttack(target);
        }
    }

    /** Normal attack: a swift slash, alternating the two whip-sword animations. */
    private void performNormalAttack(class_1309 target) {
        // Reads the flag before flipping it: the first attack plays "attack", the next
        // "attack_reverse".
        this.triggerAnim("attack_controller", reverseSlash ? "attack_reverse" : "attack");
        reverseSlash = !reverseSlash;
        playVoice("attack");
        normalAttackCooldown = 24;       // 1.2 seconds between normal attacks
        // Recovery 13 is shorter than cooldown 24, so she may move for 11 ticks before she can
        // slash again.
        recoveryTicks = 13;
        holdPosition();
        KitEngine.run(this, target, KIT_N);
    }

    /** Special skill: whip lash aimed at the target; she holds her position. */
    private void performSpecialSkill(class_1309 target) {
        // The aim is fixed now, at the target's hitbox center, so the lash lands where the target
        // stood 9 ticks earlier.
        lashAim = target.method_5829().method_1005();
        faceDirection(lashAim.method_1020(this.method_19538()));
        holdPosition();
        recoveryTicks = SPECIAL_DURATION;
        specialSkillCooldown = 240;      // 12 seconds between specials
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // No damage here; releaseLash deals it when the recovery countdown reaches 15.
        notifySpecialUsed();
    }

    /** Traces the whip in segments from her grip toward the aim, stopping at terrain, and damages foes it crosses. */
    private void releaseLash(class_243 aim) {
        class_243 toAim = aim.method_1020(this.method_19538());
        // Only the horizontal direction is kept; height is handled per segment.
        class_243 forward = new class_243(toAim.field_1352, 0.0, toAim.field_1350).method_1029();
        // If the aim is straight above or below, the horizontal vector is zero, so her current yaw
        // supplies the direction.
        if (forward.method_1027() < 1.0e-6) forward = class_243.method_1030(0.0F, this.method_36454());
        faceDirection(forward);

        double scale = this.method_55693();
        double gripSide = 0.35 * scale;
        double gripForward = Math.min(0.5 * scale, 3.0);
        // Perpendicular to forward in the horizontal plane; for forward (0,0,1) it is (-1,0,0).
        class_243 side = new class_243(-forward.field_1350, 0.0, forward.field_1352);
        class_243 grip = this.method_19538().method_1031(0.0, 1.19 * scale, 0.0)
                .method_1019(side.method_1021(gripSide)).method_1019(forward.method_1021(gripForward));
        // Floored at 0.5 so the division at the toward step can't blow up when the aim is at the
        // grip.
        double aimDistance = Math.max(0.5, toAim.method_37267() - gripForward);
        double lashLength = LASH_REACH - gripForward;
        // Example at scale 1 with the aim 4.5 blocks away: aimDistance 4.0, lashLength 5.5,
        // aimFraction ≈ 0.73.
        double aimFraction = Math.min(1.0, aimDistance / lashLength);
        class_243 previous = grip;
        Set<class_1309> victims = new LinkedHashSet<>();

        for (int i = 1; i <= LASH_SEGMENTS; i++) {
            double progress = (double)i / LASH_SEGMENTS;
            double forwardDistance = lashLength * progress;
            // Reaches 1 once the segment passes the aim distance; after that the lash keeps going
            // straight at aim height.
            double toward = Math.min(1.0, forwardDistance / aimDistance);
            double releaseCurve = 1.0 - toward;
            // Zero at the grip, the tip and where progress equals aimFraction, bending the lash
            // sideways between them.
            double offset = 0.42 * Math.sin(Math.PI * progress) * Math.sin(Math.PI * (progress - aimFraction));
            // At toward 1 this gives -gripSide, pulling the tip from the hand's side offset back
            // onto her centerline; at progress 0.5 in the example lateral ≈ -0.59.
            double lateral = gripSide * (releaseCurve * releaseCurve - 1.0) + offset;
            // Moves linearly from grip height to aim height, plus an arc peaking 0.13 above it
            // mid-lash.
            double height = (aim.field_1351 - grip.field_1351) * toward + Math.sin(progress * Math.PI) * 0.13;
            class_243 tip = grip.method_1019(forward.method_1021(forwardDistance)).method_1019(side.method_1021(lateral))
                    .method_1031(0.0, height, 0.0);
            // Each segment is raycast against block collision shapes from the previous point,
            // ignoring fluids.
            class_239 wallHit = this.method_37908().method_17742(new class_3959(previous, tip,
                    class_3959.class_3960.field_17558, class_3959.class_242.field_1348, this));
            boolean blocked = wallHit.method_17783() != class_239.class_240.field_1333;
            class_243 visibleEnd = blocked ? wallHit.method_17784() : tip;

            // Zero-length segments, such as a wall right at the previous point, draw no effect and
            // hit nobody.
            if (previous.method_1025(visibleEnd) > 1.0e-6) {
                VfxNet.playBetween(this, EFFECTS + "special", "blade", previous, visibleEnd);
                class_243 start = previous;
                class_238 corridor = new class_238(start, visibleEnd).method_1014(LASH_PADDING);
                for (class_1309 candidate : this.method_37908().method_8390(class_1309.class, corridor,
                        entity -> KitEngine.isFoe(this, entity) && this.method_6057(entity))) {
                    class_238 body = candidate.method_5829().method_1014(LASH_PADDING);
                    // A foe counts if the segment starts inside its padded box or the segment
                    // crosses it.
                    if (body.method_1006(start) || body.method_992(start, visibleEnd).isPresent())
                        victims.add(candidate);
                }
            }
            // A blocked segment ends the lash after its truncated part has been drawn and checked.
            if (blocked) break;
            previous = tip;
        }

        // The set keeps each foe once, so crossing several segments still means one hit of 12.
        for (class_1309 victim : victims) {
            // Knockback is applied only when the damage call reports success, pushing the victim
            // along forward, away from her.
            if (victim.method_5643(this.method_48923().method_48812(this), WaifuTraining.fixedDamage(this, 12.0F)))
                victim.method_6005(0.55, -forward.field_1352, -forward.field_1350);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.95F, 1.45F);
    }

    /** Ultimate: marca. Transformation with a jump, timed Regen and a nearby 3-hit burst. */
    private void performUltimate(class_1309 target) {
        this.triggerAnim("attack_controller", "ultimate");
        holdPosition();
        // holdPosition runs first so the jump keeps its vertical boost while horizontal motion
        // stays zero.
        if (this.method_24828()) this.method_6043();
        // 36 ticks of recovery during which she holds still and starts nothing else.
        recoveryTicks = 36;
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 720;          // 36 seconds between ultimates
        WaifuTransform.start(this, MARK_FORM);
        class_1309 o = this.method_35057();
        if (o instanceof class_1657 owner) {
            // Only a player owner receives the message.
            owner.method_43496(class_2561.method_43471("message.solvolia.mitsuri_kanroji.1"));
        }
        VfxNet.play(this, EFFECTS + "ultimate");
        KitEngine.run(this, target, KIT_U);
    }

    private void faceDirection(class_243 direction) {
        if (direction.method_37268() < 1.0e-6) return;
        // atan2 gives the angle from +X; subtracting 90 degrees turns it into the entity yaw, so
        // (0,0,1) gives 0.
        float yaw = (float)(class_3532.method_15349(direction.field_1350, direction.field_1352) * 57.2957763671875) - 90.0F;
        this.method_36456(yaw);
        this.method_5636(yaw);
        this.method_5847(yaw);
    }

    private void holdPosition() {
        this.method_5942().method_6340();
        // Horizontal velocity is zeroed but vertical is kept, so falling and jumping still work.
        this.method_18800(0.0, this.method_18798().field_1351, 0.0);
    }
}
