/*
 * Drives a combat companion that chooses one of three attacks each tick by cooldown and distance
 * to its target, then deals the damage after a delay instead of at once. method_6007 counts down
 * the cooldowns and tries the ultimate, then the special, then the normal attack. The chosen
 * perform method only triggers an animation, sets a cooldown, stores pendingTarget and starts a
 * hit timer. tickPendingHits advances those timers and calls the matching hit method when one runs
 * out, and while any timer runs no new attack starts. Hit methods recheck the stored target
 * through livePendingTarget, because it may have died or moved away during the delay.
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
import net.minecraft.class_2398;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Kasane Teto, waifu de combate: ataque basico, habilidad especial en area
 * y habilidad definitiva.
 */
public class KasaneTetoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Animation state for this entity, handed to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Radii in blocks, used both to build the damage box and, squared, for range checks: 9.0
     * squared gives the 81.0 limit for starting the ultimate.
     */
    private static final double SPECIAL_RADIUS = 5.0;
    private static final double ULTIMATE_RADIUS = 9.0;

    /**
     * Cooldowns in ticks, decremented once per tick in method_6007 unless a hit is pending or she
     * is singing; the nonzero starting values keep a new entity from using the special and the
     * ultimate before 100 and 360 counted ticks.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /**
     * Ticks from starting an attack to its damage. The ultimate counter starts at 1 and counts up,
     * so comparing against ULTIMATE_HIT_DELAY + 1 lands the blast 32 ticks after the start tick.
     */
    private static final int ATTACK_HIT_DELAY = 4;
    private static final int SPECIAL_HIT_DELAY = 10;
    private static final int ULTIMATE_HIT_DELAY = 32;
    // Duracion total del ultimate en ticks.
    private static final int ULTIMATE_LENGTH = 60;

    /**
     * Active hit timers: attack and special count down to zero, the ultimate counts up from 1;
     * zero means nothing pending.
     */
    private int attackHitTicks = 0;
    private int specialHitTicks = 0;
    private int ultimateTicks = 0;

    /**
     * Target captured when any of the three attacks starts and read when its hit lands; on the
     * server a new attack cannot start while a timer runs, so the attacks do not overwrite each
     * other's target there.
     */
    @Nullable
    private class_1309 pendingTarget = null;

    public KasaneTetoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a7cKasane Teto"));
        this.method_5880(true);
    }

    /**
     * Static, so the attribute set can be built without an instance: it starts from
     * class_1308.method_26828 and overrides five values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 96.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * The movement controller picks a looping animation every frame, with carried ahead of walking
     * ahead of idle. attack_controller's own handler returns STOP, so it plays only the one-shot
     * animations fired by name through triggerAnim, as the perform methods do. 5 and 2 are the
     * controllers' transition times in ticks.
     */
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isCarried()) {
                        return state.setAndContinue(CARRIED_ANIM);
                    }
                    if (state.isMoving()) {
                        return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kasane_teto.walk"));
                    }
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kasane_teto.idle"));
                })
        );

        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.kasane_teto.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.kasane_teto.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.kasane_teto.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Goals are added with priority numbers: six in field_6201 and four in field_6185.
     */
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.4, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Defiende al dueño y ataca a los monstruos cercanos.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate keeps only candidates that are class_1569, so other class_1308 mobs found
        // by this goal's search are ignored.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false,
                target -> target instanceof class_1569
        ));
    }

    /**
     * Order matters: pending hits are ticked before the singing check, so a hit already started
     * still lands while she sings. Cooldowns are decremented only after both checks, so they pause
     * while a hit is pending on the server or while she sings.
     */
    @Override
    public void method_6007() {
        super.method_6007();

        // En el servidor, mientras haya un golpe pendiente no se inicia otro ataque.
        if (!this.method_37908().field_9236 && tickPendingHits()) return;

        // Mientras canta no combate.
        if (isSinging()) return;

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Priority is ultimate, special, then normal. Squared distances are compared, so 36.0 is a
        // 6-block reach and 16.0 a 4-block reach. Example: a target 5 blocks away (25.0) with
        // every cooldown at zero gets the ultimate; if only the normal cooldown is zero, 25.0
        // exceeds 16.0 and nothing starts this tick.
        if (ultimateCooldown <= 0 && distSq <= (ULTIMATE_RADIUS * ULTIMATE_RADIUS)) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    /**
     * Cuenta regresiva de cada ataque pendiente. Devuelve true si todavia hay alguno en curso,
     * para que el llamador no arranque un ataque nuevo encima a mitad del timer. Durante el
     * ultimate ademas detiene la navegacion y mira al objetivo pendiente.
     */
    private boolean tickPendingHits() {
        // Each countdown fires its hit on the tick it reaches zero through the pre-decrement; a
        // timer already at zero is skipped, so it never goes negative.
        if (attackHitTicks > 0 && --attackHitTicks == 0) hitNormalAttack();
        if (specialHitTicks > 0 && --specialHitTicks == 0) hitSpecialSkill();

        // The ultimate counts up instead. hitUltimate runs once, when the counter reaches 33. When
        // the counter passes 60, the target is cleared, and that same tick goes on to normal
        // combat.
        if (ultimateTicks > 0) {
            ultimateTicks++;
            this.method_5942().method_6340();
            if (pendingTarget != null && pendingTarget.method_5805()) {
                this.method_5988().method_6226(pendingTarget, 30.0F, 30.0F);
            }
            if (ultimateTicks == ULTIMATE_HIT_DELAY + 1) hitUltimate();
            if (ultimateTicks > ULTIMATE_LENGTH) {
                ultimateTicks = 0;
                pendingTarget = null;
            }
        }
        // Checked after the updates, so on the tick a timer fires and reaches zero the caller
        // continues and may start another attack.
        return attackHitTicks > 0 || specialHitTicks > 0 || ultimateTicks > 0;
    }

    @Nullable
    private class_1309 livePendingTarget(double range) {
        class_1309 t = pendingTarget;
        if (t == null || !t.method_5805() || t.method_37908() != this.method_37908() || this.method_5858(t) > range * range) {
            return null;
        }
        return t;
    }

    // --- Ataque basico -------------------------------------------------------

    private void performNormalAttack(class_1309 target) {
        // No damage yet: animation and voice play now, and the damage follows ATTACK_HIT_DELAY
        // ticks later. Because cooldowns pause while a hit is pending, the 20-tick cooldown
        // effectively runs from the hit.
        this.triggerAnim("attack_controller", "attack");
        // Voz de ataque antes de que impacte el golpe.
        playVoice("attack");
        this.normalAttackCooldown = 20;
        this.pendingTarget = target;
        this.attackHitTicks = ATTACK_HIT_DELAY;
    }

    private void hitNormalAttack() {
        // 5.0 is one block beyond the 4-block start reach, so a target that stepped back slightly
        // during the delay is still hit. The sound below plays even when the target is gone.
        class_1309 target = livePendingTarget(5.0);
        if (target != null) {
            this.method_6121(target);
            // Particles need a class_3218 world; elsewhere the damage still applies without them.
            if (this.method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.4, 0.3, 0.3);
                server.method_14199(class_2398.field_11224, target.method_23317(), target.method_23318() + 0.9, target.method_23321(), 4, 0.3, 0.3, 0.3, 0.2);
            }
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14624.comp_349(), class_3419.field_15248, 1.1F, 0.8F);
    }

    // --- Habilidad especial --------------------------------------------------

    private void performSpecialSkill(class_1309 target) {
        // Same deferred pattern as the normal attack, with a 200-tick cooldown and
        // SPECIAL_HIT_DELAY ticks until the blast.
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        this.specialSkillCooldown = 200;
        this.pendingTarget = target;
        this.specialHitTicks = SPECIAL_HIT_DELAY;
    }

    private void hitSpecialSkill() {
        // The bonus target is looked up within SPECIAL_RADIUS + 3.0 = 8.0 blocks, wider than the
        // 5.0 blast, so a target outside the blast can still take 16.0. A target inside the blast
        // that canHarm accepts takes both hits, 10.0 plus 16.0. The bonus itself is not filtered
        // through canHarm.
        class_1309 boostedTarget = livePendingTarget(SPECIAL_RADIUS + 3.0);

        // Onda expansiva en area: todo a su alrededor, no solo el target.
        class_238 area = this.method_5829().method_1014(SPECIAL_RADIUS);
        // Which entities in the box are hit is decided only by canHarm.
        List<class_1309> nearby = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 entity : nearby) {
            entity.method_5643(this.method_48923().method_48831(), 10.0F);
        }

        // Dano extra sobre el objetivo pendiente.
        if (boostedTarget != null) {
            boostedTarget.method_5643(this.method_48923().method_48831(), 16.0F);
            if (this.method_37908() instanceof class_3218 server) {
                server.method_14199(class_2398.field_11205, boostedTarget.method_23317(), boostedTarget.method_23318() + 1.0, boostedTarget.method_23321(), 12, 0.4, 0.5, 0.4, 0.4);
            }
        }

        // Se potencia a si misma.
        this.method_6092(new class_1293(class_1294.field_5910, 140, 1));

        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11224, this.method_23317(), this.method_23318() + 1.1, this.method_23321(), 28, 1.0, 0.6, 1.0, 0.6);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14903.comp_349(), class_3419.field_15248, 1.3F, 0.7F);
    }

    // --- Habilidad definitiva ------------------------------------------------

    private void performUltimate(@Nullable class_1309 target) {
        // The counter starts at 1 so tickPendingHits can time the whole 60-tick windup. The
        // 680-tick cooldown starts counting only after the windup ends, because cooldowns pause
        // while it runs.
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        this.ultimateCooldown = 680;
        this.pendingTarget = target;
        this.ultimateTicks = 1;
    }

    /**
     * Ignores pendingTarget. The owner is looked up at hit time. Every entity that canHarm accepts
     * in the ULTIMATE_RADIUS box takes 26.0 damage and a 100-tick effect. It also gets a
     * method_6005 call with strength 0.9 and the horizontal offset from that entity to this one.
     */
    private void hitUltimate() {
        class_1309 owner = this.method_35057();

        // Mensaje para el dueño.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.kasane_teto.1"));
        }

        // Potencia al dueño si sigue con vida.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5910, 300, 2));
            owner.method_6092(new class_1293(class_1294.field_5904, 300, 0));
        }

        // Todo enemigo en el area, sin preferencia de target.
        class_238 area = this.method_5829().method_1014(ULTIMATE_RADIUS);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 entity : enemies) {
            entity.method_5643(this.method_48923().method_48831(), 26.0F);
            entity.method_6092(new class_1293(class_1294.field_5916, 100, 0));
            entity.method_6005(0.9, this.method_23317() - entity.method_23317(), this.method_23321() - entity.method_23321());
        }

        if (this.method_37908() instanceof class_3218 server) {
            server.method_14199(class_2398.field_11224, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 60, 1.4, 1.0, 1.4, 1.0);
            server.method_14199(class_2398.field_11221, this.method_23317(), this.method_23318() + 0.6, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
            server.method_14199(class_2398.field_11205, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 1.2, 0.8, 1.2, 0.6);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15248, 0.8F, 1.4F);
    }
}
