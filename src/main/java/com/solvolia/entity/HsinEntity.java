/*
 * Defines a GeckoLib-animated companion with two combat modes: a base kit, and a timed form keyed
 * by CENTINELA that WaifuTransform starts and tracks. method_6007 runs KitEngine and the
 * cooldowns, then, when field_9236 is false, advances tickForm and tickHeartward before choosing
 * at most one action from the target's distance and the current mode. Most hits are described by
 * KitEngine.run specs whose delay values are timed to the triggered clips, and castTicks stops
 * action selection while a clip plays. The base special skill keeps its delayed steps in blinkIn,
 * bloomIn and skillTarget, and tickHeartward finishes them. tickForm detects form entry and exit
 * through wasCentinela.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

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

public class HsinEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * These start values lock the special for 180 calls and the ultimate for 630 calls after
     * spawn.
     */
    private int specialSkillCooldown = 180;
    private int ultimateCooldown = 630;

    /**
     * The form key passed to every WaifuTransform call, including the start in performUltimate.
     */
    private static final String CENTINELA = "centinela";
    private static final int CIERRE_TICK = 468;   // 23.4 s
    private static final int PILARES_TICKS = 56;    // 2.8 s: cae el pilar en el tick 40

    private int comboStep = 0;     // melee: 0, 1, 2
    private int comboCentinela = 0;     // 0: doble golpe, 1: golpe único
    private int skillCount = 0;     // cada 3a habilidad usa la variante special2
    private int castTicks = 0;     // >0 bloquea el combate durante el lanzamiento

    private int blinkIn = 0;     // blink diferido (tick 13)
    private int bloomIn = 0;     // fogonazo diferido (tick 30, impacto alrededor de la diana)
    /**
     * Shared by performSpecialSkill and tickHeartward, and cleared once the delayed bloom
     * resolves.
     */
    private class_1309 skillTarget;

    /**
     * Starts at 200, so the first basic attack after spawn uses the entrada opener; idle counting
     * stops at 200.
     */
    private int idleTicks = 200;
    private int edictCooldown = 0;   // enfriamiento interno del edicto
    /**
     * The last value of the owner's method_6083 that was seen, so each change of that value counts
     * as one new owner hit.
     */
    private int edictStamp = 0;
    /**
     * The form state from the previous tickForm call; comparing it with the current state detects
     * entering and leaving the form once each.
     */
    private boolean wasCentinela = false;

    public HsinEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Hsin"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Same order as Hotori, plus a separate idle clip while in the form; walking still takes
        // precedence over the form idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hsin.walk"));
            if (WaifuTransform.inForm(this, CENTINELA))
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hsin.idle_c"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hsin.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // These keys must match the names the perform methods pass to triggerAnim, otherwise the
        // clip never plays.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hsin.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hsin.special"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.hsin.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.hsin.attack3"))
                .triggerableAnim("entrada", RawAnimation.begin().thenPlay("animation.hsin.entrada"))
                .triggerableAnim("special2", RawAnimation.begin().thenPlay("animation.hsin.special2"))
                .triggerableAnim("attack_c", RawAnimation.begin().thenPlay("animation.hsin.attack_c"))
                .triggerableAnim("attack_c2", RawAnimation.begin().thenPlay("animation.hsin.attack_c2"))
                .triggerableAnim("pilares", RawAnimation.begin().thenPlay("animation.hsin.pilares"))
                .triggerableAnim("formshift", RawAnimation.begin().thenPlay("animation.hsin.formshift"))
                .triggerableAnim("cierre", RawAnimation.begin().thenPlay("animation.hsin.cierre")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 102.0D)
                .method_26868(class_5134.field_23719, 0.33D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Numbers are priorities within field_6201 and field_6185; this set mirrors HotoriEntity's
        // but is kept separately.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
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
        // KitEngine.tick and the cooldown countdown run on both sides; everything after the
        // field_9236 check runs only when that flag is false.
        KitEngine.tick(this);
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;
        if (this.method_37908().field_9236) return;

        // These run even while casting or without a target, so delayed blinks, blooms and edicts
        // still resolve.
        tickForm();
        tickHeartward();

        class_1309 target = this.method_5968();
        boolean fighting = target != null && target.method_5805();
        // idleTicks climbs only while there is no living target and is reset only by a basic
        // attack, so 200 calls out of combat rearm the opener.
        if (!fighting && idleTicks < 200) idleTicks++;

        // While castTicks is positive, no new action starts and the method_6340 call repeats every
        // call to hold position for the clip. For example, the third combo hit sets 18, blocking
        // selection for 18 calls.
        if (castTicks > 0) {
            castTicks--;
            this.method_5942().method_6340();
            return;
        }
        if (fighting && !this.method_24345() && !WaifuTransform.isLocked(this)) {
            boolean form = WaifuTransform.inForm(this, CENTINELA);
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // The branches are exclusive. The ultimate requires no active transform, so it cannot
            // recast inside the form. In the form, the pillars replace the base special and the
            // basic reach on distSq grows from 16 to 64.
            if (ultimateCooldown <= 0 && distSq <= 64.0D && WaifuTransform.active(this) == null) {
                performUltimate();
            } else if (form && specialSkillCooldown <= 0 && distSq <= 64.0D
                    && WaifuTransform.elapsed(this) < CIERRE_TICK - 56) {
                performPillars(target);
            } else if (!form && specialSkillCooldown <= 0 && distSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= (form ? 64.0D : 16.0D)) {
                if (form) performSentinelAttack(target);
                else performNormalAttack(target);
                // Reset after either kind of basic attack, so steady fighting keeps the entrada
                // opener from replaying.
                idleTicks = 0;
            }
        }
    }

    /**
     * Handles the edict reaction to owner hits and the one-time exit effect; it must run every
     * call so that wasCentinela follows every transition.
     */
    private void tickForm() {
        if (edictCooldown > 0) edictCooldown--;
        class_1309 owner = this.method_35057();
        boolean form = WaifuTransform.inForm(this, CENTINELA);
        if (form && owner != null) {
            // Cada vez que el dueño golpea a un enemigo, Hsin lanza un edicto sobre él.
            class_1309 hit = owner.method_6052();
            int stamp = owner.method_6083();
            // On the first call in the form, the current stamp is only recorded, so an owner hit
            // from before the transform triggers no edict.
            if (!wasCentinela) {
                edictStamp = stamp;
            } else if (stamp != edictStamp) {
                // The stamp is taken even when the checks below fail, so a hit during the 20-call
                // edictCooldown is dropped, not queued. The 576 limit on method_5858 is 24
                // squared.
                edictStamp = stamp;
                if (edictCooldown <= 0 && hit != null && hit.method_37908() == this.method_37908()
                        && this.method_5858(hit) <= 576.0D && KitEngine.isFoe(this, hit)) {
                    edictCooldown = 20;
                    VfxNet.play(this, "hsin/edicto", "", hit.method_19538());
                    // Daño menor en área alrededor del golpeado.
                    KitEngine.run(this, hit, KitEngine.spec().areaT(2.0).dmg(5F).delay(4));
                }
            }
        }
        // Al salir de Centinela: breve pausa y efecto para el dueño.
        if (wasCentinela && !form && !this.method_24345()) {
            // Because wasCentinela is updated only after this block, the exit branch fires once
            // per form end. If method_24345 is true at that moment, the pause and owner effect are
            // skipped for that exit.
            castTicks = 22;
            if (this.method_5968() != null && this.method_5968().method_5805()) {
                aimVfx(this.method_5968());
                VfxNet.play(this, "hsin/outro");
            }
            if (owner != null) owner.method_6092(new class_1293(class_1294.field_5910, 160, 0));
        }
        wasCentinela = form;
    }

    /**
     * Finishes the base special skill: blinkIn reaches 0 on its 13th call and bloomIn on its 30th,
     * both counted from performSpecialSkill, while castTicks of 40 keeps other actions off.
     */
    private void tickHeartward() {
        class_1309 t = skillTarget;
        // The blink is skipped, not retried, if the target has died or distSq is above 64 at that
        // moment. Here dir points from Hsin to the target, so Hsin lands 1.8 past it.
        if (blinkIn > 0 && --blinkIn == 0 && t != null && t.method_5805() && this.method_5858(t) <= 64.0D)
            blinkTo(t, t.method_19538().method_1020(this.method_19538()), 1.8);
        if (bloomIn > 0) {
            // The re-aim repeats each call until the bloom. skillTarget is cleared even when the
            // target is dead, so no stale reference remains.
            if (t != null && t.method_5805()) aimVfx(t);
            if (--bloomIn == 0) {
                if (t != null && t.method_5805())
                    KitEngine.run(this, t, KitEngine.spec().areaT(4.0).dmg(10F)
                            .fx(KitEngine.GLOW, 1, 160).fx(KitEngine.SLOW, 2, 120));
                skillTarget = null;
            }
        }
    }

    private void blinkTo(class_1309 t, class_243 dir, double dist) {
        // Only the horizontal part of dir is used. When it is nearly zero (method_1027 below
        // 1.0E-4), the fallback (0,0,1) keeps the landing point defined, and that point is t's
        // position plus the unit direction times dist.
        class_243 h = new class_243(dir.field_1352, 0, dir.field_1350);
        h = h.method_1027() < 1.0E-4D ? new class_243(0, 0, 1) : h.method_1029();
        class_243 p = t.method_19538().method_1019(h.method_1021(dist));
        class_243 offset = p.method_1020(this.method_19538());
        // el destino debe estar libre y tener suelo debajo
        if (!this.method_37908().method_8587(this, this.method_5829().method_997(offset))
                || this.method_37908().method_8587(this, this.method_5829().method_997(offset).method_989(0.0, -1.2, 0.0))) return;
        // atan2 of the offset from p to t, minus 90 degrees, turns Hsin toward t; the same yaw is
        // passed to method_5636 and method_5847.
        float yaw = (float) Math.toDegrees(Math.atan2(t.method_23321() - p.field_1350, t.method_23317() - p.field_1352)) - 90F;
        this.method_5808(p.field_1352, p.field_1351, p.field_1350, yaw, 0.0F);
        this.method_5636(yaw);
        this.method_5847(yaw);
        this.method_5942().method_6340();
    }

    private void performNormalAttack(class_1309 target) {
        playVoice("attack");
        aimVfx(target);
        float sound = 1.2F;
        // The opener does not advance comboStep, so the combo resumes where it left off. Otherwise
        // steps cycle 0, 1, 2. For example, with comboStep 2 the heavy hit runs, comboStep becomes
        // 0, cooldown is 30, castTicks is 18, the spec's delay is 14 and the pitch drops to 0.9.
        if (idleTicks >= 200) {
            triggerAnim("attack_controller", "entrada");
            normalAttackCooldown = 24;
            KitEngine.run(this, target, KitEngine.spec().cone(4.5).dmg(12F).delay(6).phys());
        } else {
            int step = comboStep;
            comboStep = (step + 1) % 3;
            if (step == 0) {
                triggerAnim("attack_controller", "attack");
                normalAttackCooldown = 18;
                KitEngine.run(this, target, KitEngine.spec().area(3.0).dmg(10F).delay(4).phys());
            } else if (step == 1) {
                triggerAnim("attack_controller", "attack2");
                normalAttackCooldown = 18;
                KitEngine.run(this, target, KitEngine.spec().cone(3.5).dmg(10F).delay(5).phys());
            } else {
                triggerAnim("attack_controller", "attack3");
                normalAttackCooldown = 30;
                castTicks = 18;
                KitEngine.run(this, target, KitEngine.spec().cone(5.0).dmg(15F).delay(14).phys());
                sound = 0.9F;
            }
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.0F, sound);
    }

    private void performSentinelAttack(class_1309 target) {
        playVoice("attack");
        aimVfx(target);
        float mult = WaifuTransform.damageMultiplier(this);
        // Alternates two variants via comboCentinela ^= 1, scaling damage by damageMultiplier.
        // Variant 0 sends two specs with delays 6 and 26 and base damage 6 and 10, with a 36
        // cooldown. Variant 1 sends one 12-damage spec at delay 14, with a 24 cooldown.
        if (comboCentinela == 0) {
            triggerAnim("attack_controller", "attack_c");
            normalAttackCooldown = 36;
            KitEngine.run(this, target, KitEngine.spec().areaT(2.5).dmg(6F * mult).delay(6).fx(KitEngine.SLOW, 3, 24));
            KitEngine.run(this, target, KitEngine.spec().areaT(2.5).dmg(10F * mult).delay(26));
        } else {
            triggerAnim("attack_controller", "attack_c2");
            normalAttackCooldown = 24;
            KitEngine.run(this, target, KitEngine.spec().areaT(2.5).dmg(12F * mult).delay(14));
        }
        comboCentinela ^= 1;
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26980, class_3419.field_15248, 1.2F, 0.8F);
    }

    private void performSpecialSkill(class_1309 target) {
        playVoice("attack");
        notifySpecialUsed();
        aimVfx(target);
        this.method_5942().method_6340();
        this.specialSkillCooldown = 240;
        // skillCount rises before the test, so the 3rd, 6th, 9th and later casts take the special2
        // branch.
        skillCount++;
        if (skillCount % 3 == 0) {
            // Here dir runs from the target to Hsin, so the blink lands 1.8 on Hsin's side of the
            // target, unlike the delayed blink in tickHeartward.
            blinkTo(target, this.method_19538().method_1020(target.method_19538()), 1.8);
            triggerAnim("attack_controller", "special2");
            castTicks = 48;
            KitEngine.run(this, target, KitEngine.spec().area(5.0).dmg(20F).delay(38).knock(0.6)
                    .fx(KitEngine.GLOW, 1, 160).fx(KitEngine.SLOW, 2, 120));
        } else {
            triggerAnim("attack_controller", "special");
            castTicks = 40;
            // Only a light spec is sent now; the blink and the bloom follow through tickHeartward
            // 13 and 30 calls later, against skillTarget.
            blinkIn = 13;
            bloomIn = 30;
            skillTarget = target;
            KitEngine.run(this, target, KitEngine.spec().area(4.5).dmg(5F).delay(6).fx(KitEngine.SLOW, 4, 30));
        }
        // Both variants end by applying this effect to Hsin itself.
        this.method_6092(new class_1293(class_1294.field_5904, 120, 1));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_18265, class_3419.field_15248, 0.8F, 1.1F);
    }

    private void performPillars(class_1309 target) {
        playVoice("attack");
        notifySpecialUsed();
        aimVfx(target);
        this.specialSkillCooldown = 200;
        this.castTicks = PILARES_TICKS;
        this.method_5942().method_6340();
        // Lands 2.0 on Hsin's side of the target. The spec's delay of 40 lines up with the pillar
        // comment, and the pre part covers 44 calls of the 56-call cast.
        blinkTo(target, this.method_19538().method_1020(target.method_19538()), 2.0);
        triggerAnim("attack_controller", "pilares");
        KitEngine.run(this, target, KitEngine.spec().area(6.0)
                .dmg(18F * WaifuTransform.damageMultiplier(this)).delay(40).knock(0.8)
                .pre(KitEngine.SLOW, 3, 44));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.2F, 1.0F);
    }

    private void performUltimate() {
        // If WaifuTransform.start refuses, nothing else runs and no cooldown is set, so the
        // attempt repeats on later calls while the conditions hold.
        if (!WaifuTransform.start(this, CENTINELA)) return;
        playVoice("attack", true);
        notifyUltimateUsed(88);
        this.ultimateCooldown = 830;
        // Zeroing the other two cooldowns lets the pillars and sentinel attacks start as soon as
        // selection resumes in the form.
        this.specialSkillCooldown = 0;
        this.normalAttackCooldown = 0;
        this.method_5942().method_6340();
        if (this.method_35057() instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.hsin.1"));
        // Estallido diferido al transformarse.
        KitEngine.run(this, this.method_5968(), KitEngine.spec().area(6.0).dmg(15F).delay(68)
                .fx(KitEngine.WEAK, 3, 200).self(KitEngine.STR, 2, 240));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_19167, class_3419.field_15248, 1.2F, 1.0F);
    }
}
