/*
 * Acheron companion entity, whose AI update drives three move cooldowns and a special-cast lock,
 * then picks one move per update. KitEngine.tick runs first on every update. While the special's
 * cast timer is running, or while WaifuTransform reports the entity locked, targeting and attacks
 * are skipped. Otherwise the target's distance and line of sight choose the ultimate, the special,
 * or a three-step melee combo, in that priority. Each move triggers a named clip on
 * "attack_controller" and queues its hits through KitEngine specs. Special uses build slashedDream
 * stacks, and the next ultimate spends them as extra area damage.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

import java.util.List;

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
import net.minecraft.class_2561;
import net.minecraft.class_3414;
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

public class AcheronEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ---------- Cooldowns ----------
    private int normalAttackCooldown = 0;
    /**
     * The nonzero starting values hold back the special for 100 updates and the ultimate for 360
     * after the entity is created.
     */
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /** Slashed Dream stacks: gained by each special use, consumed to scale the next ult.*/
    private int slashedDream = 0;

    // normal-attack combo
    private static final String[] COMBO_CLIPS =
        {"attack", "attack2", "attack3"};
    /**
     * Indexed in parallel with COMBO_CLIPS, so both arrays must keep the same length: clip
     * "attack3" deals 13 and the first two deal 11.
     */
    private static final float[] COMBO_DMG = {11f, 11f, 13f};
    private static final int COMBO_DELAY = 6;
    private int comboStep = 0;

    /**
     * Counts down once per AI update. While it is above zero, method_6007 returns before the move
     * choice.
     */
    private int castTicks = 0;

    public AcheronEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("\u00A70Acheron")); // black
        method_5880(true);
    }

    // ============ GeckoLib ============
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The clip is picked by priority: CARRIED_ANIM while carried, otherwise the walk loop when
        // moving, otherwise the idle loop.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving())
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.acheron.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.acheron.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Its handler always returns STOP, so this controller plays only clips started by
        // triggerAnim. The trigger names must match the strings passed in the move methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.acheron.attack"))
            .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.acheron.attack2"))
            .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.acheron.attack3"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.acheron.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.acheron.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 96.0)
            .method_26868(class_5134.field_23719, 0.32)
            .method_26868(class_5134.field_23721, 11.0) // base damage; moves set their own via KitEngine
            .method_26868(class_5134.field_23724, 6.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // The class_1400 entry at priority 4 is limited by its predicate to class_1569 instances.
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
            e -> e instanceof class_1569));
    }

    // ============ AI ============
    @Override
    public void method_6007() {
        // KitEngine.tick and the countdowns run before the early returns below, so queued hits
        // land and cooldowns keep falling during casts and transforms.
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Inside the special's cast: hold position, skip targeting and attacks.
        if (castTicks > 0) {
            // The decrement comes before the check, so after a special sets 66, the sound at 19
            // plays on the 47th update, the same number as the second hit's delay value.
            castTicks--;
            method_5942().method_6340();
            if (castTicks == 19) sfx(class_3417.field_14896.comp_349(), 0.8f, 1.6f);
            return;
        }

        // While transformed: play each beat's sound once and skip targeting and attacks.
        if (WaifuTransform.isLocked(this)) {
            // The elapsed values 44, 64 and 84 share one sound, and 104 and 124 each have their
            // own.
            switch (WaifuTransform.elapsed(this)) {
                case 44, 64, 84 -> sfx(class_3417.field_14706, 1.2f, 0.6f);
                case 104 -> sfx(class_3417.field_14896.comp_349(), 0.8f, 1.4f);
                case 124 -> sfx(class_3417.field_15152.comp_349(), 1.2f, 0.8f);
                default -> {}
            }
            return;
        }

        class_1309 target = method_5968();
        // With no live target, or when method_24345 is true, nothing is aimed or attacked this
        // update.
        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = method_5858(target);
        method_5988().method_6226(target, 30f, 30f);
        boolean sees = method_6057(target);

        // The ultimate is checked first and needs no line of sight, so when it is ready within 64
        // it wins over a ready special. The special needs 49 and sight, and the combo needs 16 and
        // sight.
        if (ultimateCooldown <= 0 && distSq <= 64) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 49 && sees) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16 && sees) {
            performNormalAttack(target);
        }
    }

    // ============ Normal Attack (3-hit combo, melee) ============
    private void performNormalAttack(class_1309 target) {
        // The current step is captured before advancing, so the steps run 0, 1, 2, 0, and so on
        // across successive attacks.
        int step = comboStep;
        comboStep = (comboStep + 1) % COMBO_CLIPS.length;
        aimVfx(target);
        triggerAnim("attack_controller", COMBO_CLIPS[step]);
        playVoice("attack");

        // Set again on every combo step, so consecutive swings are 20 updates apart regardless of
        // the step.
        normalAttackCooldown = 20;
        KitEngine.run(this, target, KitEngine.spec()
            .cone(4).dmg(COMBO_DMG[step]).delay(COMBO_DELAY).phys());
        method_37908().method_8396(null, method_24515(),
            class_3417.field_14706, class_3419.field_15248, 1.0f, 0.7f);
    }

    // ============ Special Skill ============
    private void performSpecialSkill(class_1309 target) {
        // Dash next to the target when the spot is free, then face it.
        method_5942().method_6340();
        double dx = method_23317() - target.method_23317();
        double dz = method_23321() - target.method_23321();
        // d is the horizontal distance to the target, floored at 0.01 so the divisions below never
        // divide by zero when the two positions coincide.
        double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        // The landing point lies 2.4 units from the target on the side facing Acheron. With
        // Acheron at x=10 and the target at x=0 on the same z, bx = 0 + 10/10 × 2.4 = 2.4.
        double bx = target.method_23317() + dx / d * 2.4;
        double bz = target.method_23321() + dz / d * 2.4;
        // The d > 2.6 guard skips the dash when she is already about as close as the landing
        // point.
        if (d > 2.6
            && method_37908().method_8587(this,
            method_5829().method_989(bx - method_23317(), target.method_23318() - method_23318(), bz - method_23321()))) {
            method_5859(bx, target.method_23318(), bz);
        }
        // atan2 of the z and x offsets in degrees, minus 90. A target due +x gives atan2(0,
        // positive) = 0, so the yaw is -90.
        float yaw = (float) Math.toDegrees(Math.atan2(target.method_23321() - method_23321(),
            target.method_23317() - method_23317())) - 90.0f;
        method_36456(yaw);
        method_5636(yaw);
        method_5847(yaw);

        aimVfx(target);
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The combo cooldown of 72 outlasts the cast lock of 66, so normal attacks resume about 6
        // updates after the cast ends.
        specialSkillCooldown = 230;
        normalAttackCooldown = 72;
        castTicks = 66;

        // First hit: four small area ticks; slows the targets and gives her resistance.
        KitEngine.run(this, target, KitEngine.spec()
            .areaT(3).dmg(2.5f).delay(24).hits(4, 4)
            .pre(KitEngine.SLOW, 4, 48).self(KitEngine.RES, 2, 66));
        // Second hit: wider area with knockback and weakness.
        KitEngine.run(this, target, KitEngine.spec()
            .areaT(4).dmg(11f).delay(47).knock(0.4)
            .fx(KitEngine.WEAK, 2, 140));
        // The stack count is capped at 3, so the ultimate's bonus hit peaks at 5 × 3 = 15 damage.
        slashedDream = Math.min(3, slashedDream + 1);
        method_37908().method_8396(null, target.method_24515(),
            class_3417.field_14896.comp_349(), class_3419.field_15248, 0.7f, 1.3f);
    }

    // ============ Ultimate ============
    private void performUltimate() {
        class_1309 t = method_5968();
        if (t != null) aimVfx(t);
        // The cooldown is set before the start attempt, so a failed start still costs the full 800
        // updates. It returns early and keeps the slashedDream stacks.
        ultimateCooldown = 800;
        // The ultimate runs as a transformation; nothing else happens if it can't start.
        if (!WaifuTransform.start(this)) return;
        // This outlasts the transform beats at elapsed 44 to 124 that method_6007 plays.
        normalAttackCooldown = 155;
        method_5942().method_6340();
        playVoice("attack", true);
        notifyUltimateUsed();
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.acheron.1"));

        // Consume accumulated Slashed Dream stacks to scale the payoff.
        if (slashedDream > 0) KitEngine.run(this, t,
            KitEngine.spec().areaT(4.9).dmg(5f * slashedDream).delay(125).fx(KitEngine.SLOW, 3, 100));
        // Stacks reset on every started ultimate, even when none were queued, so each special only
        // feeds the next ultimate.
        slashedDream = 0;
        method_37908().method_8396(null, method_24515(), class_3417.field_38830,
            class_3419.field_15248, 1.0f, 1.2f);
    }

    // ============ helpers ============
    private void sfx(class_3414 sound, float volume, float pitch) {
        // Plays the given sound at this entity's position with class_3419.field_15248, the same
        // category the moves use.
        method_37908().method_8396(null, method_24515(), sound, class_3419.field_15248, volume, pitch);
    }

    /**
     * Membership is decided only by canHarm.
     */
    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        return method_37908().method_8390(class_1309.class, area, this::canHarm);
    }

    /**
     * Any AbstractWaifuEntity passes the filter, not only those sharing this owner, as long as it
     * passes method_5805.
     */
    private List<class_1309> alliesIn(class_238 area, class_1309 owner) {
        return method_37908().method_8390(class_1309.class, area,
            e -> e.method_5805() && (e == owner || e instanceof AbstractWaifuEntity));
    }
}
