/*
 * Runs a companion fighter's combat on top of AbstractWaifuEntity, with GeckoLib clips triggered
 * to match each action. Each call to method_6007 counts down three cooldowns and a pool of up to
 * two follow-up charges, then either advances the attack in progress or picks a new one in fixed
 * priority: ultimate, follow-up on the owner's latest target, special, normal, then closing in.
 * empieza records the attack's type, target and length, and tickAtaque lands damage on fixed ticks
 * until that length runs out. Follow-up hits and the ultimate's final hit attach a Hilo to the
 * enemy's UUID. tickHilos applies it as timed pulses, and the special and the ultimate finisher
 * convert it into bonus damage.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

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
import net.minecraft.class_3414;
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

public class KafkaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Normal attack is ready at once; the special and the ultimate wait 100 and 360 calls after
     * spawning.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /**
     * PERIODO spaces thread pulses in level time, RECARGA is the calls needed to restore one
     * charge, and DANO_HILO is both the per-pulse damage and the base of the pulse-scaled bonuses.
     */
    private static final int PERIODO = 20;
    private static final int RECARGA = 120;
    private static final float DANO_HILO = 2.5F;

    /**
     * The actions tickAtaque can step through; a null ataque means no attack is in progress.
     */
    private enum Ataque { NORMAL, SEGUIMIENTO, ESPECIAL, ULTIMATE }

    /**
     * Pulses left and the level time at or after which the next one lands; the record is
     * immutable, so tickHilos replaces entries instead of editing them.
     */
    private record Hilo(int pulsos, long proximo) {}

    /**
     * Keyed by UUID and re-resolved on every pass, so entries whose entity can no longer be found
     * are discarded rather than kept.
     */
    private final Map<UUID, Hilo> hilos = new HashMap<>();
    /**
     * Follow-up charges, kept between 0 and 2; spawning starts full.
     */
    private int cargas = 2;
    private int recarga;
    /**
     * Last seen value of the owner's method_6083; detectaGolpe reacts only when it changes, and -1
     * makes the first real value count as a change.
     */
    private int ultimoGolpeDueno = -1;
    /**
     * Pending follow-up target and the level time it stays valid until.
     */
    private class_1309 reaccion;
    private long venceReaccion;
    private Ataque ataque;
    private class_1309 objetivo;
    private int ataqueTick;
    private int ataqueDuracion;

    public KafkaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Kafka"));
        this.method_5880(true);
    }

    // ===========================
    // ANIMACIONES Y ATRIBUTOS
    // ===========================
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // A carried pose overrides walking, and walking overrides idle; the walk cycle speed comes
        // from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kafka.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.kafka.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default state returns STOP, so this controller plays only clips fired through
        // triggerAnim; the keys here must match the clip names passed to empieza.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.kafka.attack"))
                .triggerableAnim("follow_up", RawAnimation.begin().thenPlay("animation.kafka.follow_up"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.kafka.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.kafka.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 96.0D)
                .method_26868(class_5134.field_23719, 0.31D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (livingEntity) -> livingEntity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Everything below runs only when field_9236 is false.
        if (method_37908().field_9236) return;

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Recharge runs only below two charges: at 1 charge with recarga 120, 120 calls later
        // cargas becomes 2 and recarga is reset to 120.
        if (cargas < 2 && --recarga <= 0) {
            cargas++;
            recarga = RECARGA;
        }

        class_1309 owner = method_35057();
        // While unable to fight, all in-flight attacks, reactions and threads are dropped, and the
        // owner's hit marker is synced so hits made during the downtime cannot trigger a follow-up
        // afterwards.
        if (!method_5805() || method_24345() || isCarried() || isSinging() || !canFight()) {
            ataque = null;
            objetivo = null;
            reaccion = null;
            hilos.clear();
            if (owner != null) ultimoGolpeDueno = owner.method_6083();
            return;
        }
        // Threads and the owner's hits are processed before the in-progress check, so a reaction
        // can be queued mid-attack and used afterwards if venceReaccion has not passed.
        tickHilos();
        detectaGolpe(owner);
        if (ataque != null) { tickAtaque(); return; }
        class_1309 alvo = method_5968();
        if (puedeGolpear(alvo, 8.0D) && ultimateCooldown <= 0) {
            performUltimate(alvo);
        } else if (cargas > 0 && venceReaccion >= method_37908().method_8510() && puedeGolpear(reaccion, 12.0D)) {
            class_1309 respuesta = reaccion;
            reaccion = null;
            // Post-decrement: only spending the second charge restarts the timer; spending from 1
            // leaves the running countdown untouched.
            if (cargas-- == 2) recarga = RECARGA;
            this.method_5980(respuesta);
            empieza(Ataque.SEGUIMIENTO, respuesta, "follow_up", 25);
        } else if (puedeGolpear(alvo, 6.0D) && specialSkillCooldown <= 0) {
            specialSkillCooldown = 220;
            notifySpecialUsed();
            empieza(Ataque.ESPECIAL, alvo, "special", 44);
        } else if (puedeGolpear(alvo, 4.5D) && normalAttackCooldown <= 0) {
            normalAttackCooldown = 30;
            empieza(Ataque.NORMAL, alvo, "attack", 26);
        } else if (puedeGolpear(alvo, 12.0D) && normalAttackCooldown <= 0 && this.method_5858(alvo) > 20.25D) {
            this.method_5942().method_6335(alvo, 1.17D);
        }
    }

    // Marks the owner's latest attack target for a follow-up strike
    private void detectaGolpe(class_1309 owner) {
        // Ignores a missing or dead owner, one in another level, and an unchanged hit marker, so
        // each new owner hit is considered once.
        if (owner == null || !owner.method_5805() || owner.method_37908() != method_37908()
                || owner.method_6083() == ultimoGolpeDueno) return;
        ultimoGolpeDueno = owner.method_6083();
        class_1309 rival = owner.method_6052();
        // The rival must be within 5 blocks of the owner (25 is 5 squared) and reachable within
        // 12; the reaction then stays valid for 36 units of level time.
        if (cargas > 0 && puedeGolpear(rival, 12.0D) && owner.method_5858(rival) <= 25.0D) {
            reaccion = rival;
            venceReaccion = method_37908().method_8510() + 36L;
        }
    }

    /**
     * Null gives false; distances are compared squared, so a reach of 4.5 accepts method_5858
     * values up to 20.25.
     */
    private boolean puedeGolpear(@Nullable class_1309 candidate, double alcance) {
        return candidate != null && candidate.method_37908() == method_37908() && KitEngine.isFoe(this, candidate)
                && this.method_5858(candidate) <= alcance * alcance && method_6057(candidate);
    }

    /**
     * Resets the tick counter so tickAtaque's fixed hit ticks count from this start; the ultimate
     * flag is passed through to playVoice.
     */
    private void empieza(Ataque tipo, class_1309 target, String clip, int duracion) {
        ataque = tipo;
        objetivo = target;
        ataqueTick = 0;
        ataqueDuracion = duracion;
        aimVfx(target);
        this.method_5988().method_6226(target, 60F, 40F);
        this.method_5942().method_6340();
        triggerAnim("attack_controller", clip);
        playVoice("attack", tipo == Ataque.ULTIMATE);
    }

    /**
     * Sets a 740-call cooldown and refunds one follow-up charge, capped at 2, before starting the
     * 108-tick attack.
     */
    private void performUltimate(class_1309 target) {
        ultimateCooldown = 740;
        notifyUltimateUsed();
        cargas = Math.min(2, cargas + 1);
        if (method_35057() instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.kafka.1"));
        empieza(Ataque.ULTIMATE, target, "ultimate", 108);
    }

    private void tickAtaque() {
        this.method_5942().method_6340();
        // Pre-increment makes the first call see tick 1, so a hit listed at tick 8 lands on the
        // eighth call.
        int tick = ++ataqueTick;
        class_1309 target = objetivo;
        switch (ataque) {
            case NORMAL -> {
                // Every hit re-checks reach, so a target that moved away or stopped being a foe
                // takes no damage. NORMAL deals 5 at tick 8 and 7 at tick 19, then ends at 26.
                if ((tick == 8 || tick == 19) && puedeGolpear(target, 5.0D)) {
                    target.method_5643(method_48923().method_48812(this), tick == 8 ? 5.0F : 7.0F);
                    suena(class_3417.field_14706, 1.1F);
                }
            }
            case SEGUIMIENTO -> {
                // The thread is attached only when method_5643 reports the 8 damage as applied.
                if (tick == 12 && puedeGolpear(target, 12.0D) && target.method_5643(method_48923().method_48812(this), 8.0F)) {
                    ataHilo(target, 4);
                    suena(class_3417.field_15187, 1.45F);
                }
            }
            case ESPECIAL -> {
                if ((tick == 10 || tick == 21) && puedeGolpear(target, 7.0D))
                    target.method_5643(method_48923().method_48812(this), 4.0F);
                // The special chips 4 at ticks 10 and 21, then cashes in threads at tick 33.
                if (tick == 33 && puedeGolpear(target, 7.0D)) cobraEspecial(target);
            }
            case ULTIMATE -> {
                // Three strikes at ticks 24, 41 and 90; only the last is the finisher.
                if (tick == 24 || tick == 41 || tick == 90) golpeUltima(tick == 90);
            }
        }
        // Using >= still ends the attack if ataqueDuracion is not reached exactly.
        if (tick >= ataqueDuracion) {
            ataque = null;
            objetivo = null;
        }
    }

    private void cobraEspecial(class_1309 target) {
        // Enemies are searched in a box grown 3 around the target, then kept only if within 9 of
        // this entity and within about 3.16 of the target (10 squared).
        for (class_1309 enemy : method_37908().method_8390(class_1309.class, target.method_5829().method_1014(3.0D),
                e -> puedeGolpear(e, 9.0D) && e.method_5858(target) <= 10.0D)) {
            Hilo hilo = hilos.get(enemy.method_5667());
            // Bonus is 0.75 × pulses × 2.5: a 4-pulse thread adds 7.5, so the main target takes
            // 19.5 and the others 15.5.
            float cobro = hilo == null ? 0.0F : hilo.pulsos() * DANO_HILO * 0.75F;
            // The thread is consumed only if the damage was applied and a thread existed;
            // otherwise it keeps pulsing.
            if (enemy.method_5643(method_48923().method_48815(this, this), (enemy == target ? 12.0F : 8.0F) + cobro) && hilo != null) {
                hilos.remove(enemy.method_5667());
                VfxNet.play(enemy, "kafka/hilos", "detona");
            }
        }
        suena(class_3417.field_14698, 1.26F);
    }

    private void golpeUltima(boolean cierre) {
        for (class_1309 enemy : method_37908().method_8390(class_1309.class, this.method_5829().method_1014(9.0D),
                e -> puedeGolpear(e, 9.0D))) {
            Hilo hilo = hilos.get(enemy.method_5667());
            // Finisher bonus is 0.65 × pulses × 2.5: 5 pulses add 8.125, for 33.125 total; earlier
            // strikes deal a flat 4.
            float extra = cierre && hilo != null ? 0.65F * hilo.pulsos() * DANO_HILO : 0.0F;
            // A successful finisher hit replaces the enemy's thread with a fresh 5-pulse one.
            if (enemy.method_5643(method_48923().method_48815(this, this), cierre ? 25.0F + extra : 4.0F) && cierre)
                ataHilo(enemy, 5);
        }
        if (cierre) suena(class_3417.field_15152.comp_349(), 1.4F);
        else suena(class_3417.field_15187, 1.22F);
    }

    /**
     * put overwrites any existing thread, so reapplying resets the pulse count instead of
     * stacking; the first pulse lands PERIODO after now.
     */
    private void ataHilo(class_1309 enemy, int pulsos) {
        if (!enemy.method_5805()) return;
        hilos.put(enemy.method_5667(), new Hilo(pulsos, method_37908().method_8510() + PERIODO));
        VfxNet.play(enemy, "kafka/hilos", "pulso");
    }

    // Applies pending thread pulses; drops threads on gone, friendly or distant entities
    private void tickHilos() {
        // Threads advance only when the level is a class_3218.
        if (hilos.isEmpty() || !(method_37908() instanceof class_3218 sl)) return;
        long ahora = sl.method_8510();
        Iterator<Map.Entry<UUID, Hilo>> iterator = hilos.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, Hilo> entry = iterator.next();
            // Entries are dropped when the UUID no longer resolves to a class_1309, the entity is
            // no longer a foe, or it is beyond 24 blocks (576 is 24 squared).
            class_1309 enemy = sl.method_14190(entry.getKey()) instanceof class_1309 vivo && KitEngine.isFoe(this, vivo)
                    && method_5858(vivo) <= 576.0D ? vivo : null;
            if (enemy == null) { iterator.remove(); continue; }
            Hilo hilo = entry.getValue();
            if (hilo.proximo() > ahora) continue;
            // A pulse is consumed whether or not the damage is applied.
            if (enemy.method_5643(method_48923().method_48815(this, this), DANO_HILO)) VfxNet.play(enemy, "kafka/hilos", "pulso");
            if (hilo.pulsos() <= 1) iterator.remove();
            else entry.setValue(new Hilo(hilo.pulsos() - 1, ahora + PERIODO));
        }
    }

    private void suena(class_3414 sonido, float tono) {
        method_37908().method_8396(null, method_24515(), sonido, class_3419.field_15248, 0.9F, tono);
    }
}
