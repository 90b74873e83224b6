/*
 * Companion mob whose moves run as timed phases instead of landing at once. Each server tick
 * counts down three cooldowns. If there is no target, or the mob is dead, matches method_24345, is
 * carried or is singing, any move in progress is dropped. Otherwise a running move is advanced by
 * tickAttack; only when none is running does the mob pick one by priority ultimate, special,
 * normal and start it with beginAttack. tickAttack counts attackAge up to the move's impactTick,
 * where landAttack turns to the target and runs that move's shared KitEngine spec, and it frees
 * the mob at recoveryTick.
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
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/** Rukia Kuchiki: compañera cuyos ataques se ejecutan por fases, con el daño
 *  aplicado en un tick de impacto fijo. */
public class RukiaKuchikiEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * The special and ultimate start at these values and are set to double after use, 240 and 720
     * ticks.
     */
    private static final int NORMAL_ATTACK_COOLDOWN_TICKS = 24;
    private static final int SPECIAL_SKILL_COOLDOWN_TICKS = 120;
    private static final int ULTIMATE_COOLDOWN_TICKS = 360;

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = SPECIAL_SKILL_COOLDOWN_TICKS;
    private int ultimateCooldown = ULTIMATE_COOLDOWN_TICKS;
    /** Ataque en curso, su objetivo y los ticks transcurridos desde su inicio. */
    private Attack currentAttack;
    private class_1309 attackTarget;
    private int attackAge;

    public RukiaKuchikiEntity(class_1299<? extends class_1321> entityType, class_1937 level){
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fRukia Kuchiki"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rukia_kuchiki.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rukia_kuchiki.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.rukia_kuchiki.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.rukia_kuchiki.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.rukia_kuchiki.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes(){
        // Stats para Rukia Kuchiki
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)  // vida
                .method_26868(class_5134.field_23719, 0.36)  // velocidad de movimiento
                .method_26868(class_5134.field_23721, 9.0)   // daño base
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0); // rango de seguimiento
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
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Every step below, including the cooldowns, runs only on a class_3218 level.
        if (!(this.method_37908() instanceof class_3218)) return;
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // These checks come before the in-progress branch, so losing the target, being carried or
        // singing cancels a move even after its animation has started, and its hit never lands.
        if (target == null || !this.method_5805() || this.method_24345()
                || this.isCarried() || this.isSinging()) {
            clearAttack(); return;
        }
        // While a move runs, no new move is chosen; tickAttack itself checks whether the target is
        // still alive.
        if (currentAttack != null) { tickAttack(); return; }
        if (!target.method_5805()) return;

        // Distances are squared: 81 means 9 blocks, 49 means 7 and 16 means 4. For example, a
        // target at 6 blocks (36) with the ultimate cooling and the special ready starts MOON.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // REGLA: NUNCA usar más de una habilidad en un solo tiempo (no tick).
        if (ultimateCooldown <= 0 && distSq <= 81.0) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    // =========================
    // Efectos de cada ataque: normal, especial y ultimate
    // =========================
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .dmg(8.0F)
            .phys();
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .areaT(3.0)
            .dmg(10.0F)
            .fx(KitEngine.SLOW, 6, 70)
            .fx(KitEngine.WEAK, 1, 100)
            .clear();
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(RukiaKuchikiEntity.class)
            .cone(8.0)
            .dmg(26.0F)
            .fx(KitEngine.SLOW, 4, 80)
            .owner(KitEngine.ABS, 1, 160);

    /** Fases de cada ataque: tick en que se aplica el golpe y tick en que
     *  termina la recuperación y queda libre para el siguiente. */
    private enum Attack {
        /**
         * THRUST lands on the third tickAttack call and frees the mob on the ninth. impactTick
         * must be at least 1 and below recoveryTick, or the hit is skipped.
         */
        THRUST(3, 9),
        MOON(5, 13),
        WAVE(8, 18);

        final int impactTick;
        final int recoveryTick;

        Attack(int impactTick, int recoveryTick) {
            this.impactTick = impactTick;
            this.recoveryTick = recoveryTick;
        }
    }

    private void beginAttack(Attack attack, class_1309 target) {
        this.currentAttack = attack;
        this.attackTarget = target;
        // attackAge restarts at 0 and is incremented before any comparison, so the first phase
        // tick counts as 1.
        this.attackAge = 0;
        this.method_5942().method_6340();
        faceAttackTarget(target);
    }

    private void tickAttack() {
        // Both checks below use ==, so the hit happens on exactly one tick.
        this.attackAge++;
        // El golpe sólo conecta en el tick de impacto si el objetivo sigue vivo
        // y en el mismo mundo.
        if (this.attackAge == this.currentAttack.impactTick
                && this.attackTarget.method_5805()
                && this.attackTarget.method_37908() == this.method_37908()) {
            landAttack(this.currentAttack, this.attackTarget);
        }
        // Cooldowns were already set when the move began, so a normal attack's 24-tick cooldown
        // runs alongside its 9-tick phase.
        if (this.attackAge == this.currentAttack.recoveryTick) clearAttack();
    }

    /**
     * attackAge is left as it is, because beginAttack resets it before it is read again.
     */
    private void clearAttack() {
        this.currentAttack = null;
        this.attackTarget = null;
    }

    private void faceAttackTarget(class_1309 target) {
        double dx = target.method_23317() - this.method_23317();
        double dz = target.method_23321() - this.method_23321();
        // This skips turning when the target is within 0.01 blocks horizontally, since the angle
        // of a near-zero offset is arbitrary.
        if (dx * dx + dz * dz < 1.0E-4) return;
        // For example, a target straight along +x gives atan2(0, 1) = 0, so the yaw is −90.
        float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
        this.method_36456(yaw); this.method_5636(yaw); this.method_5847(yaw);
    }

    private void landAttack(Attack attack, class_1309 target) {
        faceAttackTarget(target);
        switch (attack) {
            case THRUST:
                // Only THRUST re-checks at impact: beyond 4 blocks, or when method_6057 fails, it
                // plays nothing and deals nothing. MOON and WAVE land regardless.
                if (this.method_5858(target) > 16.0 || !method_6057(target)) return;
                // The effect runs from the mob's feet to 0.55 of the target's height.
                VfxNet.playBetween(this, "rukia_kuchiki/normal", "hit", this.method_19538(),
                        target.method_19538().method_1031(0.0, target.method_17682() * 0.55, 0.0));
                KitEngine.run(this, target, KIT_N);
                break;
            case MOON:
                VfxNet.playBetween(this, "rukia_kuchiki/special", "burst",
                        this.method_19538(), target.method_19538());
                KitEngine.run(this, target, KIT_E);
                break;
            case WAVE:
                VfxNet.playBetween(this, "rukia_kuchiki/ultimate", "impact",
                        this.method_19538(), target.method_19538());
                KitEngine.run(this, target, KIT_U);
                break;
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        beginAttack(Attack.THRUST, target);
        playVoice("attack");
        normalAttackCooldown = NORMAL_ATTACK_COOLDOWN_TICKS;
    }

    // =========================
    // SPECIAL SKILL
    // =========================
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        beginAttack(Attack.MOON, target);
        playVoice("attack");
        notifySpecialUsed();
        // 120 × 2 gives a 240-tick cooldown after use.
        specialSkillCooldown = SPECIAL_SKILL_COOLDOWN_TICKS * 2;
        VfxNet.play(this, "rukia_kuchiki/special", "draw");
    }

    // =========================
    // ULTIMATE SKILL
    // =========================
    private void performUltimate(class_1309 target) {
        this.triggerAnim("attack_controller", "ultimate");
        beginAttack(Attack.WAVE, target);
        playVoice("attack", true);
        notifyUltimateUsed();
        // 360 × 2 gives a 720-tick cooldown after use.
        ultimateCooldown = ULTIMATE_COOLDOWN_TICKS * 2;
        class_1309 owner = this.method_35057();
        // The chat message is sent only when the owner is a class_1657.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.rukia_kuchiki.1"));
        }
        VfxNet.play(this, "rukia_kuchiki/ultimate", "charge");
    }
}
