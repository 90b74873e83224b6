/*
 * Drives a tamed combat companion whose three abilities are timed by plain tick counters. Each
 * counter is -1 when idle, is set to 0 when its ability starts, and is advanced once per tick by
 * method_6007 until it reaches its duration. method_6007 first lowers the cooldowns. A running
 * skill or ultimate then uses up the whole tick, and only when none is running is a new ability
 * picked by priority and range. castTarget is shared by the bird and the three casts. The aim
 * point is mirrored into synced data so the effect side can read it through vfxTarget, and the
 * hidden flag marks when her model is covered by ink.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxTargeted;

import java.util.List;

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
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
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
 * <b>Yixuan</b>.
 *
 * <ul>
 *   <li>Auto-attack: <i>Inkblot Bird</i> — a homing ink bird that lands
 *       12 ticks after release for her attack damage.</li>
 *   <li>Skill: <i>Ink Drain</i> — she dissolves into an ink cloud and dashes at
 *       her target, then an ink vortex pulls and grinds every enemy nearby,
 *       finished by an ink burst (14 dmg + poison).</li>
 *   <li>Ultimate: alternates between the <b>Talisman Storm</b> (five 6-damage
 *       bolts on the target, then 12 to everything around it) and the
 *       <b>Ink Phoenix</b> (a 10-damage burst around her, a salvo of 5-damage
 *       bolts on the target with its invulnerability reset, and a final 30 on the
 *       target plus 15 to everything near it).</li>
 * </ul>
 *
 * <p>She is untouchable while a skill or ultimate is channelling.
 */
public class YixuanEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {

    /**
     * GeckoLib animation state for this entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * The aim point is split into three synced floats; setVfxTarget narrows each double coordinate
     * to float, so the synced copy is less precise than the position it came from.
     */
    private static final class_2940<Float> DATA_TARGET_X =
            class_2945.method_12791(YixuanEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Y =
            class_2945.method_12791(YixuanEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_TARGET_Z =
            class_2945.method_12791(YixuanEntity.class, class_2943.field_13320);
    /**
     * Set during ticks 2 to 8 of the skill and from tick 40 to 78 of the phoenix, and forced false
     * when either cast ends and when the entity is loaded.
     */
    private static final class_2940<Boolean> DATA_HIDDEN =
            class_2945.method_12791(YixuanEntity.class, class_2943.field_13323);

    // Durations (ticks)
    private static final int SKILL_TICKS = 50;          // drain + vortex + burst
    /**
     * tickUltimate1 runs for 60 calls, seeing ticks 0 to 59; its last event is the area hit at
     * tick 52.
     */
    private static final int ULT1_TICKS = 60;           // the talisman storm
    /**
     * The phoenix's last scheduled event is unhiding at tick 78, which leaves ten more ticks in
     * which she still holds still and stays immune.
     */
    private static final int ULT2_TICKS = 88;           // the ink phoenix
    /**
     * tickBird sees tick values 0 through 12 and hits on the call that sees 12, which is its
     * thirteenth call after release.
     */
    private static final int BIRD_HIT_TICK = 12;        // the inkblot lands here (~0.6s)

    /**
     * The starting values delay the first skill by 100 ticks and the first ultimate by 360 after
     * the entity is created; the bird is ready at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /**
     * The tick handlers read the counter and then post-increment it, so the tick argument of a
     * handler starts at 0 on its first call.
     */
    private int birdTicks = -1, skillTicks = -1, ult1Ticks = -1, ult2Ticks = -1;
    /**
     * Captured when an ability starts and read each tick through liveCastTarget, so if the target
     * dies its remaining hits are skipped while the timers keep running.
     */
    private class_1309 castTarget = null;
    /**
     * Fixed at skill tick 10; the pull and the burst both measure from this point.
     */
    private class_243 vortex = class_243.field_1353;
    /** Alternate ultimates: talismans → phoenix → talismans → … */
    private boolean strongUltNext = false;

    public YixuanEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§2Yixuan"));
        this.method_5880(true);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_TARGET_X, 0f);
        builder.method_56912(DATA_TARGET_Y, 0f);
        builder.method_56912(DATA_TARGET_Z, 0f);
        // Every synced key declared above gets its default here, after the parent's entries.
        builder.method_56912(DATA_HIDDEN, false);
    }

