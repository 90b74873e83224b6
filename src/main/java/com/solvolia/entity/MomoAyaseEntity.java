/*
 * Runs a close-range companion's fight as a server-side state machine held in three tracked
 * values: the current action, its target's id and its start tick. Each server tick, method_6007
 * counts down the cooldowns and cancels the action when she cannot fight. It also waits out a
 * transformation lock, then either advances the running action by elapsed ticks or picks a new
 * action from distance, form state and cooldowns. Actions begin only in startAction and end in
 * finishAction, and the combat animation controller plays the clip whose key matches the action.
 * Rush actions store a destination in prepareRush, and advanceRush walks toward it in
 * collision-checked strides. All damage goes through strike.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.entity.transform.TransformSpec;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1313;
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
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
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
 * MOMO AYASE — close-range fighter:
 * <ul>
 *   <li><b>Attack</b>: punch combo; while transformed, psychic hand strikes.</li>
 *   <li><b>Special Skill</b>: transformation into her psychic form, which unlocks a
 *       telekinetic grab and a dash.</li>
 *   <li><b>Ultimate</b>: rush followed by a kick that also hits nearby foes.</li>
 * </ul>
 */
public class MomoAyaseEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Each action holds its animation trigger key, its length in ticks and whether it needs the
     * transformed form; a running action ends once combatElapsed reaches its duration. NONE has an
     * empty clip and is skipped when triggers are registered.
     */
    public enum CombatAction {
        NONE("", 0, false),
        COMBO("attack", 22, false),
        HANDS("hands", 22, true),
        GRAB("grab", 25, true),
        DASH("dash", 17, true),
        KICK("ultimate", 24, true);

        /**
         * The action is stored as an ordinal and mapped back by indexing this cached array, so
         * constants must keep their order while an ordinal may be stored.
         */
        private static final CombatAction[] VALUES = values();

        private final String clip;
        private final int duration;
        private final boolean psychic;

        CombatAction(String clip, int duration, boolean psychic) {
            this.clip = clip;
            this.duration = duration;
            this.psychic = psychic;
        }
    }

    /**
     * Ordinal of the running action; NONE's ordinal when idle.
     */
    private static final class_2940<Integer> ACTION = class_2945.method_12791(
        MomoAyaseEntity.class,
        class_2943.field_13327
    );
    /**
     * Entity id of the action's target, or -1 when idle; combatTarget resolves it each tick.
     */
    private static final class_2940<Integer> ACTION_TARGET = class_2945.method_12791(
        MomoAyaseEntity.class,
        class_2943.field_13327
    );
    /**
     * World time when the action began. For example, a start at 1000 read at time 1014 gives an
     * elapsed value of 14, which is the kick's impact tick.
     */
    private static final class_2940<Long> ACTION_START = class_2945.method_12791(
        MomoAyaseEntity.class,
        class_2943.field_39965
    );

    private static final String ATTACK_CONTROLLER = "attack_controller";
    private static final String EFFECTS = "momo_ayase/";

    private static final double MELEE_RANGE = 2.7;
    private static final double HAND_RANGE = 3.8;
    private static final double GRAB_RANGE = 8.0;

    /**
     * Tick offsets within an action: the kick lands at 14, and the grab holds from 8 to 15 and
     * squeezes at 16. KICK_REACH is compared squared in canHit.
     */
    private static final int KICK_IMPACT = 14;
    private static final double KICK_REACH = 1.9;
    private static final int GRAB_CONTACT = 8;
    private static final int GRAB_SQUEEZE = 16;
    private static final float KICK_DAMAGE = 34.0f;
    private static final float KICK_SPLASH = 16.0f;

    static {
        // Runs once at class load and hands the same KICK_DAMAGE value that landKick deals to
        // KitEngine's ultimate entry for this class.
        KitEngine.ultimate(MomoAyaseEntity.class).dmg(KICK_DAMAGE);
    }

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown;
    /**
     * Both cooldowns start non-zero, so the first transformation waits 120 ticks after spawn and
     * the first ultimate waits 360.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    private int dashCooldown;
    private int grabCooldown;
    /**
     * Whether a combo hit has landed in the current action; later hits pass it to strike as
     * chained. startAction resets it.
     */
    private boolean comboConnected;
    /**
     * Set only at GRAB_CONTACT when the target is in range. Any later tick out of range clears it,
     * and the hold and squeeze then stay off for the rest of the grab.
     */
    private boolean grabConnected;
    /**
     * Written by prepareRush when a rush is accepted and read by advanceRush on each movement
     * tick.
     */
    private class_243 rushDestination = class_243.field_1353;

    public MomoAyaseEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§4Momo Ayase"));
        this.method_5880(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Idle defaults: no action, no target and a start tick of 0.
        builder.method_56912(ACTION, CombatAction.NONE.ordinal());
        builder.method_56912(ACTION_TARGET, -1);
        builder.method_56912(ACTION_START, 0L);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
            new AnimationController<>(this, "movement", 5, state ->
                isCarried() ? state.setAndContinue(CARRIED_ANIM)
                    : state.isMoving()
                        ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.momo_ayase.walk"))
                        : state.setAndContinue(RawAnimation.begin().thenLoop("animation.momo_ayase.idle"))
            ).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // This controller's state handler always returns STOP, so it shows only the animations
        // triggered by key below.
        AnimationController<MomoAyaseEntity> combat = new AnimationController<>(
            this, ATTACK_CONTROLLER, 0, state -> PlayState.STOP
        );
        combat.triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.momo_ayase.special"));
        // One trigger is registered per action, keyed by its clip, and startAction triggers by the
        // same key. Clips must therefore be distinct from each other and from "work" and
        // "special".
        for (CombatAction action : CombatAction.VALUES) {
            if (action != CombatAction.NONE) {
                combat.triggerableAnim(action.clip, RawAnimation.begin().thenPlay("animation.momo_ayase." + action.clip));
            }
        }
        controllers.add(combat);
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
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Attack targeting covers only class_1308 entities that are also class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(
            this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569
        ));
    }

    public CombatAction combatAction() {
        // An ordinal outside VALUES would throw here; only ordinals of existing constants are ever
        // written.
        return CombatAction.VALUES[this.field_6011.method_12789(ACTION)];
    }

    public int combatElapsed() {
        // Meaningful only while an action runs, because ACTION_START is not reset on finish.
        return (int) (this.method_37908().method_8510() - this.field_6011.method_12789(ACTION_START));
    }

    @Nullable
    public class_1309 combatTarget() {
        // An id that resolves to nothing, or to a non-living entity, gives null; every tick helper
        // passes the target through canHit before using it.
        class_1297 target = this.method_37908().method_8469(this.field_6011.method_12789(ACTION_TARGET));
        return target instanceof class_1309 living ? living : null;
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // All combat logic runs on the server only.
        if (this.method_37908().field_9236) {
            return;
        }
        // The cooldowns tick before any early return, so they keep counting while she is locked,
        // carried or interrupted.
        if (this.normalAttackCooldown > 0) {
            this.normalAttackCooldown--;
        }
        if (this.specialSkillCooldown > 0) {
            this.specialSkillCooldown--;
        }
        if (this.ultimateCooldown > 0) {
            this.ultimateCooldown--;
        }
        if (this.dashCooldown > 0) {
            this.dashCooldown--;
        }
        if (this.grabCooldown > 0) {
            this.grabCooldown--;
        }
        CombatAction action = combatAction();
        // When she is dead, unable to fight, carried or method_24345 is true, any running action
        // is cancelled with its clip stopped, and the transformation is stopped as well.
        if (!method_5805() || !canFight() || isCarried() || method_24345()) {
            if (action != CombatAction.NONE) {
                finishAction(true);
            }
            WaifuTransform.stop(this);
            return;
        }
        // The awakening transformation holds her still for a breath.
        if (WaifuTransform.isLocked(this)) {
            TransformSpec t = WaifuTransform.spec(this);
            // The sound plays once, on the single tick where the elapsed time equals cambio.
            if (t != null && WaifuTransform.elapsed(this) == t.cambio()) {
                method_37908().method_43129(null, this, class_3417.field_15081, class_3419.field_15254, 0.85f, 0.86f);
            }
            return;
        }
        // Read once per tick and used both to validate the running action and to choose a new one.
        boolean transformed = WaifuTransform.inForm(this, "");
        if (action != CombatAction.NONE) {
            int elapsed = combatElapsed();
            // Psychic actions need her hands manifested.
            if (action.psychic && !transformed) {
                finishAction(true);
                return;
            }
            // For example, DASH lasts 17 ticks: ticks 0 to 16 run tickAction, and at tick 17
            // finishAction(false) clears the state but leaves the clip playing.
            if (elapsed >= action.duration) {
                finishAction(false);
            } else {
                tickAction(action, elapsed, combatTarget());
            }
            return;
        }
        class_1309 target = method_5968();
        if (target == null || !target.method_5805() || !KitEngine.isFoe(this, target)) {
            return;
        }
        this.method_5988().method_6226(target, 30.0f, 30.0f);
        // A target beyond GRAB_RANGE (8 blocks), or one failing any other canHit check, is chased
        // instead of attacked.
        if (!canHit(target, GRAB_RANGE)) {
            this.method_5942().method_6335(target, 1.15);
            return;
        }
        double distance = method_5739(target);
        // Special Skill: transform into her psychic form.
        if (!transformed && specialSkillCooldown == 0) {
            if (WaifuTransform.start(this)) {
                specialSkillCooldown = 560;
                this.method_5942().method_6340();
                playVoice("attack");
                notifySpecialUsed();
                return;
            }
        }
        if (transformed && tryPsychicAction(target, distance)) {
            return;
        }
        // Untransformed, she holds position within 2.7 blocks; transformed, she holds within 3.8
        // blocks, but only if more than 22 form ticks remain, otherwise she keeps chasing.
        // Navigation stops even while the cooldown is running, so she waits in place.
        if (distance <= (transformed ? HAND_RANGE : MELEE_RANGE) && (!transformed || hasFormTime(CombatAction.HANDS.duration))) {
            this.method_5942().method_6340();
            if (this.normalAttackCooldown == 0) {
                startAction(transformed ? CombatAction.HANDS : CombatAction.COMBO, target);
            }
        } else {
            this.method_5942().method_6335(target, 1.15);
        }
    }

    private boolean hasFormTime(int duration) {
        TransformSpec t = WaifuTransform.spec(this);
        // The remaining form time must be strictly greater than the duration, so the action
        // finishes before fin is reached.
        return t != null && t.fin() - WaifuTransform.elapsed(this) > duration;
    }

    /**
     * Tries kick, then dash, then grab, and sets a cooldown only for the action it starts. At
     * distance 7 only the grab fits, since the kick needs at most 6 and the dash at most 6.2. At
     * distance 5, a kick on cooldown yields to the dash (above 3.8 and at most 6.2).
     */
    private boolean tryPsychicAction(class_1309 target, double distance) {
        if (this.ultimateCooldown == 0
            && distance <= 6.0
            && hasFormTime(CombatAction.KICK.duration)
            && prepareRush(target, 0.95)) {
            // The cooldown is set only after prepareRush has accepted a clear path, so a blocked
            // rush costs nothing.
            this.ultimateCooldown = 800;
            startAction(CombatAction.KICK, target);
            notifyUltimateUsed();
            if (this.method_35057() instanceof class_1657 owner) {
                owner.method_43496(class_2561.method_43471("message.solvolia.momo_ayase.1"));
            }
            return true;
        }
        if (this.dashCooldown == 0
            && distance > HAND_RANGE
            && distance <= 6.2
            && hasFormTime(CombatAction.DASH.duration)
            && prepareRush(target, 1.55)) {
            this.dashCooldown = 100;
            startAction(CombatAction.DASH, target);
            return true;
        }
        // The grab has no upper distance here because the caller has already passed canHit at
        // GRAB_RANGE.
        if (this.grabCooldown == 0
            && distance > MELEE_RANGE
            && hasFormTime(CombatAction.GRAB.duration)) {
            this.grabCooldown = 100;
            startAction(CombatAction.GRAB, target);
            return true;
        }
        return false;
    }

    /**
     * The target and start tick are written before the action ordinal, and both connection flags
     * are reset for the new action.
     */
    private void startAction(CombatAction action, class_1309 target) {
        this.field_6011.method_12778(ACTION_TARGET, target.method_5628());
        this.field_6011.method_12778(ACTION_START, this.method_37908().method_8510());
        this.field_6011.method_12778(ACTION, action.ordinal());
        this.comboConnected = false;
        this.grabConnected = false;
        // This blocks a new basic attack until 2 ticks after the action ends; for example, COMBO's
        // 22 ticks give at least 24. A longer remaining cooldown is kept.
        this.normalAttackCooldown = Math.max(this.normalAttackCooldown, action.duration + 2);
        this.method_5942().method_6340();
        face(target);
        this.triggerAnim(ATTACK_CONTROLLER, action.clip);
        playVoice("attack", action == CombatAction.KICK);
    }

    /**
     * A natural finish leaves the clip to play out, while an interruption stops it.
     */
    private void finishAction(boolean interrupted) {
        this.field_6011.method_12778(ACTION, CombatAction.NONE.ordinal());
        this.field_6011.method_12778(ACTION_TARGET, -1);
        if (interrupted) {
            this.stopTriggeredAnim(ATTACK_CONTROLLER, null);
        }
    }

    /**
     * Navigation is stopped every tick so pathing cannot compete with the rush movement; she turns
     * only toward a living target.
     */
    private void tickAction(CombatAction action, int elapsed, @Nullable class_1309 target) {
        this.method_5942().method_6340();
        if (target != null && target.method_5805()) {
            face(target);
        }
        switch (action) {
            case COMBO, HANDS -> tickCombo(action == CombatAction.HANDS, elapsed, target);
            case GRAB -> tickGrab(elapsed, target);
            case DASH, KICK -> tickRush(action == CombatAction.KICK, elapsed, target);
            case NONE -> {
            }
        }
    }

    private void tickCombo(boolean hands, int elapsed, @Nullable class_1309 target) {
        // Hits fall on ticks 5, 10 and 16, totalling 9 damage for punches and 13 for psychic
        // hands.
        float amount = switch (elapsed) {
            case 5 -> hands ? 4.0f : 2.5f;
            case 10 -> hands ? 4.0f : 2.5f;
            case 16 -> hands ? 5.0f : 4.0f;
            default -> 0.0f;
        };
        // canHit rejects a null or dead target, so target is non-null below.
        if (amount == 0.0f || !canHit(target, hands ? HAND_RANGE : MELEE_RANGE)) {
            return;
        }
        // The velocity is captured before the hit and restored after the hits at ticks 5 and 10,
        // replacing whatever motion the hit set so the target stays in reach. The final hit at 16
        // keeps its own motion.
        class_243 momentum = target.method_18798();
        // The first landed hit is not chained; later ones are chained, so they can land inside the
        // target's protection window.
        if (strike(target, amount, comboConnected)) {
            comboConnected = true;
            if (elapsed < 16) {
                target.method_18799(momentum);
                target.field_6037 = true;
            }
            playImpact(target, hands ? "psychic" : "melee");
        }
    }

    private void tickGrab(int elapsed, @Nullable class_1309 target) {
        // Only ticks 8 through 16 do anything.
        if (elapsed < GRAB_CONTACT || elapsed > GRAB_SQUEEZE) {
            return;
        }
        if (!canHit(target, GRAB_RANGE)) {
            grabConnected = false;
            return;
        }
        // The grab connects only if the target is in range at exactly tick 8; if it is missed
        // then, the grab never connects.
        if (elapsed == GRAB_CONTACT) {
            grabConnected = true;
        }
        if (!grabConnected) {
            return;
        }
        if (elapsed < GRAB_SQUEEZE) {
            // Telekinetic hold: slowed and held in place.
            if (target instanceof class_1308 mob && mob.method_45325(class_5134.field_23718) < 0.9) {
                target.method_6092(new class_1293(class_1294.field_5909, 3, 6, false, false));
                class_243 motion = target.method_18798();
                target.method_18800(motion.field_1352 * 0.22, motion.field_1351, motion.field_1350 * 0.22);
            }
            return;
        }
        // The squeeze at tick 16 deals 13 damage as an unchained hit.
        if (strike(target, 13.0f, false)) {
            playImpact(target, "squeeze");
        }
    }

    private void tickRush(boolean kick, int elapsed, @Nullable class_1309 target) {
        // The kick starts moving at tick 6 and lands at 14, giving 8 movement ticks; the dash
        // moves from tick 4 and hits at 11, giving 7.
        int push = kick ? 6 : 4;
        int impact = kick ? KICK_IMPACT : 11;
        if (elapsed == push) {
            VfxNet.play(this, EFFECTS + (kick ? "ultimate" : "dash"), "impulse");
            this.method_37908().method_43129(
                null, this, class_3417.field_14706, class_3419.field_15254, 0.56f, kick ? 0.85f : 1.3f
            );
            if (kick) {
                // Only the kick gets an upward velocity of 0.31, set once at push start.
                this.method_18800(0.0, 0.31, 0.0);
            }
        }
        if (elapsed >= push && elapsed < impact) {
            advanceRush(kick);
        }
        if (elapsed != impact) {
            return;
        }
        if (kick) {
            landKick(target);
        } else if (canHit(target, MELEE_RANGE) && strike(target, 9.0f, false)) {
            playImpact(target, "psychic");
        }
    }

    private void landKick(@Nullable class_1309 target) {
        // Only 1.9 blocks of reach, so the kick lands only when the rush has closed in;
        // prepareRush stops 0.95 short of the target.
        if (!canHit(target, KICK_REACH)) {
            return;
        }
        // The primary target is pushed even if strike reports no hit.
        strike(target, KICK_DAMAGE, false);
        pushAway(target);
        class_243 epicentre = target.method_19538();
        // Candidates come from a box around the target grown by 2.7 horizontally and 1.4
        // vertically. They must then be within 3 blocks of the target's position (squared distance
        // up to 9), be foes and pass the method_5985 check. Each takes 16 damage and is pushed
        // only if that hit lands.
        for (class_1309 other : method_37908().method_8390(
            class_1309.class,
            target.method_5829().method_1009(MELEE_RANGE, 1.4, MELEE_RANGE),
            e -> e != target && e.method_5805() && KitEngine.isFoe(this, e)
                && e.method_5707(epicentre) <= 9.0
                && method_5985().method_6369(e)
        )) {
            if (strike(other, KICK_SPLASH, false)) {
                pushAway(other);
            }
        }
        VfxNet.play(target, EFFECTS + "ultimate", "impact", epicentre);
        method_37908().method_43129(null, target, class_3417.field_14999, class_3419.field_15254, 0.9f, 0.8f);
    }

    private void pushAway(class_1309 target) {
        // The x and z of the vector from her to the target are negated and passed to method_6005
        // with strength 1.45; the vertical offset is ignored.
        class_243 away = target.method_19538().method_1020(method_19538());
        target.method_6005(1.45, -away.field_1352, -away.field_1350);
        target.field_6037 = true;
    }

    /**
     * For a chained hit, the target's protection counter is zeroed before damage and restored if
     * the call reports no hit, so a failed chained strike leaves it unchanged. The amount is first
     * passed through WaifuTraining.fixedDamage.
     */
    private boolean strike(class_1309 target, float amount, boolean chained) {
        int protection = target.field_6008;
        if (chained) {
            target.field_6008 = 0;
        }
        boolean hit = target.method_5643(method_48923().method_48812(this), WaifuTraining.fixedDamage(this, amount));
        if (!hit && chained) {
            target.field_6008 = protection;
        }
        return hit;
    }

    private void playImpact(class_1309 target, String stage) {
        VfxNet.play(target, EFFECTS + "normal", stage, target.method_5829().method_1005());
        this.method_37908().method_43129(null, target, class_3417.field_14840, class_3419.field_15254, 0.45f, 1.18f);
    }

    /**
     * Range is compared squared, so 2.7 becomes 7.29; the method_5985 check runs last.
     */
    private boolean canHit(@Nullable class_1309 target, double range) {
        return target != null
            && target.method_5805()
            && target.method_37908() == this.method_37908()
            && method_5858(target) <= range * range
            && KitEngine.isFoe(this, target)
            && method_5985().method_6369(target);
    }

    private void face(class_1309 target) {
        double x = target.method_23317() - method_23317();
        double z = target.method_23321() - method_23321();
        // Yaw comes from atan2(-x, z) in degrees: a target straight along +z gives 0, and one
        // along +x gives -90.
        float yaw = (float) Math.toDegrees(Math.atan2(-x, z));
        this.method_36456(yaw);
        this.method_5636(yaw);
        this.method_5988().method_6226(target, 40.0f, 35.0f);
    }

    private boolean prepareRush(class_1309 target, double stop) {
        // A rush starts only from the ground and toward a target within 0.75 blocks of her height.
        if (!method_24828() || Math.abs(target.method_23318() - method_23318()) > 0.75) {
            return false;
        }
        // Works on the flattened horizontal vector; the travel distance is that length minus stop,
        // clamped at 0.
        class_243 toward = target.method_19538().method_1020(method_19538()).method_18805(1.0, 0.0, 1.0);
        double distance = Math.max(0.0, toward.method_1033() - stop);
        class_243 direction = toward.method_1029();
        // The path is sampled at most 0.22 blocks apart. For example, a target 4.4 away with stop
        // 0.95 gives 3.45 blocks and ceil(15.68) = 16 checked points; zero distance checks
        // nothing.
        int steps = (int) Math.ceil(distance / 0.22);
        for (int step = 1; step <= steps; step++) {
            class_243 offset = direction.method_1021(distance * step / steps);
            if (!clearStride(offset, method_23318())) {
                return false;
            }
        }
        // The destination keeps her current height.
        this.rushDestination = method_19538().method_1019(direction.method_1021(distance));
        return true;
    }

    private void advanceRush(boolean jump) {
        // If less than 0.02 blocks remain horizontally, the tick is skipped.
        class_243 remaining = this.rushDestination.method_1020(method_19538()).method_18805(1.0, 0.0, 1.0);
        double distance = remaining.method_1033();
        if (distance < 0.02) {
            return;
        }
        // Each tick takes up to three substeps, each no longer than a third of the remaining
        // distance, so a tick never overshoots. That is 0.6 blocks per tick for the dash and 0.72
        // for the kick; with 0.45 remaining, each substep is 0.15.
        double stride = Math.min(jump ? 0.24 : 0.2, distance / 3.0);
        class_243 step = remaining.method_1029().method_1021(stride);
        class_243 move = class_243.field_1353;
        for (int i = 0; i < 3; i++) {
            class_243 candidate = move.method_1019(step);
            // While airborne, the kick checks the floor at the destination's height, which is her
            // height when the rush began; the dash uses her current height.
            if (!clearStride(candidate, jump ? this.rushDestination.field_1351 : method_23318())) {
                break;
            }
            move = candidate;
        }
        // Movement stops at the first blocked substep, and only the clear part is applied.
        if (move.method_1027() > 0.0) {
            this.method_5784(class_1313.field_6308, move);
        }
    }

    private boolean clearStride(class_243 offset, double floorY) {
        // The body box is shifted by the offset and must pass all three level checks.
        class_238 body = method_5829().method_997(offset);
        if (!method_37908().method_22340(class_2338.method_49638(method_19538().method_1019(offset)))
            || !method_37908().method_8621().method_11966(body)
            || !method_37908().method_8587(this, body)) {
            return false;
        }
        // This thin slab runs from 0.35 below floorY to just above it. The same space query that
        // must succeed for the body must fail here, so each stride needs something beneath it.
        class_238 floor = new class_238(body.field_1323, floorY - 0.35, body.field_1321, body.field_1320, floorY + 0.015, body.field_1324);
        return !method_37908().method_8587(this, floor);
    }

}
