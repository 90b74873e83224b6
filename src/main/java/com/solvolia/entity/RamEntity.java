/*
 * Defines Ram, a companion fighter whose per-tick method drives all of its attacks: it counts down
 * three cooldowns, then picks at most one action per tick against its current target, preferring
 * the ultimate, then the horn transformation, then a three-step melee combo. The ultimate is split
 * in two: performUltimate only starts a 42-tick cast, and tickUltimateCast, run while
 * ultimateCastTicks is positive, holds Ram in place and lands the area hit partway through. Damage
 * is handed to KitEngine specs, and WaifuTransform state both boosts the combo and blocks actions
 * while locked.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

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

public class RamEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state for this instance, handed back to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns count calls to the per-tick method; with these starting values a new Ram can use
     * the combo at once but waits 120 ticks for the transformation and 360 for the ultimate.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /** Paso del combo: 0 y 1 golpes en cono, 2 golpe pesado en área. */
    private int comboStep = 0;

    /** Ticks restantes de la carga del último. */
    private int ultimateCastTicks = 0;

    /**
     * Length of the ultimate cast; tickUltimateCast derives the elapsed tick t from it, so t runs
     * from 0 to 41.
     */
    private static final int ULT_CAST = 42;
    /**
     * Elapsed cast tick on which the ultimate damage and sound fire; it must stay below ULT_CAST
     * or the countdown ends before t reaches it.
     */
    private static final int ULT_HIT = 33;

    public RamEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The literal name starts with §, Minecraft's formatting code prefix, which colors the
        // shown name.
        this.method_5665(class_2561.method_43470("§dRam"));
        this.method_5880(true);
    }

    /**
     * The movement controller re-picks the carried, walk or idle loop with 5 ticks of blending and
     * scales playback with WaifuGeoWalk::cadence; attack_controller's handler returns STOP, so it
     * only plays animations fired through triggerAnim, and those names must match the ones
     * registered here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // movement
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Being carried takes precedence over walking or idling.
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ram.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ram.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // attacks
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ram.attack"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.ram.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.ram.attack3"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ram.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ram.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Sets five base attribute values on top of the class_1308 default builder; RebeccaEntity uses
     * the same numbers.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Lower numbers are higher priority within each selector; the last goal on field_6185 only
     * accepts class_1308 entities that are also class_1569.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    /**
     * Parent logic and KitEngine.tick run before the countdowns, and the countdowns run before any
     * early return, so cooldowns keep falling during the cast and with no target.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Mientras carga el último solo avanza el casteo.
        if (ultimateCastTicks > 0) { tickUltimateCast(); return; }

        // The cast return above skips the target, lock and transformation checks, so a started
        // cast runs to its end even if the target dies.
        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345() || WaifuTransform.isLocked(this)) return;
        // distSq is a squared distance, so the thresholds 100, 36 and 9 below mean 10, 6 and 3
        // blocks.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0f, 30.0f);

        // Only one action runs per tick, in fixed priority: at distSq 4 with every cooldown ready
        // the ultimate wins and the other two wait for later ticks; the transformation is also
        // skipped while any transformation is active.
        if (ultimateCooldown <= 0 && distSq <= 100.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0 && WaifuTransform.active(this) == null) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 9.0) {
            performNormalAttack(target);
        }
    }

    /** Durante la carga del último: no se mueve y avisa del impacto antes de que caiga. */
    private void tickUltimateCast() {
        // t counts elapsed cast ticks: performUltimate sets ultimateCastTicks to 42, so the first
        // call gives t = 0 and the one with 1 left gives t = 41; the mark at t = 25 and the hit at
        // t = 33 fall 25 and 33 ticks after the first cast tick.
        int t = ULT_CAST - ultimateCastTicks;
        ultimateCastTicks--;
        // Navigation is stopped on every cast tick so Ram stays in place for the whole cast.
        this.method_5942().method_6340();
        class_1309 tg = this.method_5968();
        if (tg != null && tg.method_5805()) {
            this.method_5988().method_6226(tg, 30f, 30f);
            // Marca el objetivo antes del impacto.
            if (t == 25) this.aimVfx(tg);
        }
        // The hit runs whatever state tg is in, since only the aiming and mark above are guarded
        // by the null and alive check.
        if (t == ULT_HIT) KitEngine.run(this, tg, KIT_U);
        if (t == ULT_HIT) this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15081, class_3419.field_15248, 1.1f, 1.2f);
    }

    /** Último: zona de radio 3, 7 de daño por golpe, varios golpes, empuje y lentitud. */
    private static final KitEngine.Spec KIT_U =
            KitEngine.ultimate(RamEntity.class)
                    .areaT(3.0).dmg(7.0F).hits(4, 3).knock(0.5).fx(KitEngine.SLOW, 2, 60);

    /** Ataque Cuerpo a Cuerpo — combo de 3 golpes. */
    private void performNormalAttack(class_1309 target) {
        this.playVoice("attack");
        float mult = WaifuTransform.damageMultiplier(this);
        boolean horn = WaifuTransform.inForm(this, "cuerno");
        // The step is read before advancing, so steps cycle 0, 1, 2, 0; comboStep is never reset
        // in this class, so the cycle carries across targets.
        int step = comboStep;
        comboStep = (step + 1) % 3;
        if (step < 2) {
            // Primer y segundo golpe: cono corto
            this.triggerAnim("attack_controller", step == 0 ? "attack" : "attack2");
            // The horn form shortens the light-hit cooldown from 14 to 12 ticks.
            normalAttackCooldown = horn ? 12 : 14;
            // Damage is base times the transformation multiplier; with a multiplier of 1.5 the
            // first hit deals 10.5 and the second 12.
            float base = step == 0 ? 7.0F : 8.0F;
            // The spec is built per call because its damage depends on the current multiplier.
            KitEngine.run(this, target, KitEngine.spec().cone(3.0).dmg(base * mult).delay(5).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0f, 1.1f);
        } else {
            // Tercer golpe: área con más daño, empuje y lentitud
            this.triggerAnim("attack_controller", "attack3");
            // Heavy hit cooldown is 26 ticks, or 22 in horn form; a full cycle without the form
            // costs 14 + 14 + 26 = 54 ticks.
            normalAttackCooldown = horn ? 22 : 26;
            float base = 11.0F;
            // Horn form widens the area radius from 3.0 to 3.8; the heavy hit uses a delay of 10
            // against the light hits' 5.
            KitEngine.run(this, target, KitEngine.spec().area(horn ? 3.8 : 3.0).dmg(base * mult).delay(10).knock(0.5).fx(KitEngine.SLOW, 1, 30).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.4f, 1.5f);
        }
    }

    /** Transformación "cuerno": fuerza y velocidad para ella y para su dueño si está cerca. */
    private void performSpecialSkill(class_1309 target) {
        // When the transformation cannot start, the method returns before setting the cooldown, so
        // it is tried again on the next tick that meets the conditions.
        if (!WaifuTransform.start(this, "cuerno")) return;
        this.method_5942().method_6340();
        this.playVoice("attack");
        this.notifySpecialUsed();
        specialSkillCooldown = 340;
        this.method_6092(new class_1293(class_1294.field_5910, 190, 0));
        this.method_6092(new class_1293(class_1294.field_5904, 190, 0));
        // The owner is boosted only if it is a player within squared distance 144, that is 12
        // blocks, and for 180 ticks against Ram's 190.
        if (this.method_35057() instanceof class_1657 owner && owner.method_5858(this) < 144.0) {
            owner.method_6092(new class_1293(class_1294.field_5910, 180, 0));
            owner.method_6092(new class_1293(class_1294.field_5904, 180, 0));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858, class_3419.field_15248, 1.0f, 1.4f);
    }

    /** Ultimate: inicia la carga; el golpe cae en tickUltimateCast. */
    private void performUltimate() {
        // No damage is done here; setting ultimateCastTicks sends the following per-tick calls to
        // tickUltimateCast, where the hit lands.
        class_1309 target = this.method_5968();
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // The 720-tick cooldown starts with the cast, so the 42 cast ticks count toward it.
        ultimateCooldown = 720;
        ultimateCastTicks = ULT_CAST;
        this.method_5942().method_6340();
        if (target != null) this.aimVfx(target);
        if (this.method_35057() instanceof class_1657 owner) {
            // Sends the owner a translatable message by key when the ultimate starts.
            owner.method_43496(class_2561.method_43471("message.solvolia.ram.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_43154, class_3419.field_15248, 1.2f, 1.2f);
    }

}
