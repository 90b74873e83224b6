/*
 * Runs a support companion that guards a player owner while it is in WaifuMode.UTILIDAD and within
 * SUPPORT_RANGE. On each call, method_6007 delivers pending heal pulses and ward reminders, then
 * arms a counter ward if the owner is at or below 60% health and being targeted, or else starts a
 * heal at or below 75%. The static blockOwnerHit is the second entry point: it finds a supporting
 * Orihime near a hurt owner, whose block either absorbs the hit with a shield or, while the ward
 * is armed, absorbs it and strikes the attacker. Both paths share absolute deadlines compared
 * against field_6012.
 */
package com.solvolia.entity;

import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.team.TeamRules;
import com.solvolia.vfx.VfxNet;

import java.util.Comparator;

import net.minecraft.class_1282;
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
import net.minecraft.class_1569;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_8103;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class OrihimeInoueEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * SUPPORT_RANGE bounds the owner distance in canSupport, the threat search around the owner
     * and the Orihime search in blockOwnerHit.
     */
    private static final double SUPPORT_RANGE = 12.0D;
    private static final double COUNTER_RANGE = 16.0D;
    private static final double SHITEN_CENTER_HEIGHT = 1.04D;
    /**
     * A heal gives HEAL_PULSES pulses spaced HEAL_PERIOD apart, 5 × 3.0 = 15 health over 60 of
     * field_6012; HEAL_PERIOD also spaces the ward reminders.
     */
    private static final int HEAL_PERIOD = 12;
    private static final int HEAL_PULSES = 5;
    private static final float HEAL_PER_PULSE = 3.0F;
    public static final float COUNTER_DAMAGE = 28.0F;

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Each ...At and ...Until field holds an absolute field_6012 value, not a countdown; heal and
     * counter wait until 120 and 360.
     */
    private int shieldReadyAt;
    private int healReadyAt = 120;
    private int counterReadyAt = 360;
    private int castUntil;
    private int counterUntil;
    private int nextHealAt;
    private int healPulsesLeft;

    public OrihimeInoueEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Orihime Inoue"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.orihime_inoue.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.orihime_inoue.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<GeoEntity>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.orihime_inoue.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.orihime_inoue.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.orihime_inoue.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        field_6201.method_6277(1, new class_1347(this));
        field_6201.method_6277(2, new class_1386(this));
        field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        field_6201.method_6277(4, new class_1394(this, 1.0D));
        field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        field_6201.method_6277(6, new class_1376(this));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (method_37908().field_9236) return;
        // If the owner is not a class_3222 or any canSupport check fails, the armed ward and
        // remaining heal pulses are cancelled rather than paused.
        if (!(method_35057() instanceof class_3222 owner) || !canSupport(owner)) {
            counterUntil = 0;
            healPulsesLeft = 0;
            return;
        }

        // At most one pulse fires per call, and nextHealAt moves on from its previous value rather
        // than from now. Example: a heal started at 1000 pulses at 1012, 1024, 1036, 1048 and
        // 1060.
        if (healPulsesLeft > 0 && field_6012 >= nextHealAt) {
            owner.method_6025(HEAL_PER_PULSE);
            VfxNet.play(owner, "orihime_inoue/special", "pulse");
            healPulsesLeft--;
            nextHealAt += HEAL_PERIOD;
        }

        int wardTicks = counterUntil - field_6012;
        // With the 80-long ward, reminders play when the remaining time is 72, 60, 48, 36, 24 or
        // 12.
        if (wardTicks > 0 && wardTicks % HEAL_PERIOD == 0) {
            VfxNet.play(owner, "orihime_inoue/ultimate", "ready");
        }

        // Pulses and reminders keep running during a cast, but no new heal or counter starts until
        // castUntil passes.
        if (field_6012 < castUntil) return;
        float healthFraction = owner.method_6032() / owner.method_6063();
        // The threat scan runs only when field_6012 is a multiple of 5. The box is narrowed to a
        // sphere of SUPPORT_RANGE, keeping class_1569 mobs that target the owner, may be harmed
        // and are seen by the owner; the nearest one is chosen.
        if (healthFraction <= 0.60F && field_6012 >= counterReadyAt && field_6012 % 5 == 0) {
            class_1308 threat = method_37908().method_8390(
                    class_1308.class,
                    owner.method_5829().method_1014(SUPPORT_RANGE),
                    mob -> mob instanceof class_1569
                            && mob.method_5968() == owner
                            && TeamRules.canHarm(this, mob)
                            && mob.method_5858(owner) <= SUPPORT_RANGE * SUPPORT_RANGE
                            && owner.method_6057(mob))
                    .stream()
                    .min(Comparator.comparingDouble(owner::method_5858))
                    .orElse(null);
            // Arming returns early, so the heal check is skipped on that call even when both
            // thresholds are met.
            if (threat != null) {
                armCounter(owner, threat);
                return;
            }
        }

        if (healthFraction <= 0.75F && field_6012 >= healReadyAt) {
            startHeal(owner);
        }
    }

    private boolean canSupport(class_3222 owner) {
        return method_5805()
                && waifuMode() == WaifuMode.UTILIDAD
                && !this.isCarried()
                && !method_24345()
                && !method_6113()
                && owner.method_5805()
                && !owner.method_7325()
                && owner.method_37908() == method_37908()
                && method_5858(owner) <= SUPPORT_RANGE * SUPPORT_RANGE;
    }

    private void startHeal(class_3222 owner) {
        method_5988().method_35111(owner);
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        castUntil = field_6012 + 22;
        healReadyAt = field_6012 + 280;
        healPulsesLeft = HEAL_PULSES;
        nextHealAt = field_6012 + HEAL_PERIOD;
        VfxNet.play(owner, "orihime_inoue/special", "dome");
    }

    private void armCounter(class_3222 owner, class_1308 threat) {
        method_5988().method_35111(owner);
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // The counter blocks new casts for 28, holds the ward for 80 and cannot be armed again for
        // 720.
        castUntil = field_6012 + 28;
        counterReadyAt = field_6012 + 720;
        counterUntil = field_6012 + 80;
        // forward is the flat unit vector from owner to threat; a threat along +x gives (1, 0, 0),
        // putting the centre 0.95 along x and SHITEN_CENTER_HEIGHT above the owner.
        class_243 forward = threat.method_19538().method_1020(owner.method_19538()).method_18805(1.0D, 0.0D, 1.0D).method_1029();
        class_243 centre = owner.method_19538().method_1019(forward.method_1021(0.95D)).method_1031(0.0D, SHITEN_CENTER_HEIGHT, 0.0D);
        VfxNet.playBetween(owner, "orihime_inoue/ultimate", "ward", centre, centre.method_1019(forward));
    }

    /** Lets a nearby supporting Orihime absorb a hostile hit on her owner; returns true when the hit was blocked. */
    public static boolean blockOwnerHit(class_1309 victim, class_1282 source, float amount) {
        // Any one failing check rejects the hit before the search; once owner.field_6008 exceeds
        // 10, only sources tagged field_42969 get through.
        if (!(victim instanceof class_3222 owner)
                || !(source.method_5529() instanceof class_1309 attacker)
                || !(attacker instanceof class_1569)
                || amount <= 0.0F
                || !owner.method_5805()
                || owner.method_5679(source)
                || owner.method_6061(source)
                || source.method_48789(class_8103.field_42242)
                || (owner.field_6008 > 10 && !source.method_48789(class_8103.field_42969))) {
            return false;
        }
        class_3218 level = owner.method_51469();
        // Orihimes owned by this player that can support are tried in the order the level returns
        // them; the first successful block ends the search.
        for (OrihimeInoueEntity orihime : level.method_8390(
                OrihimeInoueEntity.class,
                owner.method_5829().method_1014(SUPPORT_RANGE),
                waifu -> owner.equals(waifu.method_35057()) && waifu.canSupport(owner))) {
            if (orihime.block(owner, attacker, level)) return true;
        }
        return false;
    }

    private boolean block(class_3222 owner, class_1309 attacker, class_3218 level) {
        // An armed ward always blocks; otherwise the plain shield must be off cooldown.
        boolean counter = field_6012 < counterUntil;
        if (!counter && field_6012 < shieldReadyAt) return false;

        // Every block uses up the ward, and max keeps any longer pending shield cooldown:
        // shieldReadyAt 2000 with a block at 1900 gives max(2000, 2060) = 2060.
        counterUntil = 0;
        shieldReadyAt = Math.max(shieldReadyAt, field_6012 + 160);
        class_243 direction = attacker.method_19538().method_1020(owner.method_19538()).method_18805(1.0D, 0.0D, 1.0D).method_1029();
        // An attacker almost straight above or below leaves the flattened vector near zero length,
        // so the direction falls back to one built from owner.method_36454().
        if (direction.method_1027() < 1.0E-6D) direction = class_243.method_1030(0.0F, owner.method_36454());
        class_243 shield = owner.method_19538().method_1019(direction.method_1021(0.85D));
        class_243 forward = shield.method_1019(direction);
        if (!counter) {
            // The attack animation starts only when no cast is running, so an ongoing cast
            // animation is not replaced; the block succeeds either way.
            if (field_6012 >= castUntil) {
                method_5988().method_35111(owner);
                this.triggerAnim("attack_controller", "attack");
                castUntil = field_6012 + 12;
            }
            VfxNet.playBetween(owner, "orihime_inoue/normal", "block", shield, forward);
            level.method_43129(null, owner, class_3417.field_15150, class_3419.field_15248, 0.7F, 1.35F);
            return true;
        }

        class_243 centre = shield.method_1031(0.0D, SHITEN_CENTER_HEIGHT, 0.0D);
        VfxNet.playBetween(owner, "orihime_inoue/ultimate", "burst", centre, centre.method_1019(direction));
        level.method_43129(null, owner, class_3417.field_26979, class_3419.field_15248, 1.0F, 0.80F);
        // Reflection needs the attacker within COUNTER_RANGE (squared 256), visible to the owner
        // and harmable; otherwise the beam still ends 2.5 ahead of the centre and the hit still
        // counts as blocked.
        boolean canReflect = attacker.method_5858(owner) <= COUNTER_RANGE * COUNTER_RANGE
                && owner.method_6057(attacker)
                && TeamRules.canHarm(this, attacker);
        class_243 beamEnd = canReflect
                ? attacker.method_19538().method_1031(0.0D, attacker.method_17682() * 0.55D, 0.0D)
                : centre.method_1019(direction.method_1021(2.5D));
        VfxNet.playBetween(owner, "orihime_inoue/ultimate", "return", centre, beamEnd);
        if (canReflect) {
            // The damage source is built from this entity, and the amount is COUNTER_DAMAGE passed
            // through WaifuTraining.fixedDamage.
            attacker.method_5643(this.method_48923().method_48812(this), WaifuTraining.fixedDamage(this, COUNTER_DAMAGE));
        }
        return true;
    }
}
