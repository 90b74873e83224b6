/*
 * Drives a melee fighter whose combat runs in method_6007. Each call counts down three cooldowns,
 * then either advances a pending ultimate windup or picks one action against the current target,
 * by priority and squared distance. The ultimate starts a 52-step windup counter that
 * tickUltimateCast uses up, releasing the KIT_U area burst partway through. The special starts the
 * "cuerno" form through WaifuTransform, whose multiplier and form flag then shape the three-step
 * normal combo. GeckoLib only plays animations, which the action methods trigger by name on
 * attack_controller.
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

/**
 * Rem: DPS de melee. La lógica de combate corre directamente en el tick de la entidad y usa
 * GeckoLib solo para animación. Rasgos:
 *   • N (básico): combo de 3 golpes (dos cortes + remate AOE); el daño se multiplica por
 *     {@link WaifuTransform#damageMultiplier}.
 *   • Especial: transformación "cuerno" vía {@link WaifuTransform} con fuerza y velocidad.
 *   • U: ráfaga AOE tras un windup, con knockback y lentitud ({@link KitEngine}).
 */
public class RemEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One animation cache per entity instance, returned to GeckoLib by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns drop by one per method_6007 call. The special and ultimate start above zero, so a
     * new entity waits 120 and 360 calls before using them, while the normal attack is ready at
     * once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    /**
     * Index into the combo; the modulo in performNormalAttack keeps it at 0, 1 or 2.
     */
    private int comboStep = 0;

    // Windup de la ultimate: ticks restantes del lanzamiento; la ráfaga AOE sale en ULT_HIT.
    private int ultimateCastTicks = 0;
    /**
     * The windup lasts 52 calls. Counting t from 0, the burst fires at t 42, when 10 calls remain.
     */
    private static final int ULT_CAST = 52, ULT_HIT = 42;

    public RemEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a79Rem"));
        this.method_5880(true);
    }

    /**
     * The attack_controller state handler always returns STOP, so each clip plays only when
     * triggerAnim names it. Those names must match the strings used in the action methods.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Locomoción: cargada, caminar o reposo.
        controllers.add(new AnimationController(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rem.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rem.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.rem.attack"))
            .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.rem.attack2"))
            .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.rem.attack3"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.rem.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.rem.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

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
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last target entry accepts only class_1569 instances through its predicate.
        this.field_6185.method_6277(4, new class_1400(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // Super and KitEngine.tick run before the cooldown countdown and before any early return,
        // so they run on every call, including during the windup.
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        // No new action is chosen during the windup. The cooldowns still fall, because they were
        // already decremented above.
        if (ultimateCastTicks > 0) { tickUltimateCast(); return; }

        class_1309 target = this.method_5968();
        // Nothing happens without a live target, or while method_24345 is true, or while
        // WaifuTransform reports a lock.
        if (target == null || !target.method_5805() || this.method_24345() || WaifuTransform.isLocked(this)) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Checks go from strongest to weakest, so the ultimate wins whenever it is ready. The
        // thresholds are squared: 100 is 10 blocks, 36 is 6 and 12.25 is 3.5. The special also
        // needs no active transform, so it cannot be cast again while already transformed.
        if (ultimateCooldown <= 0 && distSq <= 100.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0D && WaifuTransform.active(this) == null) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 12.25D) {
            performNormalAttack(target);
        }
    }

    // Avanza el windup de la ultimate: quieta, mirando al objetivo, apunta el VFX en el tick 34
    // y lanza la ráfaga en ULT_HIT.
    private void tickUltimateCast() {
        // t is read before the decrement, so it runs from 0 to 51; the first call has 52 left and
        // gives t 0. The VFX is aimed again at t 34, but only if the target is still alive.
        int t = ULT_CAST - ultimateCastTicks;
        --ultimateCastTicks;
        this.method_5942().method_6340();
        class_1309 tgt = this.method_5968();
        if (tgt != null && tgt.method_5805()) {
            this.method_5988().method_6226(tgt, 30.0F, 30.0F);
            if (t == 34) aimVfx(tgt);
        }
        // The burst is not gated by the target check above, so it fires at t 42 even when tgt is
        // null or dead.
        if (t == ULT_HIT) {
            // Ráfaga AOE con knockback y lentitud.
            KitEngine.run(this, tgt, KIT_U);
            this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15081, class_3419.field_15248, 1.4F, 0.6F);
        }
    }

    /**
     * Built once when the class loads and shared by every Rem. Its 36 damage is fixed and is not
     * scaled by WaifuTransform.damageMultiplier, unlike the combo hits.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(RemEntity.class)
        .areaT(3.5).dmg(36f).knock(1.2).fx(KitEngine.SLOW, 3, 80);

    /** Combo de 3 golpes (dos cortes y el remate): el daño se multiplica por
     * {@link WaifuTransform#damageMultiplier}. El 3.º golpe es una ráfaga AOE. */
    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        float mult = WaifuTransform.damageMultiplier(this);
        boolean horn = WaifuTransform.inForm(this, "cuerno");
        // The current step is captured before the counter advances, so calls run 0, 1, 2, 0 and so
        // on. Example with a multiplier of 1.5: the cuts deal 13.5, then 15, and the area finisher
        // deals 21.
        int step = comboStep;
        comboStep = (comboStep + 1) % 3;
        if (step < 2) {
            triggerAnim("attack_controller", step == 0 ? "attack" : "attack2");
            // In horn form the cuts recover in 12 calls instead of 14. The finisher recovers in 22
            // instead of 26, and its area grows from 3.5 to 4.5.
            normalAttackCooldown = horn ? 12 : 14;
            KitEngine.run(this, target, KitEngine.spec().cone(4.0).dmg((step == 0 ? 9f : 10f) * mult).delay(5).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 0.8F);
        } else {
            triggerAnim("attack_controller", "attack3");
            normalAttackCooldown = horn ? 22 : 26;
            KitEngine.run(this, target, KitEngine.spec().area(horn ? 4.5 : 3.5).dmg(14f * mult).delay(10).knock(0.6).fx(KitEngine.SLOW, 2, 30).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 0.5F, 1.4F);
        }
    }

    /** Especial: activa la transformación "cuerno" y da fuerza y velocidad durante 250 ticks. */
    private void performSpecialSkill(class_1309 target) {
        // If the transform cannot start, the method returns before setting the cooldown, so
        // method_6007 tries again on the next call that passes the range checks.
        if (!WaifuTransform.start(this, "cuerno")) return; // transformación no disponible
        this.method_5942().method_6340();
        playVoice("attack");
        notifySpecialUsed();
        // The cooldown of 360 is longer than the 250 given to both effects.
        specialSkillCooldown = 360;
        this.method_6092(new class_1293(class_1294.field_5910, 250, 0));
        this.method_6092(new class_1293(class_1294.field_5904, 250, 1));
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_14858, class_3419.field_15248, 1.0F, 1.3F);
    }

    /** Ultimate: inicia el windup de {@link #ULT_CAST} ticks; la ráfaga AOE sale en
     * {@link #tickUltimateCast}. Avisa al dueño con un mensaje. */
    private void performUltimate() {
        // The target is read again here, and the null check guards only aimVfx.
        class_1309 target = this.method_5968();
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // The 720 cooldown starts together with the windup, so the windup's 52 calls count toward
        // it.
        ultimateCooldown = 720;
        // Setting the counter sends the following method_6007 calls to tickUltimateCast until it
        // reaches 0.
        ultimateCastTicks = ULT_CAST;
        this.method_5942().method_6340();
        if (target != null) aimVfx(target);
        // Only an owner that is a class_1657 receives the message.
        class_1309 owner = method_35057(); if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.rem.1"));
        this.method_37908().method_8396(null, this.method_24515(),
            class_3417.field_43154, class_3419.field_15248, 1.4F, 0.8F);
    }
}
