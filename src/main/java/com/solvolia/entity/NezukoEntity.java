/*
 * Defines a GeckoLib-animated fighter whose method_6007 counts down three cooldowns each tick and,
 * when a target is close enough, picks one attack by priority: ultimate first, then special, then
 * a three-step normal combo. Each attack triggers a clip on attack_controller and hands its timed
 * damage to KitEngine. The special and the ultimate also arm countdown fields, and tickBloodArts
 * resolves these on the server some ticks later, in step with the clip. The ultimate blocks new
 * attacks for its 40-tick cast, and its countdown starts a 200-tick awakened window that adds
 * effects to normal hits and plays a periodic aura.
 */
package com.solvolia.entity;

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
import net.minecraft.class_2390;
import net.minecraft.class_2561;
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

public class NezukoEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Holds GeckoLib's per-instance animation state and is handed out by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Dust particle colours.
    private static final class_2390 PINK = new class_2390(new Vector3f(1.0f, 0.42f, 0.62f), 1.4f);
    private static final class_2390 AMBER = new class_2390(new Vector3f(1.0f, 0.60f, 0.18f), 1.2f);

    // ================================================================
    // ATTACK STATE
    // ================================================================

    private int normalAttackCooldown    = 0;
    /**
     * Because these start above zero, a newly created Nezuko waits 140 ticks for her first special
     * and 480 for her first ultimate. After each use, the attack methods reset them to 200 and
     * 680.
     */
    private int specialSkillCooldown    = 140;
    private int ultimateCooldown        = 480;
    /**
     * Only performNormalPounce changes this, advancing it modulo 3.
     */
    private int comboStep               = 0;           // 0 = step 1, 1 = step 2, 2 = step 3

    // ================================================================
    // ULTIMATE STATE
    // ================================================================

    private int ultimateCastTicks       = 0;
    /**
     * A nonzero value marks the awakened window. The awakening burst sets it to 200, and
     * tickBloodArts lowers it by one per server tick.
     */
    private int awakenedTicks           = 0;

    // TICKED EFFECTS — delayed bursts timed to the animation clips.
    private int bloodBurstTicks         = 0;
    /**
     * Set by performSpecialSkill and cleared when bloodBurstTicks reaches zero, whether or not the
     * burst then fires.
     */
    private class_1309 bloodBurstTarget;
    /**
     * performUltimate arms this to 30, and reaching zero fires the awakening burst.
     */
    private int awakenBurstTicks        = 0;

    public NezukoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Nezuko"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 5 ticks and is re-evaluated continuously. The carried pose wins over
        // walking, which wins over idle, and WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nezuko.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nezuko.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The base state returns PlayState.STOP, so this controller plays nothing until
        // triggerAnim names one of these keys. performNormalPounce chooses among attack, attack2
        // and attack3 by combo step.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",  RawAnimation.begin().thenPlay("animation.nezuko.attack"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.nezuko.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.nezuko.attack3"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nezuko.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nezuko.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Starts from class_1308.method_26828 and overrides six attribute values on that builder.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 98.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 10.0)
                .method_26868(class_5134.field_23722, 1.2)
                .method_26868(class_5134.field_23724, 6.0)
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
        // This goal is typed for class_1308, but its predicate accepts only class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(
                this,
                class_1308.class,
                10,
                true,
                false,
                entity -> entity instanceof class_1569));
    }

    // ================================================================
    // TICK LOOP
    // ================================================================

    @Override
    public void method_6007() {
        super.method_6007();
        // Runs on every tick with no side check, before the cooldowns are decremented.
        com.solvolia.entity.kit.KitEngine.tick(this);

        // Each cooldown drops by one per tick and stays at zero once it gets there.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // The countdowns in tickBloodArts advance only when field_9236 is false.
        if (!this.method_37908().field_9236) {
            tickBloodArts();           // burst eruptions & awakening bursts ride the firing animations
        }

        // During the 40-tick cast, this branch calls method_6340 each tick and returns before
        // target selection, so no other attack can start. Cooldowns and blood-art countdowns still
        // advance because they run above.
        if (ultimateCastTicks > 0) {
            ultimateCastTicks--;
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        // The thresholds 36, 16 and 9 are the squares of 6, 4 and 3, and the ultimate is checked
        // first. At distSq 10 with every cooldown ready, the ultimate fires. At distSq 20 with
        // only the normal ready, nothing fires.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30f, 30f);

            if (ultimateCooldown <= 0 && distSq <= 36.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 16.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 9.0) {
                performNormalPounce(target);
            }
        }
    }

    // ================================================================
    // NORMAL ATTACK — three-step combo, each step a fresh delayed strike.
    // ================================================================

    private void performNormalPounce(class_1309 target) {
        // The step is read before comboStep advances, so successive pounces go 0, 1, 2, 0, and so
        // on. Nothing resets the cycle on a miss or when the target changes.
        int step = comboStep;
        comboStep = (comboStep + 1) % 3;

        String[] animNames = {"attack", "attack2", "attack3"};
        // Indexed by step. The third strike lands latest (6 ticks), hits hardest (13), and below
        // it swaps the 3.2 cone for a 2.8 area with double knockback (0.6 instead of 0.3).
        int[]    hitDelays = { 4, 5, 6 };
        float[]  baseDmg   = { 10f, 10f, 13f };

        triggerAnim("attack_controller", animNames[step]);
        playVoice("attack");
        // Every step sets the same 16-tick gap before the next pounce.
        normalAttackCooldown = 16;

        com.solvolia.entity.kit.KitEngine.Spec spec = com.solvolia.entity.kit.KitEngine.spec()
                .dmg(baseDmg[step]).delay(hitDelays[step]).phys().knock(step == 2 ? 0.6 : 0.3);
        if (step == 2) spec.area(2.8); else spec.cone(3.2);
        com.solvolia.entity.kit.KitEngine.run(this, target, spec);
        // While awakened, hits also play the claw effect and set the target on fire.
        if (awakenedTicks > 0) {
            // These run immediately rather than after the strike delay, and they affect only the
            // pounced target.
            com.solvolia.vfx.VfxNet.play(this, "nezuko/patada", "garras");
            target.method_5639(2.0f);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14999,
                class_3419.field_15248, 1.0f, 1.1f);
    }

    public float clientScale = 0.68f;

    // ================================================================
    // SPECIAL SKILL — delayed blood burst around the target
    // ================================================================

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The cooldown of 200 far exceeds the 19-tick burst delay, so a second special cannot
        // overwrite a pending bloodBurstTarget.
        specialSkillCooldown = 200;

        // Damage and the fire burst both land 19 ticks in, at the spike stab.
        com.solvolia.entity.kit.KitEngine.run(this, target, com.solvolia.entity.kit.KitEngine.spec()
                .areaT(3.0).dmg(13f).delay(19));
        // The fire half is kept here instead of in the KitEngine spec. Keep this 19 equal to the
        // spec's delay(19), or the two halves will land on different ticks.
        this.bloodBurstTarget = target;
        this.bloodBurstTicks = 19;

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 0.8f, 1.4f);
    }

    // ================================================================
    // ULTIMATE SKILL — area strike followed by awakening
    // ================================================================

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // 680 is longer than the 40-tick cast plus the awakening, which ends 230 ticks after the
        // cast starts, so awakened windows never overlap.
        ultimateCooldown  = 680;
        ultimateCastTicks = 40;

        // Area strike and the awakening burst both land 30 ticks into the animation.
        awakenBurstTicks = 30;
        method_5942().method_6340();
        class_1309 owner = method_35057();
        // The translated line is sent only when the method_35057 result is a class_1657. Otherwise
        // no message is sent.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.nezuko.1"));
        }

        // Re-reads method_5968 instead of taking a target argument. The strike covers a 6.0 area
        // with 26 damage and 0.8 knockback after 30 ticks.
        com.solvolia.entity.kit.KitEngine.run(this, method_5968(), com.solvolia.entity.kit.KitEngine.spec()
                .area(6.0).dmg(26f).delay(30).knock(0.8));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15013,
                class_3419.field_15248, 1.0f, 0.6f);
    }

    // ================================================================
    // BLOOD ARTS — ticked detonations riding the firing animation.
    // ================================================================

    /** Delayed payloads of the blood arts: spike detonation and the awakening burst. Server-side. */
    private void tickBloodArts() {
        // The pre-decrement test fires once, on the call that takes the count from 1 to 0. Because
        // method_6007 calls this before performSpecialSkill, the burst fires 19 ticks after the
        // special starts.
        if (bloodBurstTicks > 0 && --bloodBurstTicks == 0) {
            // The reference is cleared before the checks, so a target that fails method_5805 by
            // then simply loses the burst.
            class_1309 t = bloodBurstTarget; bloodBurstTarget = null;
            if (t != null && t.method_5805()) {
                // Victims come from the target's box grown by 3.0, so the target itself is
                // included whenever enemiesIn accepts it.
                for (class_1309 e : enemiesIn(t.method_5829().method_1014(3.0), this.method_35057())) {
                    e.method_5639(4.0f);
                }
                com.solvolia.vfx.VfxNet.play(t, "nezuko/burst", "burst");
                this.method_37908().method_8396(null, t.method_24515(), class_3417.field_15013,
                        class_3419.field_15248, 1.0f, 1.3f);
            }
        }

        // The 30-tick countdown expires inside the 40-tick cast, so the awakening lands while
        // movement is still held.
        if (awakenBurstTicks > 0 && --awakenBurstTicks == 0) {
            int bursts = 0;
            // Every enemy in the box grown by 6.0 receives method_5639(6.0f). The post-increment
            // cap plays the burst effect on only the first six, so nine enemies yield six effects.
            for (class_1309 e : enemiesIn(this.method_5829().method_1014(6.0), this.method_35057())) {
                e.method_5639(6.0f);
                if (bursts++ < 6) com.solvolia.vfx.VfxNet.play(e, "nezuko/burst", "burst");
            }

            // All three effects last 200 ticks, the same length as the awakenedTicks window set
            // below.
            this.method_6092(new class_1293(class_1294.field_5910, 200, 1));
            this.method_6092(new class_1293(class_1294.field_5904, 200, 1));
            this.method_6092(new class_1293(class_1294.field_5924, 200, 0));
            awakenedTicks = 200;

            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14970,
                    class_3419.field_15248, 1.2f, 0.8f);
        }

        // ── Awakening: aura effect once per second ──
        if (awakenedTicks > 0) {
            // The value is tested before the decrement, and the tick that set it to 200 reaches
            // this check. The aura therefore plays at 200, 180, and so on down to 20, ten times in
            // all.
            if (awakenedTicks % 20 == 0) {
                com.solvolia.vfx.VfxNet.play(this, "nezuko/ultimate", "aura");
            }
            awakenedTicks--;
        }
    }

    /**
     * Returns the class_1309 instances in the box that canHarm accepts, minus every class_1657
     * instance.
     */
    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        return this.method_37908().method_8390(class_1309.class, area,
                e -> canHarm(e) && !(e instanceof class_1657));
    }
}