    @Override
    public class_243 vfxTarget() {
        // On the server this also serves as the last known target position once the target is
        // gone, as the vortex placement and both ultimates' area hits rely on.
        return new class_243(field_6011.method_12789(DATA_TARGET_X), field_6011.method_12789(DATA_TARGET_Y),
                field_6011.method_12789(DATA_TARGET_Z));
    }

    private void setVfxTarget(class_243 v) {
        field_6011.method_12778(DATA_TARGET_X, (float) v.field_1352);
        field_6011.method_12778(DATA_TARGET_Y, (float) v.field_1351);
        field_6011.method_12778(DATA_TARGET_Z, (float) v.field_1350);
    }

    /** True while the ink cloud keeps her real model off-screen. */
    public boolean isInkHidden() {
        return field_6011.method_12789(DATA_HIDDEN);
    }

    private void setInkHidden(boolean hidden) {
        field_6011.method_12778(DATA_HIDDEN, hidden);
    }

    // ── Animations ────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carrying takes precedence over walking, transitions blend over five ticks, and walk
        // speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yixuan.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yixuan.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Its handler always returns STOP, so this controller plays only animations started by
        // triggerAnim; the names must match the strings used in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yixuan.ink_bird"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yixuan.ink_vortex"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yixuan.talisman_storm"))
                .triggerableAnim("ultimate_strong", RawAnimation.begin().thenPlay("animation.yixuan.ink_phoenix")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // The field_23721 value of 11.0 is what tickBird reads back as the inkblot's damage.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 115.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take precedence within each selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This entry picks only mobs that are class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (e) -> e instanceof class_1569));
    }

    // ── Combat loop ───────────────────────────

    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns drop before any early return, so they keep falling while a cast runs.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Cast timers advance only when the level's field_9236 is false. The bird shares the tick
        // with the rest of the method, but a running skill or ultimate returns here, so nothing
        // new starts until it ends.
        if (!this.method_37908().field_9236) {
            if (birdTicks >= 0) { tickBird(); }
            if (skillTicks >= 0) { tickSpecial(); return; }
            if (ult1Ticks >= 0) { tickUltimate1(); return; }
            if (ult2Ticks >= 0) { tickUltimate2(); return; }
        }

