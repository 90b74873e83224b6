package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.entity.transform.TransformSpec;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_243;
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
 * Noelle Silva.
 *
 * Her three skills, each with a plainly different job:
 *
 *  NORMAL — a volley of shots at the target, with three hits spread over the attack cooldown.
 *
 *  SPECIAL — Dragon's Nest: a circle around the owner that strengthens the owner and herself
 *  while they stand in it and weakens the enemies inside it.
 *
 *  ULTIMATE — Valkyrie: a transformation in which she fights with the Dragon Lance and which
 *  ends with a dragon's roar driven along a fixed line.
 */
public class NoelleSilvaEntity extends AbstractWaifuEntity implements GeoEntity {

    // ── Dragon's Nest ─────────────────────────────────────────────────────
    /** The circle of ground she lays claim to. */
    private static final double NEST_RADIUS = 4.0;
    /** Ticks the nest holds the ground. */
    private static final int NEST_DURATION = 60;
    /**
     * Ticks at the start of the nest during which she starts nothing else. With a 60-tick nest
     * this covers nestTicks 60 down to 47.
     */
    private static final int NEST_CAST_TICKS = 14;

    /**
     * Shots fall on cooldown ticks 16, 12 and 8, which all divide by BOLT_TICKS. Each hit lands
     * one interval later, at 12, 8 and 4.
     */
    private static final int BOLT_TICKS = 4;          // ticks between shots
    private static final int FIRST_BOLT_TICK = 16;     // cooldown tick of the first shot
    private static final int LAST_BOLT_TICK = 8;       // cooldown tick of the last shot

    // ── Valkyrie — Dragon Lance ───────────────────────────────────────────
    private static final double ROAR_RANGE = 8.0;
    /**
     * Counted in ticks left of the transform: the roar animation starts at 18, the line locks at
     * 12 and the damage lands at 4, eight ticks after the direction is fixed.
     */
    private static final int ROAR_WINDUP = 18;
    private static final int ROAR_RELEASE = 12;
    private static final int ROAR_IMPACT = 4;

    // ── Attack numbers ────────────────────────────────────────────────────
    public static final float LANCE_DAMAGE = 8.0F;       // per Dragon Lance strike
    public static final float ROAR_DAMAGE = 30.0F;        // dragon's roar at the end of Valkyrie

    /**
     * Used only while Valkyrie is active. tickValkyrie strikes within 3.4 blocks (11.56 squared),
     * just past this reach.
     */
    private static final KitEngine.Spec LANCE_HIT =
            KitEngine.spec().lunge(0.46).reach(3.3).delay(5).dmg(LANCE_DAMAGE).phys();

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Kit state ─────────────────────────────────────────────────────────
    private int normalAttackCooldown = 0;
    /**
     * These starting values hold the special back for 120 ticks and the ultimate for 360 after she
     * is created.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /** The enemy a flight of shots is being spent on, or null. */
    private class_1309 volleyTarget;

    /** Dragon's Nest, while the circle is held. */
    private class_243 nestCenter;
    private int nestTicks;

    /** Where the roar is being driven, from release to impact. */
    private class_243 roarDirection;

