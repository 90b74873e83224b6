/*
 * A tameable companion mob whose server tick runs three attack tiers, chosen by cooldown and
 * range, plus a transform sequence that turns it into a rideable vehicle. method_6007 counts down
 * timers, lands a delayed melee hit, drives tickMoto, then picks the ultimate, the special or a
 * normal attack by priority. The ultimate starts WaifuTransform. While that transform reports the
 * form, tickMoto adds a speed modifier, runs a circling drift through stepDrift for a fixed window
 * of ticks, and afterwards lets a player rider steer by facing through stepCruise. The effect
 * target, hair glow and drifting state live in synced tracker entries, so client-side animations
 * and effects can read them.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxTargeted;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
import net.minecraft.class_1321;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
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
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4048;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_9334;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class MavuikaEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {
    /**
     * GeckoLib animation state for this instance, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Coordinates of the effect target, synced to clients as floats. Every key registered against
     * this class must get a default in method_5693.
     */
    private static final class_2940<Float> DATA_TARGET_X =
            class_2945.method_12791(MavuikaEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Y =
            class_2945.method_12791(MavuikaEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Z =
            class_2945.method_12791(MavuikaEntity.class, class_2943.field_13320);
    /**
     * Raw hair flag. isHairBurning ORs it with the transform's visible form, so clearing it alone
     * does not stop the glow while in form.
     */
    private static final class_2940<Boolean> DATA_PELO_ENCENDIDO =
            class_2945.method_12791(MavuikaEntity.class, class_2943.field_13323);
    /**
     * Drifting flag. The movement controller, method_6091, isBusyInCustomSequence and the combat
     * gate all read it.
     */
    private static final class_2940<Boolean> DATA_DERRAPANDO =
            class_2945.method_12791(MavuikaEntity.class, class_2943.field_13323);

    private static final class_2960 MOTO_SPEED_ID =
            class_2960.method_60655("solvolia", "mavuika_moto_speed");
    /**
     * Flat bonus of 0.09 applied only while mounted, which raises the 0.33 base from
     * createAttributes to 0.42. Removal goes through MOTO_SPEED_ID, so the modifier and the
     * removal must share that id.
     */
    private static final class_1322 MOTO_SPEED =
            new class_1322(MOTO_SPEED_ID, 0.09, class_1322.class_1323.field_6328);

    /**
     * Values loaded into glowTicks. When glowTicks counts down to zero, method_6007 clears the
     * hair flag: 160 ticks is 8 seconds and 300 ticks is 15 seconds.
     */
    private static final int GLOW_SPECIAL = 160;
    private static final int GLOW_ULTIMATE = 300;

    /**
     * Cooldowns in ticks, each decremented once per tick. The nonzero starting values delay the
     * first special by 180 ticks and the first ultimate by 620 ticks after spawn.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 180;
    private int ultimateCooldown = 620;
    /**
     * comboStep cycles 1 to 3 while comboTicks, the window left to chain, stays above zero. When
     * comboTicks reaches zero, the step resets.
     */
    private int comboStep = 0;
    private int comboTicks = 0;
    /**
     * Ticks until the queued melee hit lands, where -1 means nothing is queued. pendingHeavy marks
     * the third combo hit.
     */
    private int pendingHitTicks = -1;
    private boolean pendingHeavy = false;
    private int glowTicks = 0;

    /**
     * Circle center and start angle in radians used by stepDrift.
     */
    private class_243 driftCenter = class_243.field_1353;
    private double driftAngle = 0;
    private int driftTicks = 0;

    /**
     * Records whether MOTO_SPEED is applied, so tickMoto adds it once on entering the form and
     * removes it once on leaving.
     */
    private boolean motoFast = false;

    public MavuikaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        // Starts out tamed and with its custom name always shown.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cMavuika"));
        this.method_5880(true);
    }

    /**
     * Every tracker key declared above gets its starting value here: the target at the origin and
     * both flags off.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_TARGET_X, 0f);
        builder.method_56912(DATA_TARGET_Y, 0f);
        builder.method_56912(DATA_TARGET_Z, 0f);
        builder.method_56912(DATA_PELO_ENCENDIDO, false);
        builder.method_56912(DATA_DERRAPANDO, false);
    }

    @Override
    public class_243 vfxTarget() {
        // The values are stored as floats, so coordinates read back with float precision only.
        return new class_243(field_6011.method_12789(DATA_TARGET_X), field_6011.method_12789(DATA_TARGET_Y),
                field_6011.method_12789(DATA_TARGET_Z));
    }

    private void setVfxTarget(class_243 p) {
        field_6011.method_12778(DATA_TARGET_X, (float) p.field_1352);
        field_6011.method_12778(DATA_TARGET_Y, (float) p.field_1351);
        field_6011.method_12778(DATA_TARGET_Z, (float) p.field_1350);
    }

    public boolean isHairBurning() { return field_6011.method_12789(DATA_PELO_ENCENDIDO) || WaifuTransform.showsForm(this); }
    private void setHairBurning(boolean v) { field_6011.method_12778(DATA_PELO_ENCENDIDO, v); }
    public boolean isDrifting() { return field_6011.method_12789(DATA_DERRAPANDO); }
    private void setDrifting(boolean v) { field_6011.method_12778(DATA_DERRAPANDO, v); }

    /**
     * The "movement" controller picks a looping base animation each frame with priority carried,
     * then drifting, then moving, then idle, blending over 4 ticks; its playback speed follows
     * WaifuGeoWalk::cadence. "attack_controller" stops on its own and only plays the named
     * one-shot animations that triggerAnim fires.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 4, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (isDrifting())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mavuika.ultimate_drift"));
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mavuika.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mavuika.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<MavuikaEntity>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.mavuika.attack"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.mavuika.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.mavuika.attack3"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.mavuika.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.mavuika.ultimate"))
                .triggerableAnim("ultimate_slam", RawAnimation.begin().thenPlay("animation.mavuika.ultimate_slam")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Base stats are 116 health, 0.33 movement speed, 12 attack damage, 8 armor and 32 follow
     * range.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 116.0)
                .method_26868(class_5134.field_23719, 0.33)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * No melee goal is registered, because attacks come from the range checks in method_6007.
     * Lower priority numbers run first. Movement goals are swim, sit, follow owner (speed 1.35,
     * starting beyond 6 blocks and stopping within 2), wander, look at players within 8, and look
     * around. Target goals are defend owner, join the owner's target, retaliate, then any monster
     * with a 1-in-10 chance per check.
     */
    @Override
    protected void method_5959() {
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
                entity -> entity instanceof class_1569));
    }

    /**
     * Drifting counts as busy, so shared logic treats the drift like any other scripted sequence.
     */
    @Override
    public boolean isBusyInCustomSequence() {
        return super.isBusyInCustomSequence() || isDrifting();
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Timers run on both sides. comboTicks and glowTicks trigger their reset only on the tick
        // they reach zero.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (comboTicks > 0 && --comboTicks == 0) comboStep = 0;
        if (glowTicks > 0 && --glowTicks == 0) setHairBurning(false);

        // Delayed hits, moto logic and particle broadcasts run only on the server, where entity
        // changes and spawned particles take effect.
        if (!method_37908().field_9236) {
            tickPendingHit();
            tickMoto();

            // About 65% of ticks emit one particle near the head, jittered by ±0.175 blocks
            // sideways and placed 1.65 to 2.0 blocks above the feet.
            if (isHairBurning() && field_5974.method_43057() < 0.65f) {
                class_3218 serverLevel = (class_3218) method_37908();
                double hx = method_23317() + (field_5974.method_43058() - 0.5) * 0.35;
                double hy = method_23318() + 1.65 + field_5974.method_43058() * 0.35;
                double hz = method_23321() + (field_5974.method_43058() - 0.5) * 0.35;
                serverLevel.method_14199(class_2398.field_27783, hx, hy, hz, 1, 0.02, 0.02, 0.02, 0.005);
            }
        }

        // No combat AI while the transform is locked or drifting
        if (WaifuTransform.isLocked(this) || isDrifting()) return;

        class_1309 target = method_5968();
        // A sitting mob, or one without a live target, does not attack.
        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = method_5858(target);
        method_5988().method_6226(target, 30.0f, 30.0f);

        // Priority is ultimate, then special, then normal, each gated by its cooldown and a
        // squared range: 64, 36 and 16 mean 8, 6 and 4 blocks. The ultimate also requires that no
        // transform is active, so it cannot restart mid-form. At 5 blocks with every cooldown
        // ready, the ultimate fires; if its cooldown is running, the special fires instead.
        if (ultimateCooldown <= 0 && distSq <= 64.0 && WaifuTransform.active(this) == null) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(class_1309 target) {
        // Chains only inside the window, stepping 1, 2, 3, then back to 1. The cooldown is 20
        // ticks and the window 34, so back-to-back swings arrive with 14 ticks to spare and cycle
        // all three animations.
        comboStep = comboTicks > 0 ? (comboStep % 3) + 1 : 1;
        comboTicks = 34;
        String attackAnim = switch (comboStep) {
            case 2 -> "attack2";
            case 3 -> "attack3";
            default -> "attack";
        };
        triggerAnim("attack_controller", attackAnim);
        playVoice("attack");
        normalAttackCooldown = 20;
        // Damage is deferred to line up with the animation: 6 ticks for a light hit and 10 for the
        // heavy third hit.
        pendingHeavy = comboStep == 3;
        pendingHitTicks = pendingHeavy ? 10 : 6;
        method_37908().method_8396(null, method_24515(), class_3417.field_14706,
                class_3419.field_15248, 0.8f, pendingHeavy ? 0.9f : 1.2f);
    }

    /**
     * Counts down once per server tick and lands the hit when the counter reaches zero.
     * method_6007 calls this before the attack code, so a delay of 6 lands six ticks after the
     * swing.
     */
    private void tickPendingHit() {
        if (pendingHitTicks < 0) return;
        if (pendingHitTicks > 0 && --pendingHitTicks > 0) return;
        pendingHitTicks = -1;
        class_1309 target = method_5968();
        // If the target died or moved beyond 5 blocks, this falls back to the first KitEngine foe
        // in a 3.8 by 3.0 by 3.8 box centered 1.6 blocks ahead along the yaw. If nothing is found,
        // the hit is dropped.
        if (target == null || !target.method_5805() || method_5858(target) > 25.0) {
            class_243 look = class_243.method_1030(0, method_36454());
            class_243 center = method_19538().method_1019(look.method_1021(1.6));
            class_238 box = new class_238(center, center).method_1009(1.9, 1.5, 1.9);
            List<class_1309> found = method_37908().method_8390(class_1309.class, box,
                    e -> KitEngine.isFoe(this, e));
            target = found.isEmpty() ? null : found.get(0);
        }
        if (target == null) return;
        // The extras apply only if the melee attack succeeds. A light hit sets the target on fire
        // for 3 seconds. A heavy hit sets 5 seconds of fire and adds a 0.55 horizontal push away
        // plus 0.35 upward.
        if (method_6121(target)) {
            target.method_5639(pendingHeavy ? 5.0f : 3.0f);
            if (pendingHeavy) {
                class_243 away = target.method_19538().method_1020(method_19538()).method_1029().method_1021(0.55);
                target.method_5762(away.field_1352, 0.35, away.field_1350);
            }
            if (method_37908() instanceof class_3218 serverLevel) {
                serverLevel.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0,
                        target.method_23321(), pendingHeavy ? 12 : 5, 0.3, 0.4, 0.3, 0.05);
            }
        }
    }

    /**
     * Area blast: every entity canHarm accepts within 4.5 blocks of the hitbox, except its own
     * passengers, takes 16 damage and 6 seconds of fire. The mob also gains a 140-tick effect at
     * amplifier 1, and the hair glows for GLOW_SPECIAL ticks.
     */
    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 240;
        setVfxTarget(target.method_19538());
        setHairBurning(true);
        glowTicks = GLOW_SPECIAL;
        method_35057();
        class_238 area = method_5829().method_1014(4.5);
        List<class_1309> enemies = method_37908().method_8390(class_1309.class, area,
                e -> canHarm(e) && !method_5626(e));
        for (class_1309 e : enemies) {
            e.method_5643(method_48923().method_48831(), 16.0f);
            e.method_5639(6.0f);
        }
        method_6092(new class_1293(class_1294.field_5904, 140, 1));
        method_37908().method_8396(null, method_24515(), class_3417.field_15013, class_3419.field_15248, 1.0f, 1.0f);
    }

    /**
     * Starts the transform that tickMoto then drives. The 820-tick cooldown outlasts the 300-tick
     * glow. The driftCenter and driftAngle set here are recomputed by stepDrift on its first tick.
     */
    private void performUltimate(class_1309 target) {
        WaifuTransform.start(this);
        playVoice("attack", true);
        notifyUltimateUsed();
        class_243 targetPos = target != null ? target.method_19538() : method_19538();
        setVfxTarget(targetPos);
        driftCenter = targetPos;
        class_243 look = class_243.method_1030(0, method_36454());
        driftAngle = Math.atan2(look.field_1350, look.field_1352);
        setHairBurning(true);
        glowTicks = GLOW_ULTIMATE;
        ultimateCooldown = 820;
        // Launches upward at 0.85 while keeping horizontal speed. The velocity-modified flag makes
        // the change reach clients.
        method_18800(method_18798().field_1352, 0.85, method_18798().field_1350);
        field_6007 = true;
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.mavuika.1"));
        }
        // A living owner gets a 300-tick status effect.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5918, 300, 0));
        }
        method_37908().method_8396(null, method_24515(), class_3417.field_14803,
                class_3419.field_15248, 1.2f, 0.9f);
    }

    /**
     * Each server tick keeps the speed modifier in line with the form, ejects passengers once out
     * of form, then runs the transform timeline by elapsed ticks.
     */
    private void tickMoto() {
        boolean montada = WaifuTransform.inForm(this, "");
        class_1324 speed = method_5996(class_5134.field_23719);
        if (speed != null) {
            if (montada) {
                if (!motoFast) { speed.method_55696(MOTO_SPEED); motoFast = true; }
            } else if (motoFast) {
                speed.method_6200(MOTO_SPEED_ID);
                motoFast = false;
            }
        }

        if (!montada) {
            if (!method_5685().isEmpty()) method_5772();
            return;
        }

        // The timeline runs on elapsed ticks. Ticks 14 to 21 force a fall at -0.65 unless the mob
        // is already falling faster than 0.5. Ticks 28 to 228 drift, giving driftTick 0 to 200, or
        // 201 ticks. After that comes free cruising.
        int elapsed = WaifuTransform.elapsed(this);
        // Short downward push early in the transform.
        if (elapsed >= 14 && elapsed < 22 && method_18798().field_1351 > -0.5) {
            method_18800(method_18798().field_1352, -0.65, method_18798().field_1350);
            field_6007 = true;
        }

        if (elapsed >= 28 && elapsed <= 228) {
            setDrifting(true);
            stepDrift(elapsed - 28);
        } else if (isDrifting()) {
            setDrifting(false);
            method_5942().method_6340();
        }

        if (isDrifting() || WaifuTransform.isLocked(this)) return;
        // Cruising needs a player as the first passenger and no current target.
        if (!method_5685().isEmpty() && method_5685().get(0) instanceof class_1657 rider && method_5968() == null) {
            stepCruise(rider);
        }
    }

    /**
     * On each drift tick the mob chases a point on a 3.6-block circle around driftCenter. The
     * point advances 0.32 radians per tick, so one lap takes about 19.6 ticks, roughly ten laps
     * over the 201-tick window.
     */
    private void stepDrift(int driftTick) {
        method_5942().method_6340();
        // The first tick fixes the circle, with the start angle set to the mob's bearing from the
        // center, so it first heads radially onto the ring. If the mob is within 0.2 blocks of the
        // center, the center moves 3.6 blocks toward -X with angle 0. The first point is then
        // exactly its current position: x - 3.6 + cos(0) × 3.6 = x.
        if (driftTick == 0) {
            class_1309 target = method_5968();
            driftCenter = target != null && target.method_5805() ? target.method_19538() : method_19538();
            double dx = method_23317() - driftCenter.field_1352;
            double dz = method_23321() - driftCenter.field_1350;
            if (dx * dx + dz * dz > 0.04) {
                driftAngle = Math.atan2(dz, dx);
            } else {
                driftAngle = 0;
                driftCenter = method_19538().method_1023(3.6, 0, 0);
            }
            setVfxTarget(driftCenter);
            class_1309 owner = method_35057();
            // The owner is pulled aboard if it is a non-spectator player within 5 blocks and no
            // one already rides.
            if (owner instanceof class_1657 player && !player.method_7325() && method_5685().isEmpty()
                    && method_5858(player) <= 25.0) {
                player.method_5873(this, true);
                player.method_7353(class_2561.method_43471("message.solvolia.mavuika.ride"), true);
            }
        }

        class_1309 target = method_5968();
        // The center trails a live target by 0.14 blocks per tick while the target is more than
        // about 0.71 blocks away horizontally (0.5 squared).
        if (target != null && target.method_5805()) {
            class_243 diff = target.method_19538().method_1020(driftCenter);
            double distSq = diff.field_1352 * diff.field_1352 + diff.field_1350 * diff.field_1350;
            if (distSq > 0.5) {
                driftCenter = driftCenter.method_1019(new class_243(diff.field_1352, 0, diff.field_1350)
                        .method_1029().method_1021(0.14));
                setVfxTarget(driftCenter);
            }
        }

        double angle = driftAngle + driftTick * 0.32;
        double radius = 3.6;
        double targetX = driftCenter.field_1352 + Math.cos(angle) * radius;
        double targetZ = driftCenter.field_1350 + Math.sin(angle) * radius;
        double vx = targetX - method_23317();
        double vz = targetZ - method_23321();
        double dist = Math.sqrt(vx * vx + vz * vz);
        // Speed is the distance to the point, capped at 1.15 blocks per tick, so a nearby point is
        // reached in one step without overshoot. Vertical velocity is kept for the gravity applied
        // in method_6091.
        double speed = Math.min(dist, 1.15);
        class_243 horizVel = dist > 0.001 ? new class_243(vx / dist * speed, 0, vz / dist * speed) : class_243.field_1353;
        method_18800(horizVel.field_1352, method_18798().field_1351, horizVel.field_1350);
        field_6007 = true;

        // atan2(-x, z) in degrees is the game's yaw for that heading. The body, head and facing
        // all get the same banked value.
        float yaw = (float) Math.toDegrees(Math.atan2(-horizVel.field_1352, horizVel.field_1350)) - 28.0f; // bank into the turn
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);

        // With CombatTerrain enabled, this breaks blocks in the hitbox grown 0.35 sideways and
        // shifted by half the velocity. The +0.1 cancels the 0.1 downward growth, so the block row
        // under the feet is left alone. Air, block entities and unbreakable blocks (hardness below
        // zero) are skipped, and broken blocks drop items.
        if (method_37908() instanceof class_3218 serverLevel && CombatTerrain.enabled()) {
            class_238 sweep = method_5829().method_1009(0.35, 0.1, 0.35).method_997(horizVel.method_1021(0.5));
            class_2338 minPos = class_2338.method_49637(sweep.field_1323, sweep.field_1322 + 0.1, sweep.field_1321);
            class_2338 maxPos = class_2338.method_49637(sweep.field_1320, sweep.field_1325, sweep.field_1324);
            for (class_2338 pos : class_2338.method_10097(minPos, maxPos)) {
                class_2680 state = serverLevel.method_8320(pos);
                if (state.method_26215() || state.method_31709() || state.method_26214(serverLevel, pos) < 0) continue;
                serverLevel.method_8651(pos, true, this);
            }
        }

        if (method_37908() instanceof class_3218 serverLevel) {
            // Particles start 0.95 blocks behind along the banked yaw. The final call uses count
            // 0, which turns the offsets into a direction, so exhaust shoots backward at speed
            // 0.42.
            class_243 dir = class_243.method_1030(0, yaw);
            class_243 rearWheel = method_19538().method_1020(dir.method_1021(0.95));
            serverLevel.method_14199(class_2398.field_27783, rearWheel.field_1352, rearWheel.field_1351 + 0.05,
                    rearWheel.field_1350, 4, 0.16, 0.02, 0.16, 0.01);
            serverLevel.method_14199(class_2398.field_11239, rearWheel.field_1352, rearWheel.field_1351 + 0.05,
                    rearWheel.field_1350, 2, 0.12, 0.02, 0.12, 0.0);
            serverLevel.method_14199(class_2398.field_17430, rearWheel.field_1352, rearWheel.field_1351 + 0.1,
                    rearWheel.field_1350, 2, 0.14, 0.04, 0.14, 0.015);
            class_243 exhaust = rearWheel.method_1031(0.0, 0.32, 0.0);
            serverLevel.method_14199(class_2398.field_11240, exhaust.field_1352, exhaust.field_1351, exhaust.field_1350,
                    0, -dir.field_1352, 0.08, -dir.field_1350, 0.42);
        }
        // Sounds run on cadences of 5, 6 and 8 ticks and coincide only at driftTick 0 and 120.
        if (driftTick % 5 == 0) {
            method_37908().method_43129(null, this, class_3417.field_15013, class_3419.field_15248, 0.85f, 1.35f);
        }
        if (driftTick % 6 == 0) {
            method_37908().method_43129(null, this, class_3417.field_17483, class_3419.field_15248, 0.9f, 1.2f);
        }
        if (driftTick % 8 == 0) {
            method_37908().method_43129(null, this, class_3417.field_14784, class_3419.field_15248, 0.6f, 1.55f);
        }

        // Every 6th tick, 34 pulses across 201 ticks, hits everything within 5 blocks sideways and
        // 2 vertically of the hitbox. Exempt are the mob itself, its owner, its passengers and any
        // AbstractWaifuEntity. Each hit deals 15 damage times the transform multiplier, sets 6
        // seconds of fire, and pushes the entity away from the circle's center.
        if (driftTick % 6 == 0) {
            class_1309 owner = method_35057();
            class_238 hitArea = method_5829().method_1009(5.0, 2.0, 5.0);
            for (class_1309 e : method_37908().method_8390(class_1309.class, hitArea,
                    ent -> ent != this && ent != owner && !method_5626(ent) && !(ent instanceof AbstractWaifuEntity))) {
                e.method_5643(method_48923().method_48812(this), 15.0f * WaifuTransform.damageMultiplier(this));
                e.method_5639(6.0f);
                class_243 away = e.method_19538().method_1020(driftCenter).method_1029().method_1021(0.55);
                e.method_5762(away.field_1352, 0.3, away.field_1350);
            }
        }
    }

    /**
     * While drifting, the normal travel logic is bypassed. Only 0.08 gravity is added per tick,
     * unless gravity is off, and the mob moves by the velocity stepDrift set.
     */
    @Override
    public void method_6091(class_243 travelVector) {
        if (isDrifting()) {
            if (!method_5740()) method_18799(method_18798().method_1031(0, -0.08, 0));
            method_5784(class_1313.field_6308, method_18798());
            return;
        }
        super.method_6091(travelVector);
    }

    /**
     * Turns toward the rider's yaw by at most 5 degrees per tick, so a 90-degree difference takes
     * 18 ticks. It then paths to a point 12 blocks ahead at speed 1.1, with trail particles every
     * other tick.
     */
    private void stepCruise(class_1657 rider) {
        float targetYaw = rider.method_36454();
        float currentYaw = field_6283;
        float diff = class_3532.method_15393(targetYaw - currentYaw);
        float turn = class_3532.method_15363(diff, -5.0F, 5.0F);
        float newYaw = currentYaw + turn;
        method_36456(newYaw);
        method_5636(newYaw);
        method_5847(newYaw);
        class_243 forward = class_243.method_1030(0, newYaw);
        class_243 dest = method_19538().method_1019(forward.method_1021(12.0));
        method_5942().method_6337(dest.field_1352, dest.field_1351, dest.field_1350, 1.1);
        if (method_37908() instanceof class_3218 serverLevel && field_6012 % 2 == 0) {
            class_243 rear = method_19538().method_1020(forward.method_1021(0.95));
            serverLevel.method_14199(class_2398.field_11240, rear.field_1352, rear.field_1351 + 0.28, rear.field_1350,
                    0, -forward.field_1352, 0.04, -forward.field_1350, 0.22);
            serverLevel.method_14199(class_2398.field_11251, rear.field_1352, rear.field_1351 + 0.28, rear.field_1350,
                    1, 0.06, 0.04, 0.06, 0.01);
            serverLevel.method_14199(class_2398.field_27783, rear.field_1352, rear.field_1351 + 0.04, rear.field_1350,
                    1, 0.08, 0.02, 0.08, 0.0);
        }
    }

    public boolean isMountedOnMoto() { return WaifuTransform.showsForm(this); }

    /**
     * Handles main-hand clicks on the mounted form. The current rider dismounts. Another player
     * mounts when not sneaking, the transform is unlocked, a seat is free, and the held stack is
     * empty or lacks that component. Both branches return the side-aware success result; anything
     * else falls to the base behavior.
     */
    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        if (hand == class_1268.field_5808 && isMountedOnMoto()) {
            if (player.method_5854() == this) {
                if (!method_37908().field_9236) player.method_5848();
                return class_1269.method_29236(method_37908().field_9236);
            }
            if (!player.method_5715() && !WaifuTransform.isLocked(this) && method_5818(player)) {
                class_1799 held = player.method_5998(hand);
                if (held.method_7960() || !held.method_57826(class_9334.field_50075)) {
                    if (!method_37908().field_9236) {
                        player.method_5804(this);
                        player.method_7353(class_2561.method_43471("message.solvolia.mavuika.ride"), true);
                    }
                    return class_1269.method_29236(method_37908().field_9236);
                }
            }
        }
        return super.method_5992(player, hand);
    }

    /**
     * Allows at most one rider, only in the moto form, and not while this mob is itself riding
     * something.
     */
    @Override
    protected boolean method_5818(class_1297 passenger) {
        return method_5685().isEmpty() && isMountedOnMoto() && !method_5765();
    }

    /**
     * No passenger controls movement, so rider input is ignored and stepCruise does the steering.
     */
    @Override public class_1309 method_5642() { return null; }

    /**
     * The seat sits 0.65 up and 0.72 back per unit of scale, rotated about the vertical axis by
     * the negated body yaw converted to radians (0.017453292 is π/180).
     */
    @Override
    protected class_243 method_52533(class_1297 passenger, class_4048 dimensions, float scale) {
        if (isMountedOnMoto()) {
            return new class_243(0, 0.65 * scale, -0.72 * scale).method_1024(-field_6283 * 0.017453292F);
        }
        return super.method_52533(passenger, dimensions, scale);
    }

}
