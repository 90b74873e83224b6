package com.solvolia.entity;

import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.vfx.VfxCasting;
import com.solvolia.vfx.VfxTargeted;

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
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Melee hits, the eye and the ultimate are timelines stepped in tickSkills on the server. The
 * Musou flag and the bolt cues are synced so the client can show them.
 */
public class RaidenShogunEntity extends AbstractWaifuEntity implements GeoEntity, VfxCasting, VfxTargeted {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ─── Skill cooldowns (ticks remaining) ───────────────────────────────────
    private int normalAttackCooldown = 0;       // ~1.1s between normal attacks
    private int specialSkillCooldown = 200;    // 10 s until the first special
    private int ultimateCooldown = 660;   // 33 s until the first ultimate

    // ─── Scheduled attack hit: the hit lands a few ticks after the animation
    // starts. Sword strikes a beat sooner than the unarmed attack.
    private static final int ATTACK_HIT_TICK = 4;
    /**
     * The sword hit lands one tick sooner than the unarmed one (3 vs 4 ticks).
     */
    private static final int SWORD_HIT_TICK  = 3;
    /**
     * -1 means no swing is pending. From 0 it counts ticks since the swing started.
     */
    private int attackTicks = -1;
    private boolean swordAttack = false;
    /**
     * Captured at swing time, so the hit lands on the mob that was swung at even if her target
     * changes meanwhile.
     */
    private class_1309 attackTarget;

    // ─── Eye: an opening burst, then a bolt every BOLT_INTERVAL ticks while it lasts
    private static final int SPECIAL_BURST = 12;   // tick the opening burst lands
    /**
     * 200 ticks = 10 s. The eye is decremented before the modulo test, so bolts fall at 180, 150,
     * … 0 ticks left. That is 7 bolts, the first 20 ticks after the burst.
     */
    private static final int EYE_DURATION  = 200;
    private static final int BOLT_INTERVAL = 30;
    private static final double BOLT_RANGE = 12.0;
    /**
     * Counts up from 0 when the special starts. The burst lands at 12 and the cast frees her at
     * 28.
     */
    private int specialTicks = -1; // -1 idle
    private int eyeTicks = 0;      // 0 = no eye active

    // ─── Ultimate ────────────────────────────────────────────────────────────
    // The sword is drawn at ULT_DRAW; the sector cut lands at ULT_CUT.
    private static final int ULT_DRAW = 7;
    /**
     * The timeline is draw at 7, cut at 25, and free again at 52.
     */
    private static final int ULT_CUT  = 25;
    /** Base damage of the ult cut. */
    public static final float ULTIMATE_DAMAGE = 44.0f;
    private static final int ULT_LENGTH = 52;
    private int ultTicks = -1; // -1 idle
    /** Ticks left in the Musou window; normal attacks use the sword while it runs. */
    private int musouTicks = 0;

    // ─── The cut: the sector spreads outward from the cast point along the facing
    // frozen at the moment of the cut.
    private static final int CUT_RANGE = 14;        // blocks
    /**
     * This is a half-angle, so the sector spans 200°. Since cos 100° ≈ -0.17, targets slightly
     * behind her flanks are still inside.
     */
    private static final double CUT_HALF_ANGLE = 100.0; // degrees
    /**
     * The cut starts at radius 1 and grows 1→4→7→10→13→15. It clears range 14 in five ticks.
     */
    private static final int CUT_SPEED = 3;         // blocks laid per tick
    /** Length of the Musou window in ticks. */
    private static final int MUSOU_DURATION = 300;
    private class_2338 cutCenter;
    private class_243 cutForward = class_243.field_1353;
    /**
     * -1 means no cut is traveling.
     */
    private int cutRadius = -1;

