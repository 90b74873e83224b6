/*
 * Builds a GeckoLib companion whose per-call update counts three cooldowns down and, when a living
 * target is in range, starts one of three attacks chosen by priority and squared distance. The
 * normal attack finishes in one call. The special only stores a target and a dash count, and the
 * ultimate only sets spinTicks; tickSequences then plays these out over later calls. While a dash
 * or spin is running, method_6007 hands every call to tickSequences and skips attack choice, so no
 * new attack can overlap one in progress. The names passed to triggerAnim must be among those
 * registered on attack_controller.
 */
package com.solvolia.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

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
import net.minecraft.class_2398;
import net.minecraft.class_243;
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

public class AnbyDemaraEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Each counter drops by one per method_6007 call and stops at zero, and an attack is allowed
     * only at zero. The start values 0, 120 and 360 make the normal attack ready at once, delay
     * the special by 120 calls and delay the ultimate by 360 calls.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    
    // Dash sequence state
    private class_1309 dashTarget;
    /**
     * Number of dashes still to perform. tickSequences handles dashes whenever this is positive,
     * and it resets this to zero as soon as dashTarget is null or fails method_5805.
     */
    private int dashesLeft;
    /**
     * Calls left before the next dash. The special sets it to 0, so the first dash lands on the
     * very next sequence call; it is then reset to 5 after each dash.
     */
    private int dashTimer;

    // Spin (ultimate) state
    private int spinTicks;

    public AnbyDemaraEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§eAnby Demara"));
        this.method_5880(true);
    }

    /**
     * The movement controller checks isCarried before motion, so the carried pose wins over walk
     * and idle. attack_controller returns STOP by itself and plays only the animations fired by
     * triggerAnim under the names registered here: work, attack and special.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.anby_demara.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.anby_demara.idle"));
        }).setAnimationSpeedHandler(com.solvolia.entity.WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.anby_demara.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.anby_demara.special")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Builder chain in which each method_26868 call sets one class_5134 attribute to the given
     * value, on top of the base from class_1308.method_26828.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 105.0D)
                .method_26868(class_5134.field_23719, 0.35D)
                .method_26868(class_5134.field_23721, 9.5D)
                .method_26868(class_5134.field_23724, 9.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Adds goals to field_6201 and field_6185 under numbered priorities. The last target entry
     * keeps only class_1569 instances as candidates.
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The cooldowns tick down before the sequence check, so they keep falling during a dash or
        // a spin.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Drive active kit sequences (server side)
        if (!this.method_37908().field_9236 && (dashesLeft > 0 || spinTicks > 0)) {
            // Returning here skips the look-at and the attack choice for as long as either
            // sequence is active.
            tickSequences();
            return;
        }

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // The else-if chain starts at most one attack per call and checks the ultimate first.
            // The thresholds are squares: 64.0, 36.0 and 16.0 are reaches of 8, 6 and 4. Example:
            // at distSq 30 with everything ready, the ultimate wins. If only the normal attack is
            // ready, nothing happens, because 30 is above 16.
            if (ultimateCooldown <= 0 && distSq <= 64.0) { performUltimate(); }
            else if (specialSkillCooldown <= 0 && distSq <= 36.0) { performSpecialSkill(target); }
            else if (normalAttackCooldown <= 0 && distSq <= 16.0) { performNormalAttack(target); }
        }
    }

    /**
     * Resets the cooldown to 20, fires the attack animation and calls method_6121 on the target,
     * then adds particles and a sound.
     */
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        normalAttackCooldown = 20;
        this.triggerAnim("attack_controller", "attack");
        this.method_6121(target);
        // Particles spawn only through a class_3218 world: 8 of them, one unit above the target's
        // method_23318 coordinate. The sound call below runs for any world.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318()+1, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * Arms the dash sequence and lands no strike itself. All hits come from tickSequences,
     * starting on the next call because dashTimer is 0.
     */
    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        specialSkillCooldown = 200;
        // Open a 3-step dash sequence; each dash strikes and the last one adds a thunder hit.
        this.dashTarget = target;
        this.dashesLeft = 3;
        this.dashTimer = 0;
        // Slow and mark the foe before the strikes
        target.method_6092(new class_1293(class_1294.field_5909, 60, 2));
        target.method_6092(new class_1293(class_1294.field_5912, 60, 0));
    }

    // Entities already hit by the current spin + victim list for the finale thunder
    private final Set<Integer> spinHit = new HashSet<>();
    /**
     * Victims in hit order, kept for the finale. spinHit holds their method_5628 ids, so an entity
     * enters this list at most once per spin.
     */
    private final List<class_1309> spinVictims = new ArrayList<>();

    /**
     * Runs one step of the active sequence, giving dashes priority over the spin. A dash step
     * returns early, so a spin step never runs in the same call as a dash.
     */
    private void tickSequences() {
        if (dashesLeft > 0) {
            class_1309 t = dashTarget;
            // If the dash target is gone, the remaining dashes are dropped and nothing else
            // happens on this call.
            if (t == null || !t.method_5805()) { dashesLeft = 0; return; }

            // This is a pre-decrement. Starting from 0, the first check gives -1 and falls
            // through, so the dashes land on calls 1, 6 and 11 of the sequence.
            if (--dashTimer > 0) return; // wait between dashes
            dashTimer = 5;
            dashesLeft--;

            // Reposition around the target, alternating left/right of them
            double angle = Math.atan2(this.method_23321() - t.method_23321(), this.method_23317() - t.method_23317()) + Math.PI
                    + (dashesLeft % 2 == 0 ? 0.6 : -0.6);
            // atan2 gives the angle from the target to this entity, and adding PI turns it to the
            // far side of the target. The ±0.6 offset follows the parity of dashesLeft: values 2
            // and 0 give +0.6, and 1 gives -0.6. Example: standing 3 along +x of the target, the
            // angle becomes PI+0.6, so the destination sits about (-1.82, 0, -1.24) from the
            // target at radius 2.2.
            class_243 to = new class_243(t.method_23317() + Math.cos(angle) * 2.2, t.method_23318(), t.method_23321() + Math.sin(angle) * 2.2);
            // Facing is set before the move and again after it, because the teleport changes the
            // direction to the target.
            lookAtPos(t.method_19538()); // face the foe through the glide
            this.triggerAnim("attack_controller", "special");
            com.solvolia.vfx.VfxNet.play(this, "anby_demara/dash"); // glide trail from origin
            // The bounding box is shifted by the displacement to `to` and passed to method_8587.
            // The position changes only if that returns true; the strike below lands either way.
            if (this.method_37908().method_8587(this, this.method_5829().method_997(to.method_1020(this.method_19538())))) this.method_5859(to.field_1352, to.field_1351, to.field_1350);
            lookAtPos(t.method_19538()); // face the foe once we've landed

            // Marked by thunder + slash on each dash
            t.method_5643(this.method_48923().method_48812(this), 4.0f);
            com.solvolia.vfx.VfxNet.play(t, "anby_demara/mark");
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.9f, 1.4f);

            // dashesLeft was already decremented above, so this branch runs only on the third
            // dash. It adds 8.0f with a method_48831 source.
            if (dashesLeft == 0) {
                // Final dash: extra thunder strike
                t.method_5643(this.method_48923().method_48831(), 8.0f);
                com.solvolia.vfx.VfxNet.play(t, "anby_demara/thunder");
                this.method_37908().method_8396(null, t.method_24515(), class_3417.field_14865, class_3419.field_15248, 0.8f, 1.5f);
            }
            // This return keeps the spin code out of a dash call.
            return;
        }

        // Finale: spin in place, cutting anything that gets close
        spinTicks--;
        // Turning 36 degrees on each of the 10 calls set by performUltimate gives one full
        // 360-degree turn. The same yaw is written to three fields so they stay equal.
        float yaw = this.method_36454() + 36.0f;
        this.method_36456(yaw); this.field_6283 = yaw; this.field_6241 = yaw;
        // Move toward the target so it stays in the ring
        class_1309 t = this.method_5968();
        // Only when method_5858 exceeds 2.0 does the entity get a horizontal velocity of 0.55
        // toward the target. The current vertical velocity component is kept.
        if (t != null && t.method_5805() && this.method_5858(t) > 2.0) {
            class_243 dir = t.method_19538().method_1020(this.method_19538()).method_1029().method_1021(0.55);
            this.method_18800(dir.field_1352, this.method_18798().field_1351, dir.field_1350);
            this.field_6037 = true;
        }
        this.method_35057();
        // Scans the box inflated by 2.5 on every call, filtered by canHarm. spinHit.add returns
        // false for an id already present, so each entity takes the 14.0f hit at most once per
        // spin, even if it stays in range for all ten calls.
        for (class_1309 e : this.method_37908().method_8390(class_1309.class, this.method_5829().method_1014(2.5), this::canHarm)) {
            if (spinHit.add(e.method_5628())) { e.method_5643(this.method_48923().method_48812(this), 14.0f); spinVictims.add(e); }
        }
        // On the last call, every recorded victim that still passes method_5805 takes 10.0f and an
        // effect of 80 with amplifier 2. The thunder VFX plays for each victim whether or not it
        // is alive. Both collections are then cleared.
        if (spinTicks <= 0) {
            // Finish: thunder on every victim of the spin
            for (class_1309 e : spinVictims) {
                if (e.method_5805()) { e.method_5643(this.method_48923().method_48831(), 10.0f); e.method_6092(new class_1293(class_1294.field_5909, 80, 2)); }
                com.solvolia.vfx.VfxNet.play(e, "anby_demara/thunder");
            }
            spinVictims.clear(); spinHit.clear();
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15248, 1.0f, 1.3f);
        }
    }

    /**
     * Yaw comes from atan2(dz, dx) in degrees minus 90. A point straight along +z gives 0, and a
     * point along +x gives -90.
     */
    private void lookAtPos(class_243 p) {
        double dx = p.field_1352 - this.method_23317(), dz = p.field_1350 - this.method_23321();
        float yaw = (float)(Math.toDegrees(Math.atan2(dz, dx)) - 90.0);
        this.method_36456(yaw); this.field_6283 = yaw; this.field_6241 = yaw;
    }

    /**
     * Starts the spin and deals no damage itself. The hits come from tickSequences over the next
     * 10 calls.
     */
    private void performUltimate() {
        playVoice("attack", true);
        ultimateCooldown = 600;
        // The message and the two effects, each 300 with amplifier 1, apply only when method_35057
        // returns a class_1657.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.anby_demara.1"));
            // Buff the owner for the fight
            owner.method_6092(new class_1293(class_1294.field_5904, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5910, 300, 1));
        }
        // Ultimate: a lightning cyclone — spin in place, cutting and zapping all around
        spinTicks = 10;
        // Clearing here as well means a spin never inherits ids or victims from an earlier spin.
        spinHit.clear(); spinVictims.clear();
        // Fires the attack animation, since attack_controller has no ultimate entry registered.
        this.triggerAnim("attack_controller", "attack");
        // The VFX system paints the cyclone
        com.solvolia.vfx.VfxNet.play(this, "anby_demara/ultimate");
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.2f, 0.8f);
    }
}