    public NoelleSilvaEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§8Noelle Silva"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, (state) -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.noelle_silva.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.noelle_silva.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, (state) -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.noelle_silva.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.noelle_silva.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.noelle_silva.ultimate"))
                .triggerableAnim("lance", RawAnimation.begin().thenPlay("animation.noelle_silva.lance"))
                .triggerableAnim("roar", RawAnimation.begin().thenPlay("animation.noelle_silva.roar")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 5.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Everything below runs on the server side only, so client copies never count their
        // cooldowns down.
        if (method_37908().field_9236) return;
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Clears every skill in progress so that nothing resumes from stale state once she can
        // fight again.
        if (!this.method_5805() || !this.canFight() || this.method_24345()) {
            this.volleyTarget = null;
            this.nestTicks = 0;
            this.nestCenter = null;
            this.roarDirection = null;
            WaifuTransform.stop(this);
            return;
        }

        // The nest counts down before any early return below, so it keeps running through a volley
        // or Valkyrie.
        tickNest();

        class_1309 target = this.method_5968();
        // A target that is not a foe or not in sight counts as none. During Valkyrie the roar then
        // follows her own facing.
        boolean hasTarget = target != null && target.method_5805() && KitEngine.isFoe(this, target) && this.method_5985().method_6369(target);
        if (hasTarget) this.method_5988().method_6226(target, 30.0F, 30.0F);

        // ── Valkyrie resolves and runs its course first. ──
        if (WaifuTransform.isActive(this, "")) {
            tickValkyrie(hasTarget ? target : null);
            return;
        }
        // Dropped outside Valkyrie so that a roar released just before the transform ended cannot
        // strike later.
        this.roarDirection = null;

        // ── A volley in progress has the call until its last shot. ──
        if (this.volleyTarget != null) {
            tickVolley();
            return;
        }

        // ── Hold off while the nest is being cast or a transform is locked. ──
        if (nestTicks > NEST_DURATION - NEST_CAST_TICKS || WaifuTransform.isLocked(this)) {
            return;
        }

        // ── Special: the ground belongs to her. ──
        if (specialSkillCooldown == 0 && tryNest()) {
            return;
        }

        if (!hasTarget) return;
        // ── Ultimate: Valkyrie transformation. ──
        if (ultimateCooldown == 0
                && this.method_5858(target) <= 64.0
                && WaifuTransform.start(this)) {
            ultimateCooldown = 720;
            notifyUltimateUsed();
            playVoice( "attack", true);
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.noelle_silva.1"));
            }
            return;
        }
        // ── Normal: start a volley. ──
        if (normalAttackCooldown == 0 && this.method_5858(target) <= 400.0) {
            this.triggerAnim("attack_controller", "attack");
            this.playVoice("attack");
            this.normalAttackCooldown = 20;
            this.volleyTarget = target;
        }
    }

    /** Fires a volley at the target: three shots and three hits over the attack cooldown. */
    private void tickVolley() {
        class_1309 target = this.volleyTarget;
        // Any of these ends the volley at once, and the shots and hits not yet reached are
        // dropped.
        if (!target.method_5805() || target.method_37908() != method_37908() || !KitEngine.isFoe(this, target)
                || this.method_5858(target) > 400.0 || !this.method_5985().method_6369(target)) {
            this.volleyTarget = null;
            return;
        }
        int t = normalAttackCooldown; // cooldown counts 20 → 0; shots at 16..8, hits at 12..4
        if (t <= FIRST_BOLT_TICK && t >= LAST_BOLT_TICK && t % BOLT_TICKS == 0) {
            class_243 to = target.method_5829().method_1005();
            class_243 dir = to.method_1020(this.method_19538()).method_1029();
            class_243 spawn = this.method_19538().method_1031(0.0, 1.35, 0.0).method_1019(dir.method_1021(0.58)); // muzzle
            VfxNet.playBetween(this, "noelle_silva/normal", "shot", spawn, to);
            this.method_37908().method_43129(null, this, class_3417.field_14810, class_3419.field_15254, 0.34F, 1.65F);
        }
        // Hits skip tick 16 so each one trails its shot by four ticks. Each deals a third of
        // LANCE_DAMAGE before training, 8 / 3 ≈ 2.67, about 8 over the volley.
        if (t < FIRST_BOLT_TICK && t >= 4 && t % BOLT_TICKS == 0) {
            // Cleared before each hit so that hits four ticks apart still register despite the
            // target's hurt cooldown.
            target.field_6008 = 0;
            if (target.method_5643(this.method_48923().method_48815(this, this), WaifuTraining.fixedDamage(this, LANCE_DAMAGE / 3.0f))) {
                // Splash is visual only.
                VfxNet.play(target, "noelle_silva/normal", "splash", target.method_19538());
            }
        }
        // Tick 4 carries the last hit, so the volley ends there. The next volley can start once
        // the cooldown reaches 0.
        if (t <= 4) this.volleyTarget = null;
    }

    // ─────────────────────────────────────────────────────────────────────
    // Dragon's Nest — the enemy ground is hers.
    // ─────────────────────────────────────────────────────────────────────

    private boolean tryNest() {
        class_1309 owner = this.method_35057();
        // The owner must be alive, in the same level and within 12 blocks (144 squared).
        if (owner == null || !owner.method_5805() || owner.method_37908() != this.method_37908() || this.method_5858(owner) > 144.0) {
            return false;
        }
        // The centre is fixed where the owner stands at the cast. The nest does not follow anyone
        // afterwards.
        class_243 center = owner.method_19538();
        if (nestEnemies(center).isEmpty()) return false; // don't lay a nest to claim the dirt around nothing

        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 280;
        // Keeps a volley from starting during the cast.
        this.normalAttackCooldown = Math.max(this.normalAttackCooldown, NEST_CAST_TICKS);
        this.nestCenter = center;
        this.nestTicks = NEST_DURATION;
        VfxNet.play(this, "noelle_silva/special", "nest", center);
        applyNest(center);
        return true;
    }

    /** Counts the nest down and reapplies its effects every 5 ticks. */
    private void tickNest() {
        if (nestTicks <= 0) return;
        nestTicks--;
        // At 0 the centre is cleared with no final refresh.
        if (nestTicks == 0) {
            this.nestCenter = null;
            return;
        }
        // Refresh the short effects under it.
        if (nestTicks % 5 == 0) {
            // Effects last up to 6 ticks and are renewed every 5, so they never lapse. At
            // nestTicks 5 the refresh lasts only 5 ticks, so it ends with the nest.
            applyNest(nestCenter);
        }
    }

    private List<class_1309> nestEnemies(class_243 center) {
        // The box is only a coarse prefilter, and insideNest makes the real decision.
        return this.method_37908().method_8390(class_1309.class, new class_238(center, center).method_1014(NEST_RADIUS),
                entity -> entity.method_5805() && KitEngine.isFoe(this, entity) && insideNest(entity, center));
    }

    /** Feet within the radius, from slightly below the center to a few blocks above it. */
    private static boolean insideNest(class_1309 entity, class_243 center) {
        class_243 rel = entity.method_19538().method_1020(center);
        // The radius test uses the full 3D offset, so the area is round rather than a flat disc.
        // An entity 3 blocks above the centre counts only within about 2.65 blocks sideways (√(16
        // − 9)).
        return rel.field_1351 >= -0.5 && rel.field_1351 <= 4.0 && rel.method_1027() <= NEST_RADIUS * NEST_RADIUS;
    }

    private void applyNest(class_243 center) {
        class_1309 owner = this.method_35057();
        // Capped at one tick more than the refresh interval and at the nest's remaining ticks, so
        // no effect outlasts the nest.
        int t = Math.min(nestTicks, 6);
        // Cooperator: the owner and she are strengthened inside, the enemies weakened.
        if (owner != null && owner.method_37908() == this.method_37908() && insideNest(owner, center)) {
            // The owner gets amplifier 0 and she gets amplifier 1, while enemies get a different
            // effect at amplifier 1.
            owner.method_6092(new class_1293(class_1294.field_5907, t, 0, false, false));
        }
        if (insideNest(this, center)) {
            this.method_6092(new class_1293(class_1294.field_5907, t, 1, false, false));
        }
        for (class_1309 entity : nestEnemies(center)) {
            entity.method_6092(new class_1293(class_1294.field_5909, t, 1, false, true));
        }
    }

    // ─────────────────────────────────────────────────────────────────────
    // Valkyrie — the Dragon Lance and the roar.
    // ─────────────────────────────────────────────────────────────────────

    private void tickValkyrie(class_1309 target) {
        TransformSpec spec = WaifuTransform.spec(this);
        if (spec == null) return;
        // Ticks left before the transform ends.
        int remaining = spec.fin() - WaifuTransform.elapsed(this);

        if (remaining <= ROAR_WINDUP) {
            // Each step happens only on the tick where remaining equals its value exactly.
            if (remaining == ROAR_WINDUP) {
                this.triggerAnim("attack_controller", "roar");
            } else if (remaining == ROAR_RELEASE) {
                releaseRoar(target);
            } else if (remaining == ROAR_IMPACT && roarDirection != null) {
                hitWithRoar();
            }
            // No lance strikes happen in the last 18 ticks.
            return;
        }

        // Close in to lance range, then strike.
        if (target == null || WaifuTransform.isLocked(this)) return;
        if (this.method_5858(target) > 11.56) {
            // Closes in while farther than 3.4 blocks.
            this.method_5942().method_6335(target, 1.15);
        } else if (normalAttackCooldown == 0) {
            // Stops moving before the strike.
            this.method_5942().method_6340();
            this.triggerAnim("attack_controller", "lance");
            this.normalAttackCooldown = 20;
            VfxNet.play(this, "noelle_silva/lance");
            KitEngine.run(this, target, LANCE_HIT); // Dragon Lance
        }
    }

    /** Lock the roar onto the line to the threat. Nothing steers it after release. */
    private void releaseRoar(class_1309 target) {
        // With no target the roar runs along her look direction.
        class_243 forward = target == null ? this.method_5720() : target.method_19538().method_1020(this.method_19538());
        // Flattened so the roar runs level, whatever the height difference.
        forward = new class_243(forward.field_1352, 0.0, forward.field_1350);
        // A target almost straight above or below leaves less than 0.01 blocks of horizontal
        // offset, so the line falls back to her yaw.
        if (forward.method_1027() < 1.0e-4) {
            forward = class_243.method_1030(0.0F, this.method_36454());
        }
        this.roarDirection = forward.method_1029();
        // Facing +Z is yaw 0 here. Setting all three yaw values keeps her body and head on the
        // line.
        float yaw = (float) Math.toDegrees(Math.atan2(-roarDirection.field_1352, roarDirection.field_1350));
        this.method_36456(yaw);
        this.method_5636(yaw);
        this.method_5847(yaw);

        // The surge starts at the lance tip, offset to her right hand, and runs to the end
        // of the roar's range.
        double s = this.method_55693();
        // Offsets scale with her size. At scale 1 the surge starts 2.16 blocks ahead, 0.33 to her
        // right and 1.1 up, then runs 5.84 further so it ends 8 blocks out.
        double headForward = 2.16 * s;
        class_243 right = new class_243(-roarDirection.field_1350, 0.0, roarDirection.field_1352).method_1021(0.33 * s);
        class_243 from = this.method_19538().method_1031(0.0, 1.1 * s, 0.0).method_1019(right).method_1019(roarDirection.method_1021(headForward));
        class_243 to = from.method_1019(roarDirection.method_1021(ROAR_RANGE - headForward));
        VfxNet.playBetween(this, "noelle_silva/roar", "surge", from, to);
        this.method_37908().method_43129(null, this, class_3417.field_14810, class_3419.field_15254, 1.4F, 0.62F);
    }

    private void hitWithRoar() {
        class_243 dir = this.roarDirection;
        // Cleared first so the roar strikes only once.
        this.roarDirection = null;
        // The box is a prefilter reaching 8 blocks sideways and 2 up and down.
        for (class_1309 entity : this.method_37908().method_8390(class_1309.class, this.method_5829().method_1009(ROAR_RANGE, 2.0, ROAR_RANGE),
                entity -> entity.method_5805() && KitEngine.isFoe(this, entity))) {
            class_243 rel = entity.method_19538().method_1020(this.method_19538());
            double dist = rel.method_37267();
            // An entity is kept only if it is within 8 blocks of her feet, not on her exact
            // position, within about 37° of the line (cos 0.8) and in sight. Because the line is
            // level, a height difference also narrows the cone.
            if (dist <= 0.01 || dist > ROAR_RANGE || rel.method_1026(dir) < dist * 0.8 || !this.method_5985().method_6369(entity)) {
                continue;
            }
            entity.field_6008 = 0;
            if (entity.method_5643(this.method_48923().method_48815(this, this), WaifuTraining.fixedDamage(this, ROAR_DAMAGE))) {
                // Knockback applies only when the damage lands, and follows the horizontal offset
                // from her.
                entity.method_6005(1.5, -rel.field_1352, -rel.field_1350);
            }
        }
    }
}
