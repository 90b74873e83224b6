/*
 * Drives a companion combat entity on each server tick. KitEngine and the time-stop pin run first.
 * Any active cast then blocks everything else until its tick count reaches the clip length; after
 * that, cooldowns tick and one action is picked by distance and readiness. Each action starts a
 * Cast through startCast, which stores the target and triggers a clip by name on the attack
 * controller; tickCasts then fires shots, sounds or effects on fixed ticks of that cast. In-form
 * area hits are queued into KitEngine with their own delays. Zayin shares the frozen list and
 * freezeTicks with tickFrozen, hurtFrozen and releaseFrozen.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.registry.ModSounds;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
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
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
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
 * Tokisaki Kurumi — gun-based combat built from timed casts (animation
 * windows), except the portal ambush, which teleports her next to the target.
 */
public class TokisakiKurumiEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Cast clips — animation length; during a rooted cast the body stays put. */
    private enum Cast {
        /**
         * NONE is the idle marker; tickCasts returns false at once while cast is NONE, so its
         * length of 0 is never read.
         */
        NONE(0, false),
        SHOT(10, false),
        PISTOL(12, false),
        DOUBLE(18, false),
        STRIKE(10, false),
        PORTAL(20, true),
        KICK(18, true),
        DIVE(22, true),
        /**
         * HET's 64 ticks cover the shots at 10, 16 and 22 and the common shot sound at 50, leaving
         * 14 ticks of recovery.
         */
        HET(64, true),
        ALEPH(40, true),
        /**
         * ZAYIN's 116 ticks span the stop at 22, the clone volleys from 40 to 65 and the finish at
         * 98; the remaining 18 ticks keep her rooted after the release.
         */
        ZAYIN(116, true);

        /**
         * Length in ticks; a cast ends on the tick castTicks reaches it, e.g. SHOT fires on tick 2
         * and ends on tick 10.
         */
        final int length;
        final boolean rooted;

        Cast(int length, boolean rooted) {
            this.length = length;
            this.rooted = rooted;
        }
    }

    /**
     * Only one cast runs at a time: startCast overwrites this field, and tickCasts puts it back to
     * NONE and clears pendingTarget.
     */
    private Cast cast = Cast.NONE;
    /**
     * Counts from 1 on the first tickCasts after startCast, so a fire tick t means t ticks after
     * the cast began.
     */
    private int castTicks = 0;

    /** Combo position: cycles the gun steps, or alternates kick and dive in form. */
    private int comboStep = 0;

    /**
     * Like the other cooldowns, counts down only on ticks with no running cast, since tickCasts
     * returning true skips the decrements.
     */
    private int portalCooldown = 0;
    private static final int PORTAL_COOLDOWN = 200;
    /**
     * Squared distance, so a portal needs more than 7 blocks; the upper bound in the decision
     * chain is 400, or 20 blocks.
     */
    private static final double PORTAL_MIN_SQR = 49.0;
    /**
     * Tick of the HET cast at which the base-kit area hit lands; used both as the KitEngine delay
     * and as the sound tick so the two line up.
     */
    private static final int HET_COMMON_SHOT = 50;
    private static final int ZAYIN_STOP = 22;
    private static final int ZAYIN_CLONES = 40;
    private static final int ZAYIN_FINISH = 98;
    /**
     * Ticks she must have spent in form, as reported by WaifuTransform.elapsed, before Zayin can
     * start.
     */
    private static final int ZAYIN_AFTER = 180;
    private static final double ULTIMATE_RADIUS = 8.0;

    // Time stop: foes caught in range are pinned to their position until the
    // stop ends.
    private record Frozen(class_1309 entity, class_243 pos, float yRot, float xRot) {}

    /**
     * Filled by stopTime and emptied by releaseFrozen, or by tickFrozen when freezeTicks runs out.
     */
    private final List<Frozen> frozen = new ArrayList<>();
    /**
     * Ticks of pinning left; at 0 tickFrozen does nothing.
     */
    private int freezeTicks = 0;

    /** Cast target, kept across the wind-up. */
    @Nullable
    private class_1309 pendingTarget = null;

    // The aim flag rides entity data so the client can pose her aiming.
    private static final class_2940<Boolean> DATA_MUSKET_AIM =
            class_2945.method_12791(TokisakiKurumiEntity.class, class_2943.field_13323);

    private int normalAttackCooldown = 0;
    /**
     * Starts above zero so the special waits 120 ticks and the ultimate 360 before their first
     * use.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public TokisakiKurumiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("§9Tokisaki Kurumi"));
        method_5880(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6f, 2f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This last target goal accepts only candidates that are instances of class_1569.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_MUSKET_AIM, false); // defaults go in the builder
    }

    /** Server-authoritative aim flag, synced for client posing. */
    public boolean isMusketAiming() {
        return this.field_6011.method_12789(DATA_MUSKET_AIM);
    }

    /**
     * The movement controller always returns a looping clip, the aim controller plays only while
     * the synced flag is set, and the attack controller's handler always stops, so it plays only
     * clips triggered by name; the keys here must match the clip names passed to startCast, e.g.
     * "forma2" for DIVE.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Body: carried > walk (cadence) > idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // The carried check comes first so a carried entity never plays walk or idle.
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(
                        RawAnimation.begin().thenLoop("animation.tokisaki_kurumi.walk"));
            }
            return state.setAndContinue(
                    RawAnimation.begin().thenLoop("animation.tokisaki_kurumi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Musket aim pose — continuous while aiming. STOP (not idle)
        // otherwise, so it never fights the movement controller.
        controllers.add(new AnimationController<>(this, "aim_controller", 4, state -> {
            if (isMusketAiming()) {
                return state.setAndContinue(
                        RawAnimation.begin().thenLoop("animation.tokisaki_kurumi.aim"));
            }
            return PlayState.STOP;
        }));

        // One-shot clips for work, attacks and skills, triggered by name.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.attack"))
                .triggerableAnim("strike", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.strike"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.ultimate"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.attack3"))
                .triggerableAnim("portal", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.portal"))
                .triggerableAnim("forma1", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.forma1"))
                .triggerableAnim("forma2", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.forma2"))
                .triggerableAnim("aleph", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.aleph"))
                .triggerableAnim("zayin", RawAnimation.begin().thenPlay("animation.tokisaki_kurumi.zayin")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Kit ticks, the freeze pin and casts run only where field_9236 is false, and that block
     * returns early while a cast runs or the transform lock holds, so cooldowns do not count down
     * during either.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        if (!method_37908().field_9236) {
            KitEngine.tick(this);
            // Pinning runs before tickCasts so a frozen foe stays held even on ticks a cast ends
            // the method early, and on the finishing tick the pin happens before the release.
            tickFrozen();

            // The cast state machine runs before the transform-lock gate.
            if (tickCasts()) return;
            // Transform animation locks her in place — nothing else acts.
            if (WaifuTransform.isLocked(this)) return;
        }

        // Cooldowns self-managed.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        // Because of the early returns above, DOUBLE's 22-tick cooldown starts counting only after
        // its 18-tick cast, 40 ticks in all.
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (portalCooldown > 0) portalCooldown--;

        class_1309 target = method_5968();

        // Aim pose tracks combat state: raised only for a live target beyond
        // melee range and within musket reach (14 blocks).
        if (!method_37908().field_9236) {
            // dist is squared: 9.0 is 3 blocks and 196.0 is 14, so at 10 blocks (100) the flag is
            // raised and at 2 blocks (4) it is dropped.
            double dist = target == null ? -1 : method_5858(target);
            boolean aiming = target != null && target.method_5805() && !method_24345()
                    && dist > 9.0 && dist <= 196.0;
            // Writes only on a change, so the synced value is not set again every tick.
            if (this.field_6011.method_12789(DATA_MUSKET_AIM) != aiming) {
                this.field_6011.method_12778(DATA_MUSKET_AIM, aiming);
            }
        }

        // Past this point the target is non-null and alive, which every perform method relies on.
        if (target == null || !target.method_5805() || method_24345()) return;
        double distSq = method_5858(target);
        method_5988().method_6226(target, 30f, 30f);

        // Decision order: in-form instincts before base-kit cooldowns.
        boolean inForm = WaifuTransform.inForm(this, "");
        // Only the first matching branch acts per tick, in the order Zayin, ultimate, special,
        // portal, normal attack; squared ranges 64, 36 and 196 are 8, 6 and 14 blocks. Example:
        // out of form at 5 blocks (25) with both ready, the ultimate wins over the special.
        if (inForm && WaifuTransform.elapsed(this) >= ZAYIN_AFTER && distSq <= 64.0) {
            performZayin(target);
        } else if (!inForm && ultimateCooldown <= 0 && distSq <= 64.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && portalCooldown <= 0
                && distSq > PORTAL_MIN_SQR && distSq <= 400.0) {
            // The portal needs the same normalAttackCooldown as the gun combo but is tried first,
            // so between 7 and 14 blocks a ready portal replaces the combo step.
            performPortal(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 196.0) {
            performNormalAttack(target, inForm);
        }
    }

    // ---- Cast state machine ------------------------------------------------

    private void startCast(Cast next, class_1309 target, String clip) {
        // Stores the target so tickCasts can keep firing at it on later ticks even if her current
        // target changes.
        this.cast = next;
        this.castTicks = 0;
        this.pendingTarget = target;
        if (next.rooted) method_5942().method_6340(); // commits to the spot
        triggerAnim("attack_controller", clip);
    }

    /** @return true while a cast is in progress (tick should return). */
    private boolean tickCasts() {
        // Returning false lets method_6007 go on to cooldowns and decisions.
        if (this.cast == Cast.NONE) return false;
        // Pre-increment: the first tick after startCast sees t = 1.
        int t = ++this.castTicks;
        class_1309 target = this.pendingTarget;
        // Rooting is re-applied every tick, not only in startCast, so she stays put for the whole
        // clip.
        if (this.cast.rooted) method_5942().method_6340();
        // Turning toward the stored target each tick keeps fireAt's look vector and muzzle aimed
        // at it.
        faceCastTarget();
        switch (this.cast) {
            case SHOT -> {
                // fireAt does nothing for a dead or null target, but the cast still plays out its
                // full length.
                if (t == 2) fireAt(target, 7f, 0.545);
            }
            case PISTOL -> {
                if (t == 3) fireAt(target, 6f, -0.545);
            }
            case DOUBLE -> {
                // Both barrels fire on the same tick from mirrored offsets of 0.3.
                if (t == 8) {
                    fireAt(target, 5f, 0.3);
                    fireAt(target, 5f, -0.3);
                }
            }
            case STRIKE -> {
                if (t == 5) {
                    // 16.0 is 4 blocks squared, more than the 3-block range (9.0) at which STRIKE
                    // is chosen, so a target that steps back slightly is still hit.
                    if (target != null && target.method_5805()
                            && method_5858(target) <= 16.0) {
                        method_6121(target);
                    }
                    // The swing sound plays whether or not the hit landed.
                    method_37908().method_8396(null, method_24515(),
                            class_3417.field_15016,
                            class_3419.field_15248, 1.0f, 1.2f);
                }
            }
            case PORTAL -> {
                if (t == 8) fireAt(target, 9f, 0.4);
            }
            case KICK -> {} // the kick's hit runs through KitEngine on its own delay
            case DIVE -> {} // the dive's hit runs through KitEngine on its own delay
            case HET -> {
                // Three shots; the first one also slows the target.
                if (t == 10 || t == 16 || t == 22) {
                    fireAt(target, 4f, 0.545);
                    if (t == 10 && target != null && target.method_5805()) {
                        // Applied only on the first shot: field_5909 for 60 ticks at amplifier 4.
                        target.method_6092(new class_1293(
                                class_1294.field_5909, 60, 4));
                    }
                }
                // Sound only; the matching damage is the KitEngine hit queued with delay
                // HET_COMMON_SHOT in performSpecialSkill.
                if (t == HET_COMMON_SHOT) gunSound(1.6f, 0.7f);
            }
            case ALEPH -> {
                // Sounds at ticks 6 and 34; the second lines up with the 34-tick delay of the
                // wider hit queued in performSpecialSkill.
                if (t == 6) gunSound(0.8f, 1.3f);
                if (t == 34) method_37908().method_8396(null, method_24515(),
                        class_3417.field_17265,
                        class_3419.field_15248, 1.2f, 0.7f);
            }
            case ZAYIN -> tickZayin(t);
            default -> {}
        }
        // The cast ends on the tick t reaches its length, but this tick still returns true, so
        // decisions resume on the next tick.
        if (t >= this.cast.length) {
            this.cast = Cast.NONE;
            this.pendingTarget = null;
        }
        return true;
    }

    private void tickZayin(int t) {
        // Traced timeline: stop at 22; volleys at 40, 45, 50, 55, 60 and 65, since the window ends
        // before 70, at 3 damage each for 18 in total; the finish at 98 adds 27 more.
        if (t == ZAYIN_STOP) stopTime();
        // Clone volley: every 5 ticks, chip damage on the frozen foes.
        if (t >= ZAYIN_CLONES && t < ZAYIN_CLONES + 30 && (t - ZAYIN_CLONES) % 5 == 0) {
            gunSound(1.0f, 1.1f);
            hurtFrozen(3f);
        }
        if (t == ZAYIN_FINISH) {
            gunSound(1.8f, 0.55f); // the final shot
            // Ending the form means another Zayin needs a new ultimate first, since Zayin is
            // chosen only in form.
            WaifuTransform.stop(this);
            releaseFrozen();
        }
    }

    private void gunSound(float volume, float pitch) {
        // The musket sound goes through SoundCooldowns, unlike the other sounds, which are played
        // directly with method_8396.
        SoundCooldowns.play(method_37908(), method_24515(),
                ModSounds.MUSKET_SHOT.get(),
                class_3419.field_15248, volume, pitch);
    }

    private void faceCastTarget() {
        class_1309 target = this.pendingTarget;
        // A dead or null target is ignored, so she keeps her last facing.
        if (target != null && target.method_5805()) {
            method_5988().method_6226(target, 30f, 30f);
        }
    }

    // ---- Normal attack: the combo, paced to the clips ----------------------

    /**
     * Three-step rotation — a strike at melee range or else a shot, then the
     * pistol, then the double shot; in form it alternates kick and dive.
     */
    private void performNormalAttack(class_1309 target, boolean inForm) {
        playVoice("attack");
        if (inForm) {
            // Even comboStep gives a kick and odd a dive; performUltimate resets it to 0, so the
            // first in-form attack after the ultimate is a kick.
            boolean dive = (this.comboStep % 2) == 1;
            this.comboStep++;
            // The jump result is ignored: the cast and queued hit start whether she moved or not.
            approach(target, 1.6);
            float mult = WaifuTransform.damageMultiplier(this);
            if (dive) {
                startCast(Cast.DIVE, target, "forma2");
                // The dive's damage is queued to land at tick 11 of the 22-tick clip and is scaled
                // by the form multiplier; with a multiplier of 1.5 it deals 18.
                this.normalAttackCooldown = 12;
                KitEngine.run(this, target, KitEngine.spec()
                        .areaT(2.8).dmg(12f * mult).delay(11).knock(0.4).phys());
            } else {
                startCast(Cast.KICK, target, "forma1");
                // The 2-tick cooldown only starts counting after the 18-tick KICK cast ends.
                this.normalAttackCooldown = 2;
                KitEngine.run(this, target, KitEngine.spec()
                        .cone(3.2).dmg(8f * mult).delay(7).phys());
            }
            method_37908().method_8396(null, method_24515(),
                    class_3417.field_14706,
                    class_3419.field_15248, 1.0f, 0.9f);
            return;
        }
        // Base steps cycle in threes: comboStep 0, 3, 6 open with STRIKE within 3 blocks or SHOT
        // beyond, 1 and 4 give PISTOL, 2 and 5 give DOUBLE. The counter carries over from form, so
        // if kicks and dives left it at 5, the next base step is DOUBLE.
        int step = this.comboStep % 3;
        this.comboStep++;
        if (step == 0 && method_5858(target) <= 9.0) {
            startCast(Cast.STRIKE, target, "strike");
            this.normalAttackCooldown = 12;
        } else if (step == 0) {
            startCast(Cast.SHOT, target, "attack");
            this.normalAttackCooldown = 14;
        } else if (step == 1) {
            startCast(Cast.PISTOL, target, "attack2");
            this.normalAttackCooldown = 14;
        } else {
            startCast(Cast.DOUBLE, target, "attack3");
            this.normalAttackCooldown = 22;
        }
    }

    /** Jumps to a point {@code gap} blocks from the target on her side, if she is farther than that. */
    private boolean approach(class_1309 target, double gap) {
        double dx = this.method_23317() - target.method_23317();
        double dz = this.method_23321() - target.method_23321();
        // Horizontal distance only, floored at 0.01 so dx/d and dz/d never divide by zero when she
        // stands on the target.
        double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        // With gap 1.6 she jumps only when more than 2.2 blocks away; from 5 blocks east, dx/d is
        // 1 and she lands 1.6 east at the target's height. Returns false both when already close
        // and when jumpTo refuses.
        return d > gap + 0.6
                && jumpTo(target, new class_243(target.method_23317() + (dx / d) * gap, target.method_23318(),
                target.method_23321() + (dz / d) * gap));
    }

    /**
     * Teleports to {@code to} only if her bounding box fits there without
     * collision, then turns her to face the target.
     */
    private boolean jumpTo(class_1309 target, class_243 to) {
        // Shifts her current bounding box by the offset to the destination and asks method_8587
        // whether it fits there; a blocked spot leaves her where she is.
        if (!method_37908().method_8587(this, method_5829()
                .method_997(to.method_1020(method_19538())))) return false;
        method_5942().method_6340();
        method_5859(to.field_1352, to.field_1351, to.field_1350);
        // Converts the angle from the destination to the target from radians to degrees and
        // offsets it by -90; the same yaw goes to all three setters below so every rotation
        // agrees.
        float yaw = (float) (class_3532.method_15349(target.method_23321() - to.field_1350,
                target.method_23317() - to.field_1352) * (180.0F / (float) Math.PI)) - 90f;
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);
        return true;
    }

    // ---- Portal Ambush -----------------------------------------------------

    private void performPortal(class_1309 target) {
        // Saved before any jump so the departure effect plays where she left.
        class_243 from = method_19538();
        // A horizontal unit vector from her to the target, times 2; added to the target position,
        // it gives a point 2 blocks beyond the target on the far side.
        class_243 away = new class_243(target.method_23317() - from.field_1352, 0,
                target.method_23321() - from.field_1350)
                .method_1029().method_1021(2.0);
        // Set before the landing attempts, so a portal that fails still costs the full 200 ticks,
        // while normalAttackCooldown stays untouched and the combo can act next tick.
        this.portalCooldown = PORTAL_COOLDOWN;
        // Prefer landing behind the target when there is floor there.
        class_243 behind = target.method_19538().method_1019(away);
        // Tests the block under the landing point; an empty collision shape there counts as no
        // floor.
        boolean ground = !method_37908().method_8320(class_2338.method_49638(behind).method_10074())
                .method_26220(method_37908(), class_2338.method_49638(behind).method_10074()).method_1110();
        if (!ground || !jumpTo(target, behind)) {
            // Otherwise close in from her own side; give up if that fails too.
            if (!approach(target, 2.0)) return;
        }
        VfxNet.play(this, "tokisaki_kurumi/portal", "sale", from);
        playVoice("attack");
        this.normalAttackCooldown = 24;
        // The PORTAL shot at tick 8 follows her arrival.
        startCast(Cast.PORTAL, target, "portal");
        method_37908().method_8396(null, method_24515(),
                class_3417.field_14879,
                class_3419.field_15248, 0.8f, 1.3f);
    }

    // ---- Gun primitive -----------------------------------------------------

    /** Fires at a live target from a muzzle in front of her chest, shifted
     *  sideways by {@code dz} (positive to her right, from her yaw). */
    private void fireAt(@Nullable class_1309 target, float damage, double dz) {
        if (target == null || !target.method_5805()) return;
        class_243 look = method_5720();
        // 0.017453292 is π/180, turning the yaw in degrees into radians.
        float yawRad = method_36454() * 0.017453292F;
        // A horizontal vector at right angles to the yaw; dz scales it, e.g. SHOT and HET use
        // +0.545 and PISTOL the mirrored -0.545.
        class_243 right = new class_243(-class_3532.method_15362(yawRad), 0, -class_3532.method_15374(yawRad));
        // The muzzle sits 1.4375 above her position and 1.28 along her look direction, then shifts
        // sideways by the offset.
        class_243 muzzle = method_19538().method_1031(0, 1.4375, 0)
                .method_1019(look.method_1021(1.28))
                .method_1019(right.method_1021(dz));
        fireShot(muzzle, target, damage);
    }

    private void fireShot(class_243 muzzle, class_1309 target, float damage) {
        // Direction from the muzzle to the target's method_33571 point, normalized before it is
        // passed to method_7485.
        class_243 aim = target.method_33571().method_1020(muzzle).method_1029();
        // Real projectile: flight and impact are the projectile's.
        var shot = new MusketShotEntity(method_37908(), this, damage);
        shot.method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350);
        shot.method_7485(aim.field_1352, aim.field_1351, aim.field_1350, 2.0F, 0.6F);
        method_37908().method_8649(shot);
        // Pitch varies per shot between 0.95 and 1.07.
        SoundCooldowns.play(method_37908(), method_24515(),
                ModSounds.MUSKET_SHOT.get(),
                class_3419.field_15248, 1.2f, 0.95f + field_5974.method_43057() * 0.12f);
    }

    // ---- Special Skill -----------------------------------------------------

    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        notifySpecialUsed();
        if (WaifuTransform.inForm(this, "")) {
            // In form: two area hits, the second wider, knocking back and
            // slowing foes while speeding her up.
            this.specialSkillCooldown = 100;
            approach(target, 1.6);
            startCast(Cast.ALEPH, target, "aleph");
            float mult = WaifuTransform.damageMultiplier(this);
            // Delays 16 and 34 match ALEPH's sound ticks and both fall inside its 40-tick clip, so
            // she stays rooted while they land.
            KitEngine.run(this, target,
                    KitEngine.spec().area(3.2).dmg(7f * mult).delay(16).phys());
            KitEngine.run(this, target, KitEngine.spec().area(4.6).dmg(8f * mult)
                    .delay(34).knock(0.5).fx(KitEngine.SLOW, 2, 60)
                    .self(KitEngine.SPEED, 2, 100));
            return;
        }
        // Base kit: three shots, then a delayed area hit that weakens.
        this.specialSkillCooldown = 250;
        startCast(Cast.HET, target, "special");
        // Queued at cast start and resolved by KitEngine, not tickCasts: 14 damage at delay 50
        // with WEAK, as the HET clip reaches its common shot.
        KitEngine.run(this, target, KitEngine.spec().areaT(3.0).dmg(14f)
                .delay(HET_COMMON_SHOT).knock(0.3).fx(KitEngine.WEAK, 1, 100));
        method_37908().method_8396(null, method_24515(),
                class_3417.field_14706,
                class_3419.field_15248, 1.0f, 0.6f);
    }

    // ---- Ultimate ----------------------------------------------------------

    private void performUltimate() {
        // Enters her transformed form; nothing happens if it can't start.
        if (!WaifuTransform.start(this)) return;
        // Reached only when the transform started; a failed start leaves every cooldown as it was,
        // so the attempt repeats on the next tick.
        playVoice("attack", true);

        notifyUltimateUsed();
        this.ultimateCooldown = 800;
        // The special drops to 90 so the in-form ALEPH comes soon after, and comboStep 0 makes the
        // first in-form attack a kick.
        this.specialSkillCooldown = 90;
        this.comboStep = 0;

        method_37908().method_8396(null, method_24515(),
                class_3417.field_17265,
                class_3419.field_15248, 1.4f, 0.6f);
        class_1309 owner = method_35057();
        // The message and the field_5924 effect (300 ticks, amplifier 1) go to the owner only when
        // it is a class_1657.
        if (owner instanceof class_1657 player) {
            player.method_43496(
                    class_2561.method_43470(
                            "§9Tokisaki Kurumi §o\"I'll take your time.\""));
            owner.method_6092(new class_1293(class_1294.field_5924, 300, 1));
        }
    }

    // ---- Zayin — Time Stop -------------------------------------------------

    private void performZayin(class_1309 target) {
        playVoice("attack", true);
        // Zayin sets no cooldown of its own; it repeats only by re-entering form, since tickZayin
        // ends the form at tick 98.
        this.normalAttackCooldown = 20;
        startCast(Cast.ZAYIN, target, "zayin");
    }

    /** Freezes every foe within 8 blocks until the finishing shot. */
    private void stopTime() {
        // The box reaches 8 blocks horizontally and 4 vertically, and the squared-distance test of
        // 64 trims it to an 8-block sphere.
        List<class_1309> caught = method_37908().method_8390(
                class_1309.class, method_5829().method_1009(8.0, 4.0, 8.0),
                e -> KitEngine.isFoe(this, e) && e.method_5858(this) <= 64.0);
        // Drops any earlier set so only foes caught now are pinned.
        frozen.clear();
        for (class_1309 e : caught) {
            frozen.add(new Frozen(e, e.method_19538(), e.method_36454(), e.method_36455()));
            // Both effects last 76 ticks, the exact span from the stop at tick 22 to the finish at
            // 98, at amplifier 9 with both boolean flags false.
            e.method_6092(new class_1293(class_1294.field_5909, 76, 9, false, false));
            e.method_6092(new class_1293(class_1294.field_5911, 76, 9, false, false));
        }
        // 78 outlasts that span: by the finishing tick tickFrozen has counted 76 down to 2, and
        // releaseFrozen then zeroes it. With nobody caught it stays 0 and nothing is pinned.
        this.freezeTicks = frozen.isEmpty() ? 0 : 78;
        SoundCooldowns.play(method_37908(), method_24515(),
                ModSounds.MUSKET_SHOT.get(),
                class_3419.field_15248, 1.6f, 0.6f);
        method_37908().method_8396(null, method_24515(),
                class_3417.field_17265,
                class_3419.field_15248, 1.4f, 0.5f);
    }

    /** Pins each frozen foe to its stop position and rotation every tick. */
    private void tickFrozen() {
        if (this.freezeTicks <= 0) return;
        this.freezeTicks--;
        for (Frozen f : frozen) {
            class_1309 e = f.entity();
            // Foes that died or changed level stay in the list but are skipped.
            if (e.method_5805() && e.method_37908() == method_37908()) {
                // Velocity, position and both rotations are reset to the captured values every
                // tick, undoing any movement since the last one; mobs also get the same navigation
                // call her rooted casts use.
                e.method_18799(class_243.field_1353);
                e.method_5808(f.pos().field_1352, f.pos().field_1351, f.pos().field_1350, f.yRot(), f.xRot());
                e.method_5847(f.yRot());
                if (e instanceof class_1308 mob) mob.method_5942().method_6340();
            }
        }
        // Clearing here covers a freeze that outlives its cast; in the normal flow releaseFrozen
        // clears the list first.
        if (this.freezeTicks == 0) frozen.clear();
    }

    /** Damages every living frozen foe. */
    private void hurtFrozen(float damage) {
        for (Frozen f : frozen) {
            class_1309 e = f.entity();
            if (e.method_5805()) {
                e.field_6008 = 0; // let the rapid strikes through
                e.method_5643(method_48923().method_48831(), damage);
            }
        }
    }

    private void releaseFrozen() {
        // The 27 damage must come before the clear, which empties the list it walks; zeroing
        // freezeTicks then ends the pin at once.
        hurtFrozen(27f);
        frozen.clear();
        this.freezeTicks = 0;
        method_37908().method_8396(null, method_24515(),
                class_3417.field_15152.comp_349(),
                class_3419.field_15248, 1.0f, 1.4f);
    }

}
