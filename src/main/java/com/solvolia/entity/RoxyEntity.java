/*
 * Companion mob whose combat runs from its per-tick update. Each tick calls KitEngine.tick and
 * counts down three cooldowns and a busy timer. Then, if a live target exists and the mob is
 * neither busy nor matching method_24345, it starts at most one move, in priority order ultimate,
 * special, normal, each gated by its cooldown and a squared distance. Each move triggers a
 * one-shot animation on attack_controller and queues delayed effects through KitEngine.run.
 * comboStep makes every third normal attack add an area swirl, and the special and ultimate reset
 * it.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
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

/** Roxy: compañera con un combo normal de tres golpes, una habilidad especial
 *  y una ultimate. */
public class RoxyEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The special and ultimate constants only seed the starting cooldowns of 120 and 360 ticks, so
     * neither move fires right after spawning; once used, the moves set 260 and 750 directly.
     */
    private static final int NORMAL_ATTACK_COOLDOWN_TICKS = 22;
    private static final int SPECIAL_SKILL_COOLDOWN_TICKS = 120;
    private static final int ULTIMATE_COOLDOWN_TICKS = 360;

    /**
     * comboStep cycles through 0, 1 and 2 and is advanced before it is checked, so the third
     * normal attack sees 0.
     */
    private int comboStep = 0;
    /**
     * While busyTicks is positive, method_6007 returns before choosing any move, giving the
     * special 20 ticks and the ultimate 46.
     */
    private int busyTicks = 0;
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = SPECIAL_SKILL_COOLDOWN_TICKS;
    private int ultimateCooldown = ULTIMATE_COOLDOWN_TICKS;
    public RoxyEntity(class_1299<? extends class_1321> entityType, class_1937 level){
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§8Roxy"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The checks run in order: carried beats moving, and moving beats idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.roxy.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.roxy.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The base state always returns STOP, so this controller plays only the one-shot
        // animations triggered by name.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.roxy.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.roxy.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.roxy.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes(){
        // Stats para Roxy
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 112.0D)  // vida
                .method_26868(class_5134.field_23719, 0.32D)   // velocidad de movimiento
                .method_26868(class_5134.field_23721, 9.0D)    // daño base
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);  // rango de seguimiento
    }

    /**
     * Lower numbers take precedence within each selector.
     */
    @Override
    protected void method_5959() {
        // IA: seguir al dueño y atacar a los hostiles
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Automatic targeting considers class_1308 entities but accepts only those that are also
        // class_1569.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before any early return, so it is called on every tick whether or
        // not a move can start.
        KitEngine.tick(this);
        // All timers count down before the target checks, so cooldowns recover even without a
        // target.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (busyTicks > 0) busyTicks--;

        class_1309 target = this.method_5968();
        // A dead or missing target, method_24345 or a running move skips move selection for this
        // tick.
        if (target == null || !target.method_5805() || this.method_24345() || busyTicks > 0) return;

        // Distances are squared: 64 means 8 blocks for the ultimate, 36 means 6 for the special
        // and 16 means 4 for the normal attack. For example, a target 5 blocks away (25) with
        // every cooldown ready gets the ultimate, because the else-if chain stops at the first
        // match.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // REGLA: NUNCA usar más de una habilidad en un solo tiempo (no tick).
        // Prioridad: ultimate → especial → normal
        if (ultimateCooldown <= 0 && distSq <= 64.0) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    // =========================
    // NORMAL ATTACK: combo de tres golpes; el tercero añade un remolino en área
    // =========================
    private void performNormalAttack(class_1309 target) {
        aimVfx(target);
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = NORMAL_ATTACK_COOLDOWN_TICKS;
        // From 0 the sequence runs 1, 2, 0, so the swirl comes on the third call.
        comboStep = (comboStep + 1) % 3;

        // The base hit is queued on every combo step, with 9 damage and delay 5.
        KitEngine.run(this, target, KitEngine.spec()
                .dmg(9.0F)
                .delay(5)
                .phys());

        // Tercer golpe del combo
        if (comboStep == 0) {
            VfxNet.play(this, "roxy/normal", "remolino");
            // The extra area hit around the target is queued with delay 6, after the base hit's
            // delay of 5.
            KitEngine.run(this, target, KitEngine.spec()
                    .areaT(2.5)
                    .dmg(5.0F)
                    .delay(6)
                    .fx(KitEngine.SLOW, 1, 40)
                    .fx(KitEngine.LEV, 1, 8));
        }
        // The sound plays on every normal attack, not only on the combo finisher.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 0.8F, 1.5F);
    }

    // =========================
    // SPECIAL SKILL: golpe en área con retroceso y ralentización
    // =========================
    private void performSpecialSkill(class_1309 target) {
        aimVfx(target);
        this.triggerAnim("attack_controller", "special");
        // The cooldown is 260 ticks after use, against the 120 at spawn. comboStep is cleared so
        // the next normal attack starts a fresh combo.
        specialSkillCooldown = 260;
        busyTicks = 20;
        comboStep = 0;
        KitEngine.run(this, target, KitEngine.spec()
                .areaT(3.0)
                .dmg(15.0F)
                .delay(13)
                .knock(0.5)
                .fx(KitEngine.SLOW, 3, 100));
    }

    // =========================
    // ULTIMATE SKILL: golpes en cono seguidos de un golpe final en área
    // =========================
    private void performUltimate() {
        // The target is read again here. The null check only guards aimVfx, and both KitEngine.run
        // calls receive the target as read.
        class_1309 target = this.method_5968();
        if (target != null) aimVfx(target);
        this.triggerAnim("attack_controller", "ultimate");
        // busyTicks of 46 outlasts the final hit's delay of 37, so no other move starts before
        // that hit is due.
        ultimateCooldown = 750;
        busyTicks = 46;
        comboStep = 0;
        class_1309 owner = this.method_35057();
        // The chat message is sent only when the owner is a class_1657.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.roxy.1"));
        }
        // Golpes en cono
        KitEngine.run(this, target, KitEngine.spec()
                .cone(5.0)
                .hits(2, 7)
                .dmg(7.0F)
                .delay(22)
                .phys());
        // Golpe final en área
        KitEngine.run(this, target, KitEngine.spec()
                .areaT(6.0)
                .dmg(22.0F)
                .delay(37)
                .fx(KitEngine.SLOW, 3, 100)
                .fx(KitEngine.LEV, 1, 12)
                .owner(KitEngine.STR, 2, 200));
    }}
