/*
 * A tamed combat companion that, on the server each tick, counts down three cooldowns, fires any
 * delayed impact, advances a thrown needle and a silk snare, then chooses one action in priority
 * order: ultimate, special needle, melee or chasing. Each action calls scheduleImpact, which
 * stores one Runnable to fire a few ticks later and sets busyUntil so no new choice is made until
 * it ends. The needle flies out along needlePath and then reverses back to the hand. The snare
 * builds strands around the owner, and each strand that breaks on a foe queues that foe in
 * interceptions. tickInterception then dashes at queued foes one at a time, ahead of the normal
 * target.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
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

public class HornetEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Tick lengths of the needle's outward and return flight, the snare's lifetime and the
     * interval between strand effects.
     */
    private static final int NEEDLE_OUT_TICKS = 5, NEEDLE_RETURN_TICKS = 8, SNARE_TICKS = 64, STRAND_REFRESH_TICKS = 5;
    private static final double NEEDLE_RANGE = 12.0, SNARE_RADIUS = 4.0;
    /**
     * Squared reach (7.84) so it can be compared directly with the squared distances used
     * throughout.
     */
    private static final double MELEE_REACH_SQR = 2.8 * 2.8;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Special and ultimate start on cooldown, 120 and 360 ticks, so only melee is available right
     * after spawning.
     */
    private int normalAttackCooldown = 0, specialSkillCooldown = 120, ultimateCooldown = 360;
    /**
     * Absolute values of the tick counter field_6012; busyUntil blocks action choice and
     * impactTick is when pendingImpact fires.
     */
    private int busyUntil, impactTick;
    /**
     * Only one impact can be pending; scheduling another replaces it.
     */
    private Runnable pendingImpact;

    /**
     * While flying out this runs hand to tip; at the turn it is replaced by a tip-to-hand line,
     * and null means no needle is in flight.
     */
    private SilkLine needlePath;
    private int needleStarted;
    /**
     * Limits the outward flight to damaging a single foe.
     */
    private boolean needleHit;
    /**
     * Foes already slowed during the current return, keyed by UUID so each is affected once.
     */
    private final Set<UUID> returnHits = new HashSet<>();
    private final List<SilkLine> strands = new ArrayList<>(3);
    /**
     * Foes already caught by the current snare; a caught foe cannot break a second strand.
     */
    private final Set<UUID> snaredTargets = new HashSet<>();
    /**
     * Foes that broke a strand, consumed in order by tickInterception.
     */
    private final Queue<class_1309> interceptions = new ArrayDeque<>(3);
    private class_243 snareCenter;
    private int snareStarted;
    private class_1309 interceptTarget;
    private int interceptUntil;

    public HornetEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("§cHornet"));
        method_5880(true);
    }

    /**
     * The movement controller prefers the carried animation over walk and idle; the attack
     * controller always returns STOP, so it plays only the animations triggered by name.
     */
    @Override public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        data.add(new AnimationController<>(this, "movement", 5,
                state -> isCarried() ? state.setAndContinue(CARRIED_ANIM) : state.isMoving()
                        ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.hornet.walk"))
                        : state.setAndContinue(RawAnimation.begin().thenLoop("animation.hornet.idle")))
                .setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        data.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hornet.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hornet.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hornet.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Starts from the base mob attribute set and overrides five values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.42).method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0).method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Lower numbers take precedence in each selector; the last target goal accepts only class_1569
     * instances.
     */
    @Override protected void method_5959() {
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        field_6201.method_6277(4, new class_1394(this, 1.0));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(6, new class_1376(this));
        field_6185.method_6277(1, new class_1403(this));
        field_6185.method_6277(2, new class_1406(this));
        field_6185.method_6277(3, new class_1399(this));
        field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override public void method_6007() {
        super.method_6007();
        // Everything below runs only when the world's field_9236 flag is false, so cooldowns and
        // combat state advance on one side only.
        if (method_37908().field_9236) return;
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Clears the pending impact, needle, strands and interception queue, and resets busyUntil
        // to now, so nothing resumes once the entity can fight again.
        if (!method_5805() || !canFight() || method_24345() || method_6062()) {
            pendingImpact = null; needlePath = null; strands.clear(); interceptions.clear();
            interceptTarget = null; busyUntil = field_6012; return;
        }
        // Cleared before running, so the impact fires exactly once.
        if (pendingImpact != null && field_6012 >= impactTick) {
            Runnable impact = pendingImpact; pendingImpact = null; impact.run();
        }
        // Needle and snare keep advancing even while busy.
        tickNeedle(); tickSnare();
        // tickInterception returns true while it is chasing or striking a snared foe, which
        // pre-empts the normal target.
        if (field_6012 < busyUntil || tickInterception()) return;
        class_1309 target = method_5968();
        if (!canStrike(target)) return;
        double distanceSqr = method_5858(target); method_5988().method_6226(target, 30.0F, 30.0F);
        class_1309 owner = method_35057();
        // Ultimate needs an owner within 8 blocks (64 squared) with the target within 6 blocks of
        // that owner (36); special needs a visible target within 12 (144).
        if (ultimateCooldown <= 0 && owner != null && owner.method_5805() && method_5858(owner) <= 64.0
                && owner.method_5858(target) <= 36.0) performUltimate(owner);
        else if (specialSkillCooldown <= 0 && distanceSqr <= 144.0 && method_6057(target)) performSpecialSkill(target);
        else if (distanceSqr <= MELEE_REACH_SQR && method_6057(target)) {
            // In reach but on cooldown, the entity stands still rather than re-pathing.
            if (normalAttackCooldown <= 0) performNormalAttack(target);
        } else if (field_6012 % 5 == 0) method_5942().method_6335(target, 1.2);
    }

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack"); playVoice("attack");
        // Impact lands 4 ticks in, and the entity is busy for 10 ticks.
        normalAttackCooldown = 24;
        lunge(target, 0.38);
        scheduleImpact(4, 10, () -> { VfxNet.play(this, "hornet/normal", "hit"); meleeHit(target, 7.0F); });
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special"); playVoice("attack");
        notifySpecialUsed(); specialSkillCooldown = 240; method_5942().method_6340();
        // Aim is fixed now at the target's mid-height, so the needle thrown 5 ticks later flies at
        // that point even if the target has moved.
        class_243 aim = target.method_19538().method_1031(0.0, target.method_17682() * 0.5, 0.0);
        scheduleImpact(5, 21, () -> releaseNeedle(aim));
    }

    private void performUltimate(class_1309 owner) {
        triggerAnim("attack_controller", "ultimate"); playVoice("attack", true);
        notifyUltimateUsed(); ultimateCooldown = 720;
        if (owner instanceof class_1657 player) player.method_43496(class_2561.method_43471("message.solvolia.hornet.1"));
        method_5942().method_6340(); VfxNet.play(this, "hornet/ultimate", "weave");
        // The snare is placed 10 ticks later around the owner's position at that moment, not now.
        scheduleImpact(10, 16, () -> placeSnare(owner));
    }

    /**
     * Every caller uses a windup shorter than the duration, so the impact always lands while the
     * entity is still busy.
     */
    private void scheduleImpact(int windup, int duration, Runnable impact) {
        impactTick = field_6012 + windup; busyUntil = field_6012 + duration; pendingImpact = impact;
    }

    /**
     * The needle's end is cut short by the first wall within NEEDLE_RANGE; needleStarted makes
     * tickNeedle see age 0 on this same tick, so flight starts next tick.
     */
    private void releaseNeedle(class_243 aim) {
        class_243 start = handPosition(), direction = aim.method_1020(start).method_1029();
        class_243 end = stopAtWall(start, start.method_1019(direction.method_1021(NEEDLE_RANGE)));
        needlePath = new SilkLine(start, end); needleStarted = field_6012;
        needleHit = false; returnHits.clear();
        method_5783(class_3417.field_15001.comp_349(), 0.65F, 1.55F);
        VfxNet.playBetween(this, "hornet/special", "throw", start, end);
    }

    /**
     * Outward ages 1 to 5 each sweep one fifth of the path; age 3 covers 40% to 60%, which is 4.8
     * to 7.2 blocks on a 12-block throw. The nearest visible foe to that slice takes 12 damage
     * once.
     */
    private void tickNeedle() {
        if (needlePath == null) return;
        int age = field_6012 - needleStarted;
        if (age <= 0) return;
        SilkLine path = needlePath;
        if (age <= NEEDLE_OUT_TICKS) {
            class_243 previous = path.start().method_35590(path.end(), (age - 1.0) / NEEDLE_OUT_TICKS);
            class_243 current = path.start().method_35590(path.end(), age / (double) NEEDLE_OUT_TICKS);
            if (!needleHit) {
                enemiesAlong(new SilkLine(previous, stopAtWall(previous, current)), false).stream()
                        .filter(this::method_6057).min(Comparator.comparingDouble(foe -> foe.method_5707(previous)))
                        .ifPresent(foe -> { needleHit = true; needleDamage(foe, 12.0F); });
            }
            // The return line runs from the tip, re-clipped against walls from the hand's current
            // position, to that current hand.
            if (age == NEEDLE_OUT_TICKS) {
                class_243 hand = handPosition(), tip = stopAtWall(hand, path.end());
                needlePath = new SilkLine(tip, hand);
                VfxNet.playBetween(this, "hornet/special", "return", tip, hand);
            }
            return;
        }
        // On return, ages 1 to 8 shrink the swept segment from the moving tip to the hand; every
        // foe on it is slowed once for 40 ticks.
        int returnAge = age - NEEDLE_OUT_TICKS;
        class_243 tip = path.start().method_35590(path.end(), (returnAge - 1.0) / NEEDLE_RETURN_TICKS);
        // Clipped from the hand side, so a wall now between tip and hand stops the sweep at that
        // wall.
        class_243 clearTip = stopAtWall(path.end(), tip);
        for (class_1309 foe : enemiesAlong(new SilkLine(clearTip, path.end()), true)) {
            if (returnHits.add(foe.method_5667())) foe.method_37222(new class_1293(class_1294.field_5909, 40, 1), this);
        }
        // The needle ends after the eighth return tick.
        if (returnAge >= NEEDLE_RETURN_TICKS) needlePath = null;
    }

    private void placeSnare(class_1309 owner) {
        // Aborts if the owner is dead, in another world or beyond 10 blocks (100 squared).
        if (!owner.method_5805() || owner.method_37908() != method_37908() || method_5858(owner) > 100.0) return;
        snareCenter = owner.method_19538().method_1031(0.0, 0.48, 0.0); snareStarted = field_6012;
        snaredTargets.clear(); strands.clear();
        class_243[] corners = new class_243[3];
        for (int i = 0; i < corners.length; i++) {
            // Corners sit at 60, 180 and 300 degrees from the owner's yaw, each 4 blocks out and
            // pulled in by walls.
            float yaw = owner.method_36454() + i * 120.0F + 60.0F;
            class_243 desired = snareCenter.method_1019(class_243.method_1030(0.0F, yaw).method_1021(SNARE_RADIUS));
            corners[i] = stopAtWall(snareCenter, desired);
        }
        for (int i = 0; i < corners.length; i++) {
            // Strands join consecutive corners, wrapping back to the first; any shorter than 0.5
            // blocks (0.25 squared) is dropped, so there are at most three.
            class_243 start = corners[i], end = stopAtWall(start, corners[(i + 1) % corners.length]);
            if (start.method_1025(end) >= 0.25) strands.add(new SilkLine(start, end));
        }
        method_5783(class_3417.field_14674, 0.9F, 0.8F);
    }

    private void tickSnare() {
        if (strands.isEmpty()) return;
        int age = field_6012 - snareStarted; class_1309 owner = method_35057();
        // The snare ends at 64 ticks, when this entity is more than 12 blocks from the center, or
        // when the owner is missing, dead or in another world.
        if (age >= SNARE_TICKS || method_5707(snareCenter) > 144.0 || owner == null
                || !owner.method_5805() || owner.method_37908() != method_37908()) { strands.clear(); return; }
        Iterator<SilkLine> active = strands.iterator();
        while (active.hasNext()) {
            SilkLine strand = active.next();
            // A strand whose clipped end lands over 0.1 blocks short of its end is now blocked by
            // a wall and is removed.
            if (stopAtWall(strand.start(), strand.end()).method_1025(strand.end()) > 0.01) { active.remove(); continue; }
            if (age % STRAND_REFRESH_TICKS == 0) VfxNet.playBetween(this, "hornet/ultimate", "strand", strand.start(), strand.end());
            for (class_1309 foe : enemiesAlong(strand, true)) {
                // The first foe not yet snared breaks the strand, is slowed for 30 ticks at
                // amplifier 3 and is queued for interception. The break then stops the scan, so
                // each strand catches at most one foe.
                if (!snaredTargets.add(foe.method_5667())) continue;
                active.remove(); foe.method_37222(new class_1293(class_1294.field_5909, 30, 3), this);
                VfxNet.play(foe, "hornet/ultimate", "snap"); interceptions.add(foe); break;
            }
        }
    }

    private boolean tickInterception() {
        // Each polled foe gets a 20-tick window; it is abandoned when the window passes, it stops
        // being a foe, or it is more than 10 blocks away.
        if (interceptTarget == null) {
            interceptTarget = interceptions.poll();
            interceptUntil = field_6012 + 20;
        }
        class_1309 foe = interceptTarget;
        if (foe == null) return false;
        if (field_6012 >= interceptUntil || !canStrike(foe) || method_5858(foe) > 100.0) {
            interceptTarget = null;
            return false;
        }
        method_5988().method_6226(foe, 60.0F, 60.0F);
        // In reach, a stronger lunge and a 13-damage hit follow; otherwise the entity re-paths
        // every fourth tick at a higher speed.
        if (method_5858(foe) <= MELEE_REACH_SQR && method_6057(foe)) {
            interceptTarget = null;
            triggerAnim("attack_controller", "attack");
            lunge(foe, 0.64);
            scheduleImpact(4, 10, () -> { VfxNet.play(this, "hornet/normal", "hit");
                meleeHit(foe, 13.0F); });
        } else if (field_6012 % 4 == 0) method_5942().method_6335(foe, 1.75);
        return true;
    }

    /**
     * Foe means non-null, in the same world and approved by KitEngine.isFoe.
     */
    private boolean canStrike(class_1309 foe) {
        return foe != null && foe.method_37908() == method_37908() && KitEngine.isFoe(this, foe);
    }

    /**
     * Rechecked when the impact fires, so a foe that left reach or sight during the windup is
     * missed.
     */
    private void meleeHit(class_1309 foe, float damage) {
        if (canStrike(foe) && method_6057(foe) && method_5858(foe) <= MELEE_REACH_SQR)
            needleDamage(foe, damage);
    }

    /**
     * Damage is scaled through WaifuTraining.fixedDamage; the sound plays only when method_5643
     * reports the hit landed.
     */
    private void needleDamage(class_1309 foe, float damage) {
        if (foe.method_5643(method_48923().method_48812(this), WaifuTraining.fixedDamage(this, damage)))
            method_5783(class_3417.field_14706, 0.55F, 1.65F);
    }

    /**
     * Moves only horizontally, keeping vertical velocity. The step is the smaller of speed and
     * 0.45 times (distance − 0.55): at 2.0 blocks that is min(0.38, 0.65) = 0.38, and at 1.0 block
     * it is 0.2025.
     */
    private void lunge(class_1309 foe, double speed) {
        method_5942().method_6340(); class_243 direction = foe.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0).method_1029();
        double step = Math.min(speed, Math.max(0.0, method_5739(foe) - 0.55) * 0.45);
        method_18799(direction.method_1021(step).method_1031(0.0, method_18798().field_1351, 0.0));
        field_6007 = true;
    }

    /** Point the needle is thrown from and returns to, a little above mid-height. */
    private class_243 handPosition() { return method_19538().method_1031(0.0, method_17682() * 0.64, 0.0); }

    /**
     * On a miss the end is returned unchanged; on a hit the result backs off 0.1 blocks toward
     * start, or is start itself when the hit is within 0.1 blocks of it.
     */
    private class_243 stopAtWall(class_243 start, class_243 end) {
        class_3965 hit = method_37908().method_17742(new class_3959(start, end, class_3959.class_3960.field_17558,
                class_3959.class_242.field_1348, this));
        if (hit.method_17783() == class_239.class_240.field_1333) return end;
        class_243 offset = hit.method_17784().method_1020(start);
        return offset.method_1027() <= 0.01 ? start : hit.method_17784().method_1020(offset.method_1029().method_1021(0.1));
    }

    /**
     * Lines under 0.01 blocks long return nothing. The search box is grown by 1.3 for swept checks
     * or 0.15 otherwise, then each candidate is tested exactly.
     */
    private List<class_1309> enemiesAlong(SilkLine line, boolean swept) {
        if (line.start().method_1025(line.end()) < 0.0001) return List.of();
        return method_37908().method_8390(class_1309.class, new class_238(line.start(), line.end()).method_1014(swept ? 1.3 : 0.15),
                foe -> canStrike(foe) && line.intersects(foe, swept));
    }

    private record SilkLine(class_243 start, class_243 end) {
        /**
         * The foe's box is grown by 0.12. When swept, it is also stretched toward the foe's
         * previous-tick coordinates, unless that offset exceeds 1.4 squared (about 1.18 blocks),
         * so fast movers can't slip past.
         */
        boolean intersects(class_1309 foe, boolean swept) {
            class_238 box = foe.method_5829().method_1014(0.12);
            if (swept) { class_243 movement = new class_243(foe.field_6014 - foe.method_23317(), foe.field_6036 - foe.method_23318(), foe.field_5969 - foe.method_23321());
                if (movement.method_1027() <= 1.4) box = box.method_18804(movement); }
            return box.method_1006(start) || box.method_992(start, end).isPresent();
        }
    }
}
