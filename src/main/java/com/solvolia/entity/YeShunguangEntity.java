/*
 * Drives a GeckoLib-animated melee companion whose tick picks one of a plain strike, a 48-tick
 * dash-leap-slam cast and a 284-tick three-phase ultimate, by squared distance to its target and
 * by three cooldowns. Both casts are tick counters (skillTicks, ultTicks, with -1 meaning idle)
 * that method_6007 advances once per server tick, and each timed effect fires on one exact tick
 * value. A point kept in three synced tracker floats carries the landing or centre position
 * between steps and is exposed through vfxTarget. While a cast is in a locked phase, damage is
 * refused except for sources with one tag, and any running cast cancels fall damage.
 */
package com.solvolia.entity;

import com.solvolia.skin.WaifuSkinState;
import com.solvolia.vfx.VfxTargeted;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.class_1268;
import net.minecraft.class_1282;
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
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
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

/**
 * Ye Shunguang — melee swordswoman companion. Her special skill is a sword-rain dash, leap and slam;
 * her ultimate runs in three phases: a locked summon, an empowered fighting window and a locked
 * finisher of sweeping cuts.
 */
public class YeShunguangEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Three synced float slots registered to this class hold the current effect point; vfxTarget
     * reads them and only setVfxTarget writes them.
     */
    private static final class_2940<Float> DATA_TARGET_X = class_2945.method_12791(YeShunguangEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Y = class_2945.method_12791(YeShunguangEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Z = class_2945.method_12791(YeShunguangEntity.class, class_2943.field_13320);

    // Sword-rain length in ticks: dash -> leap -> slam -> detonation.
    private static final int SKILL_TICKS = 48;
    // Ultimate phases in ticks: summon -> empowered window -> finisher.
    private static final int ULT_SUMMON     = 40;
    private static final int ULT_EMPOWERED  = 200;
    private static final int ULT_FINISHER   = 44;
    /**
     * 40 + 200 + 44 = 284 ticks; tickUltimate resets ultTicks to -1 once it reaches this sum, so
     * the values 0 to 283 are played.
     */
    private static final int ULT_TOTAL      = ULT_SUMMON + ULT_EMPOWERED + ULT_FINISHER;

    // Special skill state.
    private int skillTicks = -1;
    /**
     * Set when the cast starts, ignored once it is dead, and cleared when the cast ends.
     */
    private class_1309 skillTarget = null;
    /**
     * Horizontal unit vector fixed at cast start; the dash and the fallback landing point both
     * follow it.
     */
    private class_243 skillDir = class_243.field_1353;
    /**
     * Entity ids already struck by the current dash; cleared at each cast start so an enemy takes
     * the 10 dash damage at most once per cast.
     */
    private final Set<Integer> skillHit = new HashSet<>();
    // Ultimate state.
    private int ultTicks = -1;
    /**
     * Flipped before each empowered attack picks its animation, so from the initial false the
     * first plays attack_ult, the next attack_down, and so on.
     */
    private boolean altSlash = false;

    private int normalAttackCooldown = 0;   // basic melee
    /**
     * The initial 120 ticks delay the first sword rain by 6 s after spawn; the 260 ticks set on
     * use give the 13 s at 20 ticks per second.
     */
    private int specialSkillCooldown = 120; // sword rain, ~13 s after use
    /**
     * Starts at 360 ticks (18 s); each use sets 1184 ticks counted from cast start, so about 900
     * ticks remain after the 284-tick ultimate ends.
     */
    private int ultimateCooldown = 360;     // ultimate, ~59 s after use
    /**
     * The flag-clearing call happens only on the tick this counter reaches exactly zero; staying
     * at zero does nothing.
     */
    private int invulnerableTicks = 0;      // ticks until invulnerability is lifted

    public YeShunguangEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The name is prefixed with a section-sign color code.
        this.method_5665(class_2561.method_43470("\u00a76Ye Shunguang"));
        this.method_5880(true);
    }

    /** Her transformed form is the {@code ULTIMATE} skin state. */
    public boolean isTransformed() {
        return skinState() == WaifuSkinState.ULTIMATE;
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Each tracked slot needs a default here before it can be read; until the first
        // setVfxTarget the point is (0, 0, 0).
        builder.method_56912(DATA_TARGET_X, 0.0F).method_56912(DATA_TARGET_Y, 0.0F).method_56912(DATA_TARGET_Z, 0.0F);
    }

    @Override
    public class_243 vfxTarget() {
        // Returns the last point stored through the tracker, at float precision.
        return new class_243(this.field_6011.method_12789(DATA_TARGET_X), this.field_6011.method_12789(DATA_TARGET_Y), this.field_6011.method_12789(DATA_TARGET_Z));
    }

    private void setVfxTarget(class_243 point) {
        // Narrowing to float rounds the stored point at large coordinates.
        this.field_6011.method_12778(DATA_TARGET_X, (float) point.field_1352);
        this.field_6011.method_12778(DATA_TARGET_Y, (float) point.field_1351);
        this.field_6011.method_12778(DATA_TARGET_Z, (float) point.field_1350);
    }

    public void registerControllers(final AnimatableManager.ControllerRegistrar controllers) {
        // Carried outranks moving, which outranks idle; 5 is the transition length in ticks and
        // the speed handler scales the playback rate.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ye_shunguang.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ye_shunguang.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Its state handler always returns STOP, so this controller plays only animations fired by
        // triggerAnim; the trigger names here must match the strings used in the attack methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ye_shunguang.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ye_shunguang.sword_rain"))
                .triggerableAnim("attack_ult", RawAnimation.begin().thenPlay("animation.ye_shunguang.attack_ult"))
                .triggerableAnim("attack_down", RawAnimation.begin().thenPlay("animation.ye_shunguang.attack_down"))
                .triggerableAnim("ult_summon", RawAnimation.begin().thenPlay("animation.ye_shunguang.ult_summon"))
                .triggerableAnim("ult_finisher", RawAnimation.begin().thenPlay("animation.ye_shunguang.ult_finisher")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Layers five base attribute values onto the defaults of class_1308.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 115.0D)
                .method_26868(class_5134.field_23719, 0.33D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 12.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take precedence when goals compete for the same controls.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1308 instances that also implement class_1569 pass this target predicate.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns count down on every tick, casts included, so the 260-tick sword-rain cooldown
        // leaves 212 ticks once its 48-tick cast ends.
        if (this.normalAttackCooldown > 0) --this.normalAttackCooldown;
        if (this.specialSkillCooldown > 0) --this.specialSkillCooldown;
        if (this.ultimateCooldown > 0) --this.ultimateCooldown;
        if (this.invulnerableTicks > 0) {
            --this.invulnerableTicks;
            if (this.invulnerableTicks == 0) this.method_5684(false);
        }
        // The item check and both casts run only on the server side; the target logic below runs
        // on either side.
        if (!this.method_37908().field_9236) {
            // Clear this item from the main hand whenever she holds it.
            if (this.method_6047().method_31574(class_1802.field_8802)) this.method_6122(class_1268.field_5808, class_1799.field_8037);

            // The sword-rain cast takes over the whole tick while it runs.
            if (skillTicks >= 0) { tickSwordRain(); return; }
            // While a sword rain runs, the return above keeps tickUltimate from running, so a
            // sword rain cast in the empowered window pauses ultTicks and pushes the finisher back
            // by 48 ticks.
            if (ultTicks >= 0) {
                // tickUltimate has already incremented ultTicks, so the check below sees the next
                // value: at t = 39 it reads 40 and fighting resumes that tick, at t = 239 it reads
                // 240 and returns, and after the last tick it reads -1 and also returns.
                tickUltimate();
                // Summon and finisher are locked casts; only the empowered window keeps fighting.
                if (ultTicks < ULT_SUMMON || ultTicks >= ULT_SUMMON + ULT_EMPOWERED) return;
            }
        }
        class_1309 target = this.method_5968();
        // Reaching here with ultTicks >= 0 on the server means the empowered window; sword rain
        // still wins within 10 blocks (100 squared), otherwise the empowered slash within about
        // 4.47 blocks (20 squared), and the return skips the plain choices below.
        if (target != null && target.method_5805() && !this.method_24345() && ultTicks >= 0) {
            double distanceSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            if (specialSkillCooldown <= 0 && distanceSq <= 100.0D) performSpecialSkill(target);
            else if (normalAttackCooldown <= 0 && distanceSq <= 20.0D) performEmpoweredAttack(target);
            return;
        }
        if (target != null && target.method_5805() && !this.method_24345()) {
            // Outside the ultimate the order is ultimate within 12 blocks (144), sword rain within
            // 10 (100), then the plain strike within 4 (16), each only with its cooldown at zero.
            double model = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            if (ultimateCooldown <= 0 && model <= 144.0D) performUltimate(target);
            else if (specialSkillCooldown <= 0 && model <= 100.0D) performSpecialSkill(target);
            else if (normalAttackCooldown <= 0 && model <= 16.0D) performNormalAttack(target);
        }
    }

    /** Basic sword strike that also applies two short debuffs. */
    private void performNormalAttack(class_1309 target) {
        this.normalAttackCooldown = 25; // ~1.25 s
        this.triggerAnim("attack_controller", "attack");
        // method_6121 delivers her own melee hit; the two effects follow for 40 and 60 ticks at
        // amplifier 0.
        this.method_6121(target);
        target.method_6092(new class_1293(class_1294.field_5911, 40, 0));
        target.method_6092(new class_1293(class_1294.field_5909, 60, 0));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.5F);
    }

    private void performSpecialSkill(class_1309 target) {
        // The cooldown starts now and keeps counting down through the cast.
        this.specialSkillCooldown = 260;
        // From here every server tick goes to tickSwordRain until skillTicks reaches SKILL_TICKS.
        this.skillTicks = 0;
        this.skillTarget = target;
        this.skillHit.clear();
        // Offset on the horizontal plane only, so the dash never tilts up or down.
        class_243 flat = new class_243(target.method_23317() - this.method_23317(), 0.0D, target.method_23321() - this.method_23321());
        // Fall back to the facing direction when the target stands right on top of her.
        this.skillDir = flat.method_1027() < 0.0001D ? this.method_5720().method_18805(1.0D, 0.0D, 1.0D).method_1029() : flat.method_1029();
        // The first effect point is where the target stood at cast time; tickSwordRain moves it at
        // the leap and the slam.
        setVfxTarget(target.method_19538());
        notifySpecialUsed();
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14806.comp_349(), class_3419.field_15248, 1.0F, 1.3F);
    }

    private void tickSwordRain() {
        // t is the value before the increment, so the timed steps see 0 through 47; a dead or
        // missing target becomes null and each step uses its fallback.
        int t = skillTicks++;
        class_1309 target = skillTarget != null && skillTarget.method_5805() ? skillTarget : null;
        // Navigation is stopped every tick so pathing does not steer her while the scripted
        // velocities apply.
        this.method_5942().method_6340();
        if (target != null) this.method_5988().method_6226(target, 60.0F, 60.0F);
        class_243 motion = this.method_18798();
        // Ticks 0 to 4 only hold her in place; ticks 5 to 15 set 1.15 blocks per tick sideways
        // while keeping vertical motion, up to about 12.65 blocks over 11 ticks.
        if (t >= 5 && t <= 15) {
            // Dash along the locked direction, hitting each enemy only once.
            this.method_18800(skillDir.field_1352 * 1.15D, motion.field_1351, skillDir.field_1350 * 1.15D);
            // method_1014(1.4) grows her box by 1.4 on every side; Set.add returns false for an id
            // already present, so repeats take no damage.
            for (class_1309 e : enemiesIn(this.method_5829().method_1014(1.4D))) {
                if (skillHit.add(e.method_5628())) e.method_5643(this.method_48923().method_48812(this), 10.0F);
            }
            if (t == 5) this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.2F, 1.4F);
        } else if (t == 16) {
            // Brakes to 20% of the current horizontal speed before the leap.
            this.method_18800(motion.field_1352 * 0.2D, motion.field_1351, motion.field_1350 * 0.2D);
        } else if (t == 19) {
            // Leap toward the landing point.
            class_243 land = target != null ? target.method_19538() : this.method_19538().method_1019(skillDir.method_1021(2.0D));
            setVfxTarget(land);
            // Horizontal speed is 11% of the offset, with 0.85 upward; for a landing point 10
            // blocks away she starts at 1.1 blocks per tick.
            this.method_18800((land.field_1352 - this.method_23317()) * 0.11D, 0.85D, (land.field_1350 - this.method_23321()) * 0.11D);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14550, class_3419.field_15248, 0.8F, 1.6F);
        } else if (t == 27) {
            // Slam down onto the landing point.
            class_243 land = target != null ? target.method_19538() : vfxTarget();
            // With no live target the slam reuses the point stored at the leap, and storing it
            // again keeps it for the tick-38 detonation.
            setVfxTarget(land);
            // 30% of the remaining offset with a steep -1.6 drop; with 4 blocks left she moves 1.2
            // blocks per tick sideways.
            this.method_18800((land.field_1352 - this.method_23317()) * 0.3D, -1.6D, (land.field_1350 - this.method_23321()) * 0.3D);
        } else if (t == 32) {
            // Halts sideways motion and strikes everyone within 3.5 sideways and 1.5 vertically of
            // her box for 14, lifting each by 0.35; unlike the dash, enemies already hit can be
            // hit again.
            this.method_18800(0.0D, motion.field_1351, 0.0D);
            for (class_1309 e : enemiesIn(this.method_5829().method_1009(3.5D, 1.5D, 3.5D))) {
                e.method_5643(this.method_48923().method_48812(this), 14.0F);
                e.method_18799(e.method_18798().method_1031(0.0D, 0.35D, 0.0D));
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.7F, 1.5F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.6F, 1.8F);
        } else if (t == 38) {
            // Detonation around the last landing point.
            class_243 c = vfxTarget();
            // The box is built from the stored point alone, so the detonation lands where the slam
            // aimed even if she ended elsewhere, reaching 5 blocks sideways and 2.5 up and down.
            for (class_1309 e : enemiesIn(new class_238(c, c).method_1009(5.0D, 2.5D, 5.0D))) {
                e.method_5643(this.method_48923().method_48815(this, this), 12.0F);
                // Amplifier 1 is one level above the same effect from the plain strike.
                e.method_6092(new class_1293(class_1294.field_5909, 60, 1));
            }
            this.method_37908().method_8396(null, BlockPosOf(c), class_3417.field_14896.comp_349(), class_3419.field_15248, 0.9F, 1.6F);
            this.method_37908().method_8396(null, BlockPosOf(c), class_3417.field_26942, class_3419.field_15248, 1.4F, 0.8F);
        }
        // Reached after the t = 47 step; -1 marks the cast idle again and drops the target
        // reference.
        if (skillTicks >= SKILL_TICKS) {
            skillTicks = -1;
            skillTarget = null;
        }
    }

    private static class_2338 BlockPosOf(class_243 v) {
        return class_2338.method_49638(v);
    }

    private List<class_1309> enemiesIn(class_238 box) {
        this.method_35057();
        // Players are excluded here, so no area attack in this class damages a player; canHarm
        // decides everyone else.
        return this.method_37908().method_8390(class_1309.class, box, e -> canHarm(e) && !(e instanceof class_1657));
    }

    private void performUltimate(class_1309 target) {
        // The cooldown starts now and counts down through the 284-tick cast.
        this.ultimateCooldown = 1184;
        this.ultTicks = 0;
        // 294 is passed at the start and 0 when tickUltimate finishes.
        notifyUltimateUsed(294);
        // The effect point starts at her own position for the summon phase.
        setVfxTarget(this.method_19538());
        this.triggerAnim("attack_controller", "ult_summon");
        playVoice("attack", true);
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.ye_shunguang.transform"));
        }
        // Any living owner, player or not, gets both effects for 300 ticks at amplifier 1; only a
        // player owner also gets the message.
        if (owner != null) {
            owner.method_6092(new class_1293(class_1294.field_5904, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5910, 300, 1));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14891, class_3419.field_15248, 1.5F, 1.4F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26980, class_3419.field_15248, 2.0F, 0.6F);
    }

    private void tickUltimate() {
        // t runs 0 to 283; locked covers 0 to 39 and 240 to 283.
        int t = ultTicks++;
        boolean locked = t < ULT_SUMMON || t >= ULT_SUMMON + ULT_EMPOWERED;
        if (locked) {
            // Stand still and keep facing the target during the locked phases.
            this.method_5942().method_6340();
            class_243 motion = this.method_18798();
            // Horizontal speed is zeroed but vertical kept, so she still falls.
            this.method_18800(0.0D, motion.field_1351, 0.0D);
            class_1309 target = this.method_5968();
            if (target != null) this.method_5988().method_6226(target, 60.0F, 60.0F);
        }
        // Halfway through the summon, one burst hits everyone within 6 blocks sideways and 2
        // vertically of her box for 10, with knockback of strength 0.9 along the line between each
        // and her.
        if (t == 20) {
            for (class_1309 e : enemiesIn(this.method_5829().method_1009(6.0D, 2.0D, 6.0D))) {
                e.method_5643(this.method_48923().method_48815(this, this), 10.0F);
                e.method_6005(0.9D, this.method_23317() - e.method_23317(), this.method_23321() - e.method_23321());
            }
            // The 200-tick self effect starts at t = 20, so it ends at t = 220, 20 ticks before
            // the empowered window closes.
            this.method_6092(new class_1293(class_1294.field_5924, 200, 1));
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15248, 0.9F, 1.7F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.5F, 1.8F);
        }
        // Every fourth empowered tick on a server level; the angle advances 0.35 rad per tick, 1.4
        // rad between bursts, on a ring of radius 0.9 at height 1.1.
        if (!locked && t % 4 == 0 && this.method_37908() instanceof class_3218 sl) {
            // Three particles circling her, 120 degrees apart.
            double a = t * 0.35D;
            for (int i = 0; i < 3; i++) {
                double ang = a + i * 2.0943951023931953D;
                sl.method_14199(class_2398.field_11207, this.method_23317() + Math.cos(ang) * 0.9D, this.method_23318() + 1.1D,
                        this.method_23321() + Math.sin(ang) * 0.9D, 1, 0.0D, 0.05D, 0.0D, 0.0D);
            }
        }
        // f counts finisher ticks, 0 to 43 while t runs 240 to 283, and is negative before.
        int f = t - (ULT_SUMMON + ULT_EMPOWERED);
        if (f == 0) {
            class_1309 target = this.method_5968();
            // Without a target the point is 3 blocks along her look vector.
            setVfxTarget(target != null ? target.method_19538() : this.method_19538().method_1019(this.method_5720().method_1021(3.0D)));
            this.triggerAnim("attack_controller", "ult_finisher");
            playVoice("attack", true);
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.ye_shunguang.finisher"));
            }
        } else if (f == 8 || f == 18) {
            finisherCut(16.0F, 7.0D, false);
        } else if (f == 30) {
            finisherCut(34.0F, 9.0D, true);
        }
        // After t = 283 ultTicks equals 284, so the cast ends and the ultimate is reported with 0.
        if (ultTicks >= ULT_TOTAL) {
            ultTicks = -1;
            notifyUltimateUsed(0);
        }
    }

    /** Cuts everything in range that is close by or roughly in front of her. */
    private void finisherCut(float damage, double range, boolean last) {
        // Facing flattened to the horizontal plane and made unit length for the cone test.
        class_243 look = this.method_5720().method_18805(1.0D, 0.0D, 1.0D).method_1029();
        // The box reaches range sideways and 3 vertically; its corners lie beyond range and are
        // dropped by the distance check.
        for (class_1309 e : enemiesIn(this.method_5829().method_1009(range, 3.0D, range))) {
            class_243 to = new class_243(e.method_23317() - this.method_23317(), 0.0D, e.method_23321() - this.method_23321());
            double d = to.method_1033();
            // Hit when within range and either within 1.5 blocks or inside the cone where the dot
            // is at least 0.5, 60 degrees either side; at offset (3, 3) facing along x, d is about
            // 4.24 and the dot about 0.71, so it is cut. Short-circuiting means a zero offset is
            // never normalized.
            if (d <= range && (d <= 1.5D || to.method_1029().method_1026(look) >= 0.5D)) {
                e.method_5643(this.method_48923().method_48812(this), damage);
                if (last) {
                    // Only the last cut knocks back, with strength 1.4, and applies the effect for
                    // 80 ticks at amplifier 2.
                    e.method_6005(1.4D, this.method_23317() - e.method_23317(), this.method_23321() - e.method_23321());
                    e.method_6092(new class_1293(class_1294.field_5909, 80, 2));
                }
            }
        }
        // The last cut plays the swing lower, at pitch 0.6, and adds two more sounds.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.5F, last ? 0.6F : 1.0F);
        if (last) {
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14956, class_3419.field_15248, 1.4F, 1.2F);
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.8F, 1.4F);
        }
    }

    /** Alternating slash during the empowered window; also clips enemies in front of her. */
    private void performEmpoweredAttack(class_1309 target) {
        // 12 ticks, under half the plain strike's 25, while the window lasts.
        this.normalAttackCooldown = 12;
        this.altSlash = !this.altSlash;
        this.triggerAnim("attack_controller", altSlash ? "attack_ult" : "attack_down");
        // The target takes a flat 18 directly rather than through method_6121.
        target.method_5643(this.method_48923().method_48812(this), 18.0F);
        class_243 look = this.method_5720().method_18805(1.0D, 0.0D, 1.0D).method_1029();
        // Bystanders within 3 blocks sideways and 1 vertically take 8 when the dot with her facing
        // exceeds 0.3, about 72.5 degrees either side; the main target is skipped so it is not hit
        // twice.
        for (class_1309 e : enemiesIn(this.method_5829().method_1009(3.0D, 1.0D, 3.0D))) {
            if (e == target) continue;
            class_243 to = new class_243(e.method_23317() - this.method_23317(), 0.0D, e.method_23321() - this.method_23321()).method_1029();
            if (to.method_1026(look) > 0.3D) e.method_5643(this.method_48923().method_48812(this), 8.0F);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.5F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15213, class_3419.field_15248, 0.6F, 1.6F);
    }

    private boolean isCastLocked() {
        // && binds tighter than ||, so this means a running sword rain, or the ultimate in its
        // summon or finisher phase; the empowered window is not locked.
        return skillTicks >= 0 || ultTicks >= 0 && (ultTicks < ULT_SUMMON || ultTicks >= ULT_SUMMON + ULT_EMPOWERED);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // During a locked cast every damage source is refused unless it carries the
        // class_8103.field_42242 tag.
        if (isCastLocked() && !source.method_48789(class_8103.field_42242)) return true;
        return super.method_5679(source);
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // Fall damage is skipped through the whole of either cast, empowered window included,
        // which covers the 0.85 leap and the -1.6 slam.
        if (skillTicks < 0 && ultTicks < 0) return super.method_5747(fallDistance, multiplier, source);
        return false;
    }
}