        class_1309 target = this.method_5968();
        // No ability starts without a living target, or while method_24345 is true.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Priority is ultimate, then skill, then bird. The squared ranges are 64, meaning 8
        // blocks, for the casts and 100, meaning 10 blocks, for the bird, so a target 9 blocks
        // away (81) can only get the bird. A bird still in flight blocks a new one even when its
        // cooldown is ready.
        if (ultimateCooldown <= 0 && distSq <= 64.0) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 64.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && birdTicks < 0 && distSq <= 100.0) {
            performNormalAttack(target);
        }
    }

    // ── Auto-attack: Inkblot Bird ─────────────

    private void performNormalAttack(class_1309 target) {
        // The cooldown of 24 outlasts the 13-call flight, and setting birdTicks to 0 hands control
        // to tickBird from the next tick on.
        normalAttackCooldown = 24;
        birdTicks = 0;
        castTarget = target;
        setVfxTarget(target.method_19538());
        triggerAnim("attack_controller", "attack");
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14925,
                class_3419.field_15248, 1.0f, 1.4f);
    }

    private void tickBird() {
        int tick = birdTicks++;
        class_1309 target = liveCastTarget();
        // The bird homes until it lands.
        if (target != null && tick < BIRD_HIT_TICK) setVfxTarget(target.method_19538());
        // The bird resolves at tick 12 even if the target died meanwhile; only the damage is
        // skipped, and the counter still resets.
        if (tick == BIRD_HIT_TICK) {
            if (target != null) {
                // The damage equals the field_23721 attribute, 11.0 as built in createAttributes.
                target.method_5643(method_48923().method_48815(this, this),
                        (float) this.method_45325(class_5134.field_23721));
                this.method_37908().method_8396(null, target.method_24515(),
                        class_3417.field_28397, class_3419.field_15248, 1.0f, 1.2f);
            }
            birdTicks = -1;
            // The shared target is cleared only when no cast still needs it.
            if (skillTicks < 0 && ult1Ticks < 0 && ult2Ticks < 0) castTarget = null;
        }
    }

    // ── Skill: Ink Drain ──────────────────────

    private void performSpecialSkill(class_1309 target) {
        // Resetting birdTicks cancels any bird in flight, so a bird and the skill never hit at
        // once.
        specialSkillCooldown = 260;
        skillTicks = 0;
        birdTicks = -1;
        castTarget = target;
        setVfxTarget(target.method_19538());
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15121,
                class_3419.field_15248, 1.0f, 0.8f);
    }

    private void tickSpecial() {
        int tick = skillTicks++;
        class_1309 target = liveCastTarget();

        // Ticks 2 to 8, seven in all, form the hidden dash; ticks 0, 1 and 9 onward take the else
        // branch and keep her visible and planted.
        if (tick >= 2 && tick <= 8) {
            // Dissolved into the cloud — charging at the mark.
            setInkHidden(true);
            // She dashes only while farther than 2.5 blocks (6.25 squared), at 0.9 per tick along
            // the flattened direction, and keeps her vertical speed. For example, a target at
            // offset (3, 0, 4) gives the direction (0.6, 0, 0.8) and a velocity of (0.54, y,
            // 0.72).
            if (target != null && this.method_5858(target) > 6.25) {
                class_243 dash = target.method_19538().method_1020(this.method_19538());
                class_243 flat = new class_243(dash.field_1352, 0, dash.field_1350).method_1029();
                this.method_18800(flat.field_1352 * 0.9, this.method_18798().field_1351, flat.field_1350 * 0.9);
            } else {
                this.method_18800(0, this.method_18798().field_1351, 0);
            }
            this.method_5942().method_6340();
            if (target != null) this.method_5988().method_6226(target, 90.0F, 90.0F);
        } else {
            setInkHidden(false);
            holdStill(target);
        }

        // The aim follows the target until the vortex is placed at tick 10 and stays fixed from
        // then on.
        if (tick < 10 && target != null) setVfxTarget(target.method_19538());

        if (tick == 10) {
            // The vortex opens on the target's last position.
            vortex = target != null ? target.method_19538() : vfxTarget();
            setVfxTarget(vortex);
            this.method_37908().method_8396(null, BlockPosOf(vortex), class_3417.field_14669,
                    class_3419.field_15248, 0.5f, 1.8f);
        }
        // The pull covers ticks 12 to 43, and the box reaches 7 blocks out horizontally and 3
        // vertically from the centre.
        if (tick >= 12 && tick < 44) {
            // The cage holds, pulling inward and grinding.
            for (class_1309 enemy : enemiesIn(new class_238(vortex, vortex).method_1009(7.0, 3.0, 7.0))) {
                class_243 d = vortex.method_1020(enemy.method_19538());
                double len = d.method_1033();
                // Enemies within 0.6 of the centre are not pulled, which also keeps len well away
                // from zero in the division below.
                if (len > 0.6) {
                    // Scaling by 0.22/len gives a pull of length 0.22 toward the centre, so an
                    // enemy 4 blocks east gets (-0.22, 0, 0). Its own velocity is halved first,
                    // and only the horizontal part of the pull is added, with a fixed 0.02 upward.
                    class_243 pull = d.method_1021(0.22 / len);
                    enemy.method_18799(enemy.method_18798().method_1021(0.5)
                            .method_1031(pull.field_1352, 0.02, pull.field_1350));
                    enemy.field_6037 = true;
                }
                // This deals 3 damage at ticks 12, 22, 32 and 42, which is four hits per enemy
                // that stays inside.
                if ((tick - 12) % 10 == 0) {
                    enemy.method_5643(method_48923().method_48815(this, this), 3.0f);
                }
            }
        } else if (tick == 44) {
            // The ink burst.
            for (class_1309 enemy : enemiesIn(new class_238(vortex, vortex).method_1009(3.5, 2.5, 3.5))) {
                // field_6008 is zeroed before the 14-damage hit, the same reset both ultimates
                // apply around their bolts.
                enemy.field_6008 = 0;
                enemy.method_5643(method_48923().method_48815(this, this), 14.0f);
                // The effect lasts 80 ticks at amplifier 0.
                enemy.method_6092(new class_1293(class_1294.field_5911, 80, 0));
            }
            this.method_37908().method_8396(null, BlockPosOf(vortex), class_3417.field_15152.comp_349(),
                    class_3419.field_15248, 0.8f, 1.5f);
        }

        // The check runs after the increment, so the final call is the one that saw tick 49.
        if (skillTicks >= SKILL_TICKS) {
            skillTicks = -1;
            castTarget = null;
            setInkHidden(false);
        }
    }

    // ── Ultimate ──────────────────────────────

    private void performUltimate(class_1309 target) {
        // Any bird in flight is cancelled; the variant and its cooldown are chosen below.
        birdTicks = -1;
        castTarget = target;
        setVfxTarget(target.method_19538());
        notifyUltimateUsed();
        playVoice("attack", true);

        // strongUltNext starts false, so the storm always comes first. The storm then sets a
        // cooldown of 300 and the phoenix one of 900.
        if (strongUltNext) {
            ultimateCooldown = 900; // 45s
            strongUltNext = false;
            ult2Ticks = 0;
            triggerAnim("attack_controller", "ultimate_strong");
            // A translated message goes out only when method_35057 returns a player.
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.yixuan.phoenix"));
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14891,
                    class_3419.field_15248, 1.3f, 0.7f);
        } else {
            ultimateCooldown = 300;
            strongUltNext = true;
            ult1Ticks = 0;
            triggerAnim("attack_controller", "ultimate");
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.yixuan.1"));
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_17481,
                    class_3419.field_15248, 1.4f, 0.8f);
        }
    }

    private void tickUltimate1() {
        int tick = ult1Ticks++;
        class_1309 target = liveCastTarget();
        // holdStill runs on every tick of both ultimates, so she stays in place for the whole
        // cast.
        holdStill(target);
        if (target != null) setVfxTarget(target.method_19538());

        if (tick == 12) {
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703,
                    class_3419.field_15248, 1.0f, 1.6f);
        } else if (tick == 20 || tick == 26 || tick == 32 || tick == 38 || tick == 44) {
            // Five bolts on the target, 6 each.
            if (target != null) {
                // field_6008 is zeroed before each bolt, so all five 6-damage hits, six ticks
                // apart, land for 30 in total.
                target.field_6008 = 0;
                target.method_5643(method_48923().method_48815(this, this), 6.0f);
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_17481,
                    class_3419.field_15248, 1.0f, 1.5f);
        } else if (tick == 52) {
            // The centre is the synced aim point, which followed the target each tick or kept its
            // last spot if it died.
            class_243 center = vfxTarget();
            // The target's field_6008 is reset so the area hit also lands on it.
            if (target != null) target.field_6008 = 0;
            // The box extends 4 horizontally and 2 vertically and contains the target, so the
            // target takes the 12 as well.
            for (class_1309 enemy : enemiesIn(new class_238(center, center).method_1009(4.0, 2.0, 4.0))) {
                enemy.method_5643(method_48923().method_48815(this, this), 12.0f);
            }
            this.method_37908().method_8396(null, BlockPosOf(center), class_3417.field_43154,
                    class_3419.field_15248, 1.4f, 0.8f);
        }
        // The storm ends after the call that saw tick 59.
        if (ult1Ticks >= ULT1_TICKS) {
            ult1Ticks = -1;
            castTarget = null;
        }
    }

    private void tickUltimate2() {
        int tick = ult2Ticks++;
        class_1309 target = liveCastTarget();
        holdStill(target);
        // The aim stops following at tick 76, so the finisher and everything after it stay where
        // the burst struck.
        if (target != null && tick < 76) setVfxTarget(target.method_19538());

        if (tick == 25) {
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14550,
                    class_3419.field_15248, 0.8f, 1.6f);
        } else if (tick == 40) {
            // The phoenix's ink veil — her model is covered by ink.
            setInkHidden(true);
            // This burst is centred on her own bounding box grown by 3, 2 and 3, not on the
            // target.
            for (class_1309 enemy : enemiesIn(this.method_5829().method_1009(3.0, 2.0, 3.0))) {
                enemy.method_5643(method_48923().method_48815(this, this), 10.0f);
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14896.comp_349(),
                    class_3419.field_15248, 0.8f, 1.4f);
        } else if (tick >= 44 && tick <= 72 && (tick - 44) % 4 == 0) {
            // Phoenix bolts land on the target every 4 ticks.
            if (target != null) {
                // Bolts fall at ticks 44, 48 and so on up to 72, which is eight hits of 5 for 40
                // in total. Here the reset comes after each hit.
                target.method_5643(method_48923().method_48815(this, this), 5.0f);
                target.field_6008 = 0; // the whole salvo still connects
            }
            this.method_37908().method_8396(null, BlockPosOf(vfxTarget()), class_3417.field_14706,
                    class_3419.field_15248, 0.8f, 1.8f);
        } else if (tick == 76) {
            class_243 center = vfxTarget();
            // The finishing burst: 30 on the target through a fresh invulnerability
            // reset, 15 to every other enemy around it.
            if (target != null) {
                target.field_6008 = 0;
                target.method_5643(method_48923().method_48815(this, this), 30.0f);
            }
            for (class_1309 enemy : enemiesIn(new class_238(center, center).method_1009(5.0, 3.0, 5.0))) {
                // Skipping the target keeps it from taking the 15 on top of its 30.
                if (enemy == target) continue;
                enemy.method_5643(method_48923().method_48815(this, this), 15.0f);
            }
            this.method_37908().method_8396(null, BlockPosOf(center), class_3417.field_14956,
                    class_3419.field_15248, 1.4f, 1.2f);
        } else if (tick == 78) {
            // Her model shows again from tick 78, ten ticks before the cast ends at 88.
            setInkHidden(false);
        }
        if (ult2Ticks >= ULT2_TICKS) {
            ult2Ticks = -1;
            castTarget = null;
            setInkHidden(false);
        }
    }

    /**
     * This is rechecked on every call, so a target that dies mid-cast becomes null and every later
     * hit on it is skipped.
     */
    private class_1309 liveCastTarget() {
        return castTarget != null && castTarget.method_5805() ? castTarget : null;
    }

    /** Keeps her planted while casting — no walking, facing the target. */
    private void holdStill(class_1309 target) {
        // Horizontal velocity is zeroed but vertical velocity is kept, so she can still fall. The
        // turn limits of 60 are wider than the 30 used outside casts.
        this.method_5942().method_6340();
        class_243 motion = this.method_18798();
        this.method_18800(0, motion.field_1351, 0);
        if (target != null) this.method_5988().method_6226(target, 60.0F, 60.0F);
    }

    /**
     * Turns a position into the block position that the effect calls at the vortex and aim point
     * take.
     */
    private static class_2338 BlockPosOf(class_243 v) {
        return class_2338.method_49638(v);
    }

    private List<class_1309> enemiesIn(class_238 box) {
        this.method_35057();
        // Only entities that canHarm accepts and that are not players are kept, so area hits made
        // through this helper never reach a player.
        return this.method_37908().method_8390(class_1309.class, box,
                e -> canHarm(e) && !(e instanceof class_1657));
    }

    /** Untouchable while a skill or ultimate is channelling, unless the source
     * carries the exempting damage-type tag. */
    @Override
    public boolean method_5679(class_1282 source) {
        // Only the skill and the two ultimates count here; a bird in flight leaves her damageable.
        if ((skillTicks >= 0 || ult1Ticks >= 0 || ult2Ticks >= 0)
                && !source.method_48789(class_8103.field_42242)) {
            return true;
        }
        return super.method_5679(source);
    }

    // ── Persistence ───────────────────────────

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        // Only the ultimate variant is written. Counters, cooldowns and castTarget are not, so a
        // loaded entity starts with no cast running and with the initial cooldowns.
        tag.method_10556("YixuanStrongUlt", strongUltNext);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        strongUltNext = tag.method_10577("YixuanStrongUlt");
        // The hidden flag is cleared to match, since no cast is restored on load.
        setInkHidden(false);
    }
}
