/*
 * Drives a companion mob that each tick counts down three attack cooldowns, advances a scissor
 * spin, and fires at most one of its ultimate, special or normal attack, tried in that order. Each
 * attack sets its cooldown, triggers a named animation, plays a VfxNet effect and runs a KitEngine
 * spec. WaifuTransform state steers which branch runs. spinTicks is set by the special and spent
 * by the tick.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class RyukoMatoiEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * GeckoLib animation state for this one entity, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns count ticks. At 20 per second, a new entity can strike at once, use its special
     * after 6 s and its ultimate after 18 s.
     */
    private int normalAttackCooldown = 0; // ataque normal: 1.2s
    private int specialSkillCooldown = 120; // habilidad especial (inicial: 6s)
    private int ultimateCooldown = 360; // definitiva (inicial: 18s)
    /**
     * While this is above zero the tick skips the whole attack branch, and only the server side
     * counts it down.
     */
    private int spinTicks = 0; // duracion del giro de tijeras en curso

    /**
     * The leading section-sign formatting code colours the visible custom name.
     */
    public RyukoMatoiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cRyuko Matoi"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 5 ticks. Being carried overrides movement, and walking overrides idle, with
        // playback speed scaled by WaifuGeoWalk.cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ryuko_matoi.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.ryuko_matoi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default handler returns STOP, so this controller plays only when triggerAnim names
        // one of these keys. The key must match the string a perform method passes, such as giro
        // for the spin.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.attack"))
                .triggerableAnim("special",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.special"))
                .triggerableAnim("ultimate",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.ultimate"))
                .triggerableAnim("transform",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.transform"))
                .triggerableAnim("tijeretazo",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.tijeretazo"))
                .triggerableAnim("cierre",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.cierre"))
                .triggerableAnim("combate",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.combate"))
                .triggerableAnim("giro",
                        RawAnimation.begin().thenPlay("animation.ryuko_matoi.giro")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Sets 110 max health, 0.36 movement speed, 9 attack damage, 5 armor and 32 follow range, the
     * same values as the other companions here.
     */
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
        // Lower numbers win when goals compete: swimming, sitting, following the owner at speed
        // 1.35, wandering, watching players within 8 blocks, then looking around.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // Targets come from whoever attacks the owner, then whatever the owner attacks, then
        // whoever hurt this entity, and last from mobs that pass the class_1569 instance check.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4,
                new class_1400<>(this, class_1308.class, 10, true, false, e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // KitEngine.tick runs before the countdowns, so pending kit effects advance every tick
        // even when no attack fires.
        super.method_6007();
        KitEngine.tick(this);

        if (normalAttackCooldown > 0)
            normalAttackCooldown--;
        if (specialSkillCooldown > 0)
            specialSkillCooldown--;
        if (ultimateCooldown > 0)
            ultimateCooldown--;

        // GIRO: si hay un giro de tijeras en curso, gira al waifu y descuenta el tiempo (solo en el servidor)
        if (spinTicks > 0 && !this.method_37908().field_9236) {
            spinTicks--;
            // Adds 36 degrees of yaw per server tick, one full turn every 10 ticks, so the 24-tick
            // spin turns 864 degrees in all. Body and head share the angle, and navigation is
            // stopped each tick to hold position.
            float spin = this.method_36454() + 36;
            this.method_36456(spin);
            this.method_5636(spin);
            this.method_5847(spin);
            this.method_5942().method_6340();
        }

        var target = this.method_5968();
        // Requires a live target, no transformation lock and no spin in progress.
        if (target != null && target.method_5805() && !this.method_24345() && !WaifuTransform.isLocked(this) && spinTicks <= 0) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // La definitiva solo se usa en forma "combate" con la transformacion ya avanzada
            if (ultimateCooldown <= 0 && distSq <= 100 && WaifuTransform.inForm(this, "combate")
                    && WaifuTransform.elapsed(this) >= 352) {
                // distSq is squared, so 100 means within 10 blocks. 352 is compared with
                // WaifuTransform.elapsed, so the combate form must have run that long first.
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49) {
                // 49 means within 7 blocks and 20.2 about 4.49. If the ultimate is ready but fails
                // its form check, the special can still fire on the same tick.
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 20.2) {
                performNormalAttack(target);
            }
        }
    }

    // Tajo frontal en cono
    private static final KitEngine.Spec KIT_N = KitEngine.spec().cone(3.5).dmg(10).phys();
    // Fuerza y velocidad propias, se hiere 2 de vida y da fuerza a la dueña
    private static final KitEngine.Spec KIT_E = KitEngine.spec().self(KitEngine.STR, 3, 200)
            .self(KitEngine.SPEED, 2, 200).selfHurt(2).owner(KitEngine.STR, 1, 200);
    // Se teletransporta tras el blanco, daño en area y se cura
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(RyukoMatoiEntity.class)
            .tpBehind().area(6).dmg(30).healSelf(8);

    /**
     * The 24-tick cooldown is set before the form checks, so every path costs 1.2 s. Combate is
     * checked first and wins if both checks would pass. The form paths build a fresh spec each
     * call because the damage follows the current multiplier, e.g. a multiplier of 2 gives 20.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        normalAttackCooldown = 24;
        // Forma "combate": cono potenciado por el multiplicador de daño
        if (WaifuTransform.inForm(this, "combate")) {
            VfxNet.play(this, "ryuko_matoi/normal_combate");
            // Cone width grows from 3.5 without a form to 4.0 here and 4.5 on the next path.
            KitEngine.run(this, target, KitEngine.spec().cone(4.0)
                    .dmg(10 * WaifuTransform.damageMultiplier(this)).phys());
            return;
        }
        // Otra transformacion: cono mas amplio con el multiplicador de daño
        if (WaifuTransform.inForm(this, "")) {
            VfxNet.play(this, "ryuko_matoi/normal_tijera");
            KitEngine.run(this, target, KitEngine.spec().cone(4.5)
                    .dmg(10 * WaifuTransform.damageMultiplier(this)).phys());
            return;
        }
        VfxNet.play(this, "ryuko_matoi/normal");
        KitEngine.run(this, target, KIT_N);
    }

    /**
     * KIT_E runs on every call before the branch, so its self effects, the 2-point self-hurt and
     * the owner effect apply whether this call starts the combate form or spins.
     */
    private void performSpecialSkill(class_1309 target) {
        this.playVoice("attack");
        specialSkillCooldown = 280; // 14s
        KitEngine.run(this, target, KIT_E);
        // Sin transformacion activa, la especial inicia la forma "combate"; si no, hace el giro
        if (WaifuTransform.active(this) == null && WaifuTransform.start(this, "combate")) return;
        // GIRO DE TIJERAS: mientras dura (spinTicks, ~1.2s) no ataca y se detiene; el tick la hace girar.
        this.triggerAnim("attack_controller", "giro");
        // From the next server tick the rotation block turns the entity, and the attack branch
        // stays closed for these 24 ticks.
        this.spinTicks = 24;
        VfxNet.play(this, "ryuko_matoi/torbellino");
        KitEngine.run(this, target, KIT_GIRO);
    }

    // Giro (KIT_GIRO): daño en area en 3 golpes y atrae a los blancos
    private static final KitEngine.Spec KIT_GIRO = KitEngine.spec()
            .area(4.5).dmg(6).hits(3, 6).pull(0.6).phys();

    // Definitiva: si la forma "" no está activa la inicia y avisa a la dueña; si no, lanza KIT_U
    private void performUltimate() {
        // The 1200-tick cooldown is set before the branch, so a call that only starts the
        // transformation still waits the full 60 s.
        this.playVoice("attack", true);
        ultimateCooldown = 1200; // 60s

        // Because && short-circuits, start is tried only when that form is not already active. On
        // success the owner is messaged only if it is a class_1657, and no kit runs on this call.
        if (!WaifuTransform.isActive(this, "") && WaifuTransform.start(this, "")) {
            class_1309 ownerE = this.method_35057();
            if (ownerE instanceof class_1657 _p) _p.method_43496(class_2561.method_43471("message.solvolia.ryuko_matoi.1"));
            return;
        }

        this.triggerAnim("attack_controller", "ultimate");
        this.notifyUltimateUsed();
        VfxNet.play(this, "ryuko_matoi/ultimate");
        // Reads the target again; the tick checked that it was non-null and alive just before
        // calling this.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