    public RaidenShogunEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a75Raiden Shogun"));
        this.method_5880(true);
    }

    // ─── Synced state ────────────────────────────────────────────────────────

    // True while the Musou window is active.
    private static final class_2940<Boolean> DATA_MUSOU =
            class_2945.method_12791(RaidenShogunEntity.class, class_2943.field_13323);

    // Bolt cues for the client: a sequence bump plus the point the bolt struck.
    private static final class_2940<Integer> DATA_BOLT_SEQ =
            class_2945.method_12791(RaidenShogunEntity.class, class_2943.field_13327);
    /**
     * The bolt point is synced as floats, so it loses double precision.
     */
    private static final class_2940<Vector3f> DATA_BOLT_TARGET =
            class_2945.method_12791(RaidenShogunEntity.class, class_2943.field_42237);

    /**
     * Counter kept on the server only. Each bolt writes a new value, so the client sees a change
     * even when two bolts hit the same point.
     */
    private int boltSeq = 0;

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_MUSOU, false);
        builder.method_56912(DATA_BOLT_SEQ, 0);
        builder.method_56912(DATA_BOLT_TARGET, new Vector3f());
    }

    public boolean isMusou() { return this.field_6011.method_12789(DATA_MUSOU); }

    @Override public String vfxEffectId() { return "raiden_shogun/bolt"; }
    @Override public int vfxCastSeq() { return this.field_6011.method_12789(DATA_BOLT_SEQ); }
    @Override public class_243 vfxTarget() {
        Vector3f p = this.field_6011.method_12789(DATA_BOLT_TARGET);
        return new class_243(p.x(), p.y(), p.z());
    }

    // ─── GeckoLib ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried())
                return state.setAndContinue(CARRIED_ANIM);

            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.raiden_shogun.walk"));
            }

            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.raiden_shogun.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.raiden_shogun.attack"))
                .triggerableAnim("attack_sword", RawAnimation.begin().thenPlay("animation.raiden_shogun.attack_sword"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.raiden_shogun.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.raiden_shogun.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // ─── Attributes ───────────────────────────────────────────────────────────

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716,        112.0)
                .method_26868(class_5134.field_23719,    0.30)
                .method_26868(class_5134.field_23721,     10.0)
                .method_26868(class_5134.field_23724,      9.0)
                .method_26868(class_5134.field_23717,         32.0);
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    // ─── Skill Management ─────────────────────────────────────────────────────

    @Override
    public void method_6007() {
        super.method_6007();

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown  > 0) specialSkillCooldown--;
        if (ultimateCooldown  > 0) ultimateCooldown--;

        // Skill timing runs on the server only
        if (!this.method_37908().field_9236) tickSkills();

        // tickSkills has already run above, so a pending hit or cast still completes after the
        // target dies or is lost.
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30f, 30f);

        // One move at a time — a cast already running owns the body and the blade.
        if (attackTicks >= 0 || specialTicks >= 0 || ultTicks >= 0) return;

        // Priority: Ultimate > Special > Normal, cooldown-gated
        if (ultimateCooldown <= 0 && distSq <= 64.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    // ─── Normal Attack ───────────────────────────────────────────────────────
    // The hit is scheduled for a few ticks after the animation starts.
    // During the Musou window she attacks with the sword on a shorter cooldown.
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        // The sword is chosen at swing time. A swing started just before Musou ends still uses the
        // sword timing and the extra hit.
        swordAttack = musouTicks > 0;
        normalAttackCooldown = swordAttack ? 14 : 22; // ~0.7s with the sword
        this.triggerAnim("attack_controller", swordAttack ? "attack_sword" : "attack");
        attackTarget = target;
        attackTicks = 0;
    }

    // ─── Combat tick ──────────────────────────────────────────────────────────
    // Advances the scheduled hit, the eye, the ult and the traveling cut.
    private void tickSkills() {
        // Pre-increment. The swing leaves this at 0 after this tick's tickSkills call, so the hit
        // lands 4 ticks later (3 with the sword).
        if (attackTicks >= 0 && ++attackTicks >= (swordAttack ? SWORD_HIT_TICK : ATTACK_HIT_TICK)) {
            class_1309 t = attackTarget;
            // 25 = 5 blocks squared, checked again at hit time. It is looser than the 4-block
            // trigger range, so a small step back does not void the hit.
            if (t != null && t.method_5805() && this.method_5858(t) <= 25.0) {
                this.method_6121(t);
                // with the sword, an extra magic hit lands on top
                if (swordAttack) {
                    // Cleared so the extra magic hit is not absorbed by the damage cooldown left
                    // by the melee hit a moment earlier.
                    t.field_6008 = 0;
                    t.method_5643(WaifuTraining.magic(this), WaifuTraining.fixedDamage(this, 6.0f));
                }
            }
            // The swing sound plays whether or not the hit landed. It is pitched higher for the
            // sword.
            this.method_37908().method_8396(null, this.method_24515(),
                    class_3417.field_14706, class_3419.field_15248, 1.0f, swordAttack ? 1.5f : 1.2f);
            attackTicks = -1;
            attackTarget = null;
        }

        if (specialTicks >= 0) {
            specialTicks++;
            // The burst lands first, then the eye opens. The eye countdown also starts on this
            // same tick.
            if (specialTicks == SPECIAL_BURST) {
                burstSpecial();
                eyeTicks = EYE_DURATION;
            }
            // The special occupies her for 28 ticks
            if (specialTicks >= 28) specialTicks = -1;
        }

        if (eyeTicks > 0) {
            eyeTicks--;
            // See BOLT_INTERVAL. The last bolt falls on the tick the eye closes.
            if (eyeTicks % BOLT_INTERVAL == 0) strikeBolt();
        }

        if (ultTicks >= 0) {
            ultTicks++;
            // She stands still for the whole ult
            this.method_5942().method_6340();
            // While ultTicks ≥ 0 the busy check in method_6007 blocks every other move, for 52
            // ticks.
            if (ultTicks == ULT_DRAW) {
                // The Musou timer does not count down until the ult ends (ultTicks < 0). The
                // window therefore lasts the rest of the ult (45 ticks) plus 300.
                musouTicks = MUSOU_DURATION; // the Musou window starts at the draw
                this.field_6011.method_12778(DATA_MUSOU, true);
                this.method_37908().method_8396(null, this.method_24515(),
                        class_3417.field_14606.comp_349(), class_3419.field_15248, 1.0f, 1.4f);
            } else if (ultTicks == ULT_CUT) {
                cutUltimate();
            } else if (ultTicks >= ULT_LENGTH) {
                // Back to idle. Both the traveling cut and Musou keep running after this.
                ultTicks = -1;
            }
        }

        // The cut traveling outward — 3 blocks per tick until it runs out of range
        if (cutRadius >= 0) {
            int from = cutRadius;
            cutRadius = Math.min(CUT_RANGE + 1, cutRadius + CUT_SPEED);
            carveBlocks(from, cutRadius);
            if (cutRadius > CUT_RANGE) cutRadius = -1;
        }

        // Musou window ends once the ult is over and the timer runs out
        if (musouTicks > 0 && ultTicks < 0 && --musouTicks == 0) {
            // Cleared only here, on the tick the timer reaches 0.
            this.field_6011.method_12778(DATA_MUSOU, false);
            this.method_37908().method_8396(null, this.method_24515(),
                    class_3417.field_15191.comp_349(), class_3419.field_15248, 1.0f, 1.2f);
        }
    }

    // ─── Special Skill ───────────────────────────────────────────────────────
    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        this.notifySpecialUsed();
        specialSkillCooldown = 260; // ~13s
        this.triggerAnim("attack_controller", "special");
        // Starts the special timeline. Damage does not come until the burst at SPECIAL_BURST.
        specialTicks = 0;
    }

    /** One bolt from the eye: hits her target if it is in range, otherwise the
     *  nearest monster within range. */
    private void strikeBolt() {
        class_1309 owner = this.method_35057();
        class_1309 victim = this.method_5968();
        // If her target is gone, dead or beyond 12 blocks, the bolt falls back to the nearest
        // living class_1569 within range, never herself or her owner.
        if (victim == null || !victim.method_5805() || this.method_5858(victim) > BOLT_RANGE * BOLT_RANGE) {
            victim = null;
            // Starts at the squared range, so only candidates strictly inside 12 blocks win. This
            // also drops the corners of the search cube.
            double best = BOLT_RANGE * BOLT_RANGE;
            for (class_1309 e : this.method_37908().method_8390(class_1309.class,
                    this.method_5829().method_1014(BOLT_RANGE),
                    candidate -> candidate != this && candidate != owner
                            && candidate instanceof class_1569 && candidate.method_5805())) {
                double d = this.method_5858(e);
                if (d < best) { best = d; victim = e; }
            }
        }
        // With no victim there is no bolt, and the sequence is not bumped, so the client shows
        // nothing.
        if (victim == null) return;

        // Cleared so bolts are not swallowed by the damage cooldown from an earlier hit.
        victim.field_6008 = 0;
        victim.method_5643(WaifuTraining.magic(this), WaifuTraining.fixedDamage(this, 8.0f));
        // 40 ticks = 2 s at level II.
        victim.method_6092(new class_1293(class_1294.field_5909, 40, 1));
        this.field_6011.method_12778(DATA_BOLT_TARGET,
                new Vector3f((float) victim.method_23317(), (float) victim.method_23318(),
                        (float) victim.method_23321()));
        // The target point is written before the bump, so the new sequence always refers to this
        // bolt's point.
        this.field_6011.method_12778(DATA_BOLT_SEQ, ++boltSeq);

        this.method_37908().method_8396(null, victim.method_24515(),
                class_3417.field_14956, class_3419.field_15248, 0.8f, 1.4f);
    }

    /** The opening burst around her when the eye opens; also buffs the owner. */
    private void burstSpecial() {
        class_1309 owner = this.method_35057();
        // A 4.5-block cube around her, filtered by canHarm.
        class_238 area = this.method_5829().method_1014(4.5);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area,
                this::canHarm);

        for (class_1309 e : enemies) {
            e.method_5643(WaifuTraining.magic(this), WaifuTraining.fixedDamage(this, 15.0f));
            // 140 ticks = 7 s at level III. The next effect runs 160 ticks = 8 s at level I.
            e.method_6092(new class_1293(class_1294.field_5909, 140, 2));
            e.method_6092(new class_1293(class_1294.field_5912, 160, 0));
        }

        // Unlike the Qingyi ultimate, any living owner gets this buff, not only a player.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14956, class_3419.field_15248, 1.0f, 1.0f);
    }

    // ─── Ultimate ────────────────────────────────────────────────────────────
    // Starts the ult timeline: the draw at ULT_DRAW, the cut at ULT_CUT.
    private void performUltimate() {
        playVoice("attack", true);
        this.notifyUltimateUsed();
        // 860 ticks ≈ 43 s, counted from the start of the cast.
        ultimateCooldown = 860; // ~43s

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.raiden_shogun.1"));
        }

        this.triggerAnim("attack_controller", "ultimate");
        // Damage waits for ULT_CUT (tick 25), so a target can leave range during the wind-up.
        ultTicks = 0;

        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14891, class_3419.field_15248, 1.0f, 1.6f);
    }

    /** The instant the cut lands: damage everything in the sector, then arm
     *  the traveling wave that carves blocks. */
    private void cutUltimate() {
        class_1309 owner = this.method_35057();
        class_243 look = this.method_5720();
        // Flattened to the horizontal plane, so looking up or down does not tilt the sector.
        class_243 forward = new class_243(look.field_1352, 0.0, look.field_1350);
        // When looking straight up or down the flat vector is near zero. It then falls back to +Z
        // rather than normalizing a zero vector.
        forward = forward.method_1027() < 1e-6 ? new class_243(0.0, 0.0, 1.0) : forward.method_1029();
        // Both the hit test and carveBlocks compare against this cosine.
        double cosHalf = Math.cos(Math.toRadians(CUT_HALF_ANGLE));

        // Anything within 3 blocks is hit regardless of facing
        class_238 area = this.method_5829().method_1009(CUT_RANGE, 3.0, CUT_RANGE);
        // The box is 14 blocks out horizontally but only 3 vertically. The checks below use
        // horizontal distance only.
        for (class_1309 e : this.method_37908().method_8390(class_1309.class, area, this::canHarm)) {
            class_243 to = new class_243(e.method_23317() - this.method_23317(), 0.0,
                    e.method_23321() - this.method_23321());
            double dist = to.method_1033();
            // dist ≤ 3 short-circuits, so the division below never sees dist = 0.
            if (dist <= CUT_RANGE && (dist <= 3.0
                    || to.method_1021(1.0 / dist).method_1026(forward) >= cosHalf)) {
                e.field_6008 = 0;
                e.method_5643(WaifuTraining.magic(this), WaifuTraining.fixedDamage(this, ULTIMATE_DAMAGE));
                // 200 ticks at level III. The next effect runs 120 ticks at level III.
                e.method_6092(new class_1293(class_1294.field_5911, 200, 2));
                e.method_6092(new class_1293(class_1294.field_5909, 120, 2));
            }
        }

        if (owner != null && owner.method_5805()) {
            // 240 ticks = 12 s at level II, for any living owner.
            owner.method_6092(new class_1293(class_1294.field_5907, 240, 1));
        }

        // Carving runs at the layer just above her feet
        cutCenter = class_2338.method_49637(this.method_23317(), this.method_23318() + 1.2, this.method_23321());
        // The direction is frozen here, so the traveling cut keeps its heading even if she turns.
        cutForward = forward;
        // Starts at 1, not 0. Blocks closer than 1.5 are skipped anyway.
        cutRadius = 1;

        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14865, class_3419.field_15248, 1.2f, 0.9f);
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.5f, 0.5f);
    }

    /** Carves the outward edge of the sector: the ring between {@code from} and {@code to}. */
    private void carveBlocks(int from, int to) {
        // Nothing is carved on the client, before the first cut, or when CombatTerrain.canModify
        // refuses the level.
        if (!(this.method_37908() instanceof class_3218 level) || cutCenter == null
                || !CombatTerrain.canModify(level)) return;
        double cosHalf = Math.cos(Math.toRadians(CUT_HALF_ANGLE));
        int n = 0;
        for (int dx = -to; dx <= to; dx++) {
            for (int dz = -to; dz <= to; dz++) {
                double dist = Math.sqrt(dx * dx + dz * dz);
                // The ring is half-open [from, to), so successive ticks never carve the same block
                // twice.
                if (dist < from || dist >= to) continue;
                // Blocks right beside her are left alone, so she is not dropped into a hole.
                if (dist < 1.5) continue;
                // The same sector test as the damage, against the frozen heading.
                if ((dx * cutForward.field_1352 + dz * cutForward.field_1350) / dist < cosHalf) continue;

                class_2338 pos = cutCenter.method_10069(dx, 0, dz);
                // Unloaded positions are skipped rather than loaded.
                if (!level.method_8477(pos)) continue;
                class_2680 state = level.method_8320(pos);
                if (state.method_26215() || state.method_31709()) continue;
                // Blocks holding any fluid are kept, so liquids are never released.
                if (!state.method_26227().method_15769()) continue;
                if (ExplosionMagic.protectedBlock(state.method_26204())) continue;
                // Negative hardness marks an unbreakable block.
                if (state.method_26214(level, pos) < 0.0f) continue;

                // The counter runs across the whole ring, so only one block in four spawns a break
                // effect.
                if ((n++ & 3) == 0) {
                    level.method_20290(2001, pos, class_2248.method_9507(state)); // break effect on every fourth block
                }
                // Flag 3 updates neighbors and sends the change to clients.
                level.method_8652(pos, class_2246.field_10124.method_9564(), 3);
            }
        }
    }
}
