package com.solvolia.entity;

import com.solvolia.gacha.BossVictorySavedData;
import com.solvolia.registry.ModEntities;
import com.solvolia.registry.ModItems;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1259;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1309;
import net.minecraft.class_1347;
import net.minecraft.class_1352;
import net.minecraft.class_1361;
import net.minecraft.class_1376;
import net.minecraft.class_1394;
import net.minecraft.class_1399;
import net.minecraft.class_1400;
import net.minecraft.class_1588;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2512;
import net.minecraft.class_2520;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3213;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3730;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * El Jefe Ronova, con barra de jefe propia.
 *
 * El combate se divide en FASES:
 *   · Fase 1 (vida > 50%) — cuervos, losas de muerte, géiser y esfera.
 *   · Al bajar de la mitad de vida abre el OJO: durante 10 s lanza columnas sobre
 *     quien esté fuera del refugio y al final estalla.
 *   · Fase 2 — rayo, cuervo gigante, tornados, invocación de cuervos, lluvia de
 *     plumas y gran tajo.
 *
 * Derrotarlo da 10 bolas rosas a cada jugador que haya participado.
 */
public class RonovaBossEntity extends class_1588 implements BossEntity, GeoEntity {

    public static final String BOSS_ID = "ronova";
    public static final int BALL_REWARD = 10;
    /** Daño mínimo hecho para que cuente la participación (recompensas). */
    private static final float MIN_PARTICIPATION = 10F;

    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.ronova.idle");
    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.ronova.walk");
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private final class_3213 bossEvent =
            new class_3213(class_2561.method_43471("entity.solvolia.ronova_boss"),
                    class_1259.class_1260.field_5784, class_1259.class_1261.field_5791);

    /** Quién hizo cuánto daño — recompensas por participación. */
    private final Map<UUID, Float> damageBy = new HashMap<>();
    /** ¿Ya dijo su saludo? (una vez por combate). */
    private boolean greeted = false;
    /** Polvo rojo y oscuro. */
    private static final class_2390 ROJO =
            new class_2390(new Vector3f(0.85F, 0.08F, 0.14F), 1.6F);
    private static final class_2390 OSCURO =
            new class_2390(new Vector3f(0.25F, 0.02F, 0.05F), 1.8F);

    /* ==================== estado de combate ==================== */
    private int phase = 1;            // 1 antes del ojo · 2 después
    private int eyeTicks = 0;         // duración restante del ojo
    private int actionCooldown = 60;  // espera antes del primer ataque
    private int castTicks = 0;        // cuenta atrás de un ataque en curso (se queda quieta)
    /* Rota el combo de los ataques de cuervo (0/1/2). */
    private int comboStep = 0;
    /* Enfriamiento del rayo. */
    private int beamCooldown = 0;
    /* Enfriamiento del cuervo gigante. */
    private int giantCrowCooldown = 0;
    /** El refugio durante el ojo: quien está dentro no recibe daño. */
    @Nullable
    private class_243 refuge;
    /** El rayo que está cargando/disparando (cuerpo quieto). */
    private RonovaBeam beam;

    /** Acciones diferidas hasta un tick de juego. */
    private final List<Pending> pending = new ArrayList<>();
    /** Orbes de Vida pendientes de tomar. */
    private final List<class_243> lifeOrbs = new ArrayList<>();
    /** Quien trae la marca (con su tick de caducidad). */
    private final Map<UUID, Long> marked = new HashMap<>();
    /** Tornados activos [x,y,z, expira]. */
    private final List<double[]> tornados = new ArrayList<>();

    /** Los CUERVOS que ha invocado. */
    private final List<UUID> ravens = new ArrayList<>();
    private int ravensSummoned = 0;
    private static final int MAX_RAVENS_ALIVE = 3;
    /** El tope TOTAL de cuervos en la pelea. */
    private static final int MAX_RAVENS_TOTAL = 9;

    /* La ALTURA de vuelo sobre el suelo y su balanceo. */
    private static final double HOVER = 1.7;
    private static final double BOB = 0.18;
    /** Distancias que mantiene respecto a su objetivo. */
    private static final double NEAR = 5.0, FAR = 9.0;

    private record Pending(long at, Runnable action) {}

    public RonovaBossEntity(class_1299<? extends class_1588> type, class_1937 level) {
        super(type, level);
        this.field_6194 = 120;
        this.method_5971();
        this.method_5875(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 600.0D)
                .method_26868(class_5134.field_23719, 0.3D)
                .method_26868(class_5134.field_23721, 12.0D)
                .method_26868(class_5134.field_23724, 10.0D)
                .method_26868(class_5134.field_23725, 4.0D)
                .method_26868(class_5134.field_23718, 0.9D)
                .method_26868(class_5134.field_23717, 40.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(0, new class_1347(this));
        this.field_6201.method_6277(2, new KeepDistanceGoal(this));
        this.field_6201.method_6277(6, new class_1394(this, 0.8D));
        this.field_6201.method_6277(7, new class_1361(this, class_1657.class, 16.0F));
        this.field_6201.method_6277(8, new class_1376(this));

        this.field_6185.method_6277(1, new class_1399(this));
        this.field_6185.method_6277(2, new class_1400<>(this, class_1657.class, true));
        this.field_6185.method_6277(3, new class_1400<>(this, AbstractWaifuEntity.class, true));
    }

    /**
     * Vuela a una altura fija sobre el suelo con un leve balanceo; mientras dispara el
     * rayo se queda quieta y encarada a él.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        if (!this.method_37908().field_9236) {
            double floor = this.groundY();
            // The bob period is about 2π / 0.07 ≈ 90 ticks. The target height swings 1.7 ± 0.18
            // above the top block.
            double dy = floor + HOVER + Math.sin(this.field_6012 * 0.07) * BOB;
            // Vertical speed is 12% of the gap, capped at 0.12 per tick. For example, a 2-block
            // gap gives 0.24, which is capped to 0.12.
            double dy2 = Math.max(-0.12, Math.min(0.12, (dy - this.method_23318()) * 0.12));
            // While the beam is active she is held still and turned toward it, overriding
            // horizontal movement as well.
            if (this.beam != null) {
                this.method_18799(class_243.field_1353);
                this.beam.face(this);
            } else {
                class_243 m = this.method_18798();
                this.method_18800(m.field_1352, dy2, m.field_1350);
            }
        }
        this.field_6017 = 0.0F;
    }

    /** No recibe daño por caída. */
    @Override
    public boolean method_5747(float distance, float multiplier, class_1282 source) {
        return false;
    }

    /* Altura del suelo bajo ella. */
    private double groundY() {
        return this.method_37908().method_8624(class_2902.class_2903.field_13203,
                this.method_31477(), this.method_31479());
    }

    private class_243 groundPos() {
        return new class_243(this.method_23317(), groundY(), this.method_23321());
    }

    /** Mantiene la distancia: planea a su alrededor en vez de acercarse a pegarse. */
    static final class KeepDistanceGoal extends class_1352 {
        private final RonovaBossEntity boss;
        private int strafeDir = 1;

        KeepDistanceGoal(RonovaBossEntity boss) {
            this.boss = boss;
            this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
        }

        @Override
        public boolean method_6264() {
            class_1309 t = boss.method_5968();
            return t != null && t.method_5805();
        }

        @Override
        public void method_6268() {
            class_1309 t = boss.method_5968();
            if (t == null) return;
            if (boss.castTicks > 0) { // en pleno ataque — se queda quieta
                boss.method_5942().method_6340();
                return;
            }
            boss.method_5988().method_6226(t, 30F, 30F);
            // dirección horizontal desde el objetivo hacia ella
            class_243 shadow = boss.method_19538().method_1020(t.method_19538()).method_18805(1, 0, 1);
            double dist = shadow.method_1033();
            // A target standing right under her would give a zero vector, so +x is used to avoid
            // dividing by zero.
            if (dist < 0.01) { shadow = new class_243(1, 0, 0); dist = 1; }
            shadow = shadow.method_1021(1 / dist);
            class_243 goal;
            // Beyond 9 blocks she heads to 8 blocks from the target. Under 5 blocks she backs off
            // to 7, on the side she is already on.
            if (dist > FAR) {
                goal = t.method_19538().method_1019(shadow.method_1021(8.0));
            } else if (dist < NEAR) {
                goal = t.method_19538().method_1019(shadow.method_1021(7.0));
            } else {
                /* La órbita: de vez en cuando cambia de lado. */
                if (boss.field_5974.method_43048(80) == 0) strafeDir = -strafeDir;
                // She steps 2.5 blocks along the tangent. The side flips with a 1-in-80 chance
                // each tick.
                class_243 tangent = new class_243(-shadow.field_1350, 0, shadow.field_1352).method_1021(strafeDir * 2.5);
                goal = boss.method_19538().method_1019(tangent);
            }
            // Her own Y is passed on, because height is handled in method_6007.
            boss.method_5962().method_6239(goal.field_1352, boss.method_23318(), goal.field_1350, 1.0);
        }
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5,
                state -> state.setAndContinue(state.isMoving() ? WALK : IDLE)));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.ronova.attack"))
                .triggerableAnim("cuervo", RawAnimation.begin().thenPlay("animation.ronova.cuervo"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.ronova.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.ronova.ultimate"))
                .triggerableAnim("losas", RawAnimation.begin().thenPlay("animation.ronova.losas"))
                .triggerableAnim("esfera", RawAnimation.begin().thenPlay("animation.ronova.esfera"))
                .triggerableAnim("laser", RawAnimation.begin().thenPlay("animation.ronova.laser")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /** Los golpes cuerpo a cuerpo disparan la animación de ataque. */
    @Override
    public boolean method_6121(class_1297 target) {
        this.triggerAnim("attack_controller", "attack");
        return super.method_6121(target);
    }

    @Override
    protected void method_5958() {
        super.method_5958();
        // The bar tracks her health every tick, including during casts and the eye.
        this.bossEvent.method_5408(this.method_6032() / this.method_6063());
        class_3218 level = (class_3218) this.method_37908();
        long now = level.method_8510();

        // This effect plays only while the greeting has not been said. After a reload with greeted
        // saved, it does not play again.
        if (this.field_6012 == 10 && !this.greeted) {
            this.fx("llegada", null);
        }

        runPending(now);
        tickOrbs(level, now);
        tickTornados(level, now);

        // Pending actions, orbs and tornados are ticked before this check, so they keep running
        // during casts and during the eye.
        if (this.castTicks > 0) {
            this.castTicks--;
            this.method_5942().method_6340();      // se queda quieta mientras ataca
        }
        if (this.eyeTicks > 0) {
            tickEye(level, now);
            // Returning here also freezes actionCooldown, beamCooldown and giantCrowCooldown for
            // the whole eye.
            return;                      // durante el ojo no elige ataques
        }
        if (this.actionCooldown > 0) this.actionCooldown--;
        if (this.beamCooldown > 0) this.beamCooldown--;
        if (this.giantCrowCooldown > 0) this.giantCrowCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805()) return;

        if (!this.greeted) {
            this.greeted = true;
            this.say("message.solvolia.ronova_boss_greet");
        }

        // A media vida: abre el ojo y pasa a la fase 2 (una sola vez).
        if (this.castTicks == 0 && this.phase == 1 && this.method_6032() <= this.method_6063() * 0.5F) {
            // This needs castTicks at 0, so an attack already in progress finishes first. With 600
            // max health it triggers at 300 or less. Phase becomes 2 inside startEye, so it fires
            // only once, and the saved phase keeps it from repeating after a reload.
            startEye(level);
            return;
        }

        // A new attack waits for both the cooldown and any cast in progress.
        if (this.actionCooldown > 0 || this.castTicks > 0) return;
        chooseAttack(level, target, now);
    }

    /** Elige ataque según la fase y la distancia. */
    private void chooseAttack(class_3218 level, class_1309 target, long now) {
        double d2 = this.method_5858(target);
        int roll = this.field_5974.method_43048(100);

        /* El CUERVO GIGANTE tiene prioridad cuando está listo. */
        if (this.phase == 2 && this.giantCrowCooldown == 0 && d2 <= 400) {
            giantCrow(level, target, now);
            return;
        }
        // 16 to 196 squared is 4 to 14 blocks. Rolls 65–99 give the beam about a 35% chance when
        // it is ready and the target is in range.
        if (this.phase == 2 && this.beamCooldown == 0 && d2 >= 16 && d2 <= 196 && roll >= 65) {
            castBeam(level, target, now);
            return;
        }
        if (this.phase == 1) {
            // 144 is 12 blocks. Beyond that, rolls 0–56 fall through to the slabs instead of the
            // crow flock.
            if (d2 <= 144 && roll < 35) {
                ravenAttack(level, target, now);
            } else if (roll < 57) {
                deathSlabs(level, target, now);
            } else if (roll < 80) {
                geyser(level, target, now);
            } else {
                sphere(level, target, now);
            }
        } else {
            // In phase 2, a failed branch drops through to the next one. With the tornado cap
            // reached, rolls 30–49 go on to the raven check, and if that fails too, on to the
            // feather rain.
            if (d2 <= 144 && roll < 30) {
                ravenAttack(level, target, now);
            } else if (roll < 50 && this.tornados.size() < maxTornados()) {
                tornado(level, target, now);
            } else if (roll < 65 && aliveRavens(level) < MAX_RAVENS_ALIVE && this.ravensSummoned < MAX_RAVENS_TOTAL) {
                ravens(level, target);
            } else if (roll < 85) {
                featherRain(level, target, now);
            } else {
                greatSlash(level, target, now);
            }
        }
    }

    /* ==================== El rayo ==================== */

    /** Apunta el rayo, avisa y lo dispara tras la carga a todo lo que esté en la línea. */
    private void castBeam(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 85;
        this.beamCooldown = 155;
        // castTicks 42 matches the later(now + 42) that clears beam, so she stays still for
        // exactly the charge plus the firing.
        this.castTicks = 42;
        this.beam = RonovaBeam.aim(this, target, 17.0, 1.3F, 0.0);
        this.beam.face(this);             // el cuerpo gira al lado por donde sale su rayo
        this.triggerAnim("attack_controller", "laser");
        this.beam.warn(this);
        level.method_8396(null, this.method_24515(), class_3417.field_14891,
                class_3419.field_15251, 0.9F, 0.66F);
        later(now + 28, () -> {
            // With the attribute at 12, each target in the line takes 12 × 1.45 = 17.4.
            for (class_1309 v : this.beam.fire(this, this::isVictim))
                strike(v, atk() * 1.45F);
            level.method_8396(null, this.method_24515(), class_3417.field_14588,
                    class_3419.field_15251, 1.2F, 0.85F);
        });
        // While beam is set, method_6007 zeroes her velocity every tick, so this reset is what
        // lets her move again.
        later(now + 42, () -> this.beam = null);
    }

    /** Manda una bandada de cuervos al objetivo; el daño cae al llegar. */
    private void ravenAttack(class_3218 level, class_1309 target, long now) {
        // Phase 2 shortens the wait between flocks from 40 to 28 ticks.
        this.actionCooldown = this.phase == 1 ? 40 : 28;
        this.castTicks = 13;              // se queda quieta mientras vuelan
        this.triggerAnim("attack_controller", "cuervo");
        this.method_5988().method_6226(target, 60.0F, 60.0F);
        // The step is read before advancing, so successive casts use 0, 1, 2, 0, and so on.
        int combo = this.comboStep;
        this.comboStep = (this.comboStep + 1) % 3;
        later(now + 3, () -> {
            // The launch is dropped if the target changed level, died, or is now beyond 14 blocks
            // (196 squared).
            if (target.method_37908() != level || !target.method_5805() || this.method_5858(target) > 196) return;
            RonovaRavenAttack flock = RonovaRavenAttack.launch(this, target, combo, 1.3F, 0.0);
            level.method_8396(null, this.method_24515(), class_3417.field_14869,
                    class_3419.field_15251, 0.72F, 1.05F);
            // The delay counts from the launch tick, not the cast tick, so damage lands 11 ticks
            // after the cast.
            later(level.method_8510() + 8, () -> {
                int arrived = flock.arrived(this);
                // A flock with no arrivals deals nothing.
                if (arrived == 0) return;
                class_243 point = flock.target();
                fx(arrived == 2 ? "cuervo_cruce" : "cuervo_golpe", point);
                float dmg = atk() * 0.8F;
                for (class_1309 v : victims(point, 2.4)) {
                    /* si llegaron cruzándose, quien esté en el centro recibe más daño */
                    boolean crossed = arrived == 2 && v.method_5829().method_1005().method_1025(point) <= 3.24;
                    // With atk 12 the base is 9.6. A target within 1.8 blocks of the centre (3.24
                    // squared) of a crossing flock takes 9.6 × 1.6 = 15.36.
                    strike(v, crossed ? dmg * 1.6F : dmg);
                }
            });
        });
    }

    /**
     * Las LOSAS DE MUERTE: una X en el suelo bajo el objetivo. Quien esté sobre ella al
     * estallar recibe daño y queda MARCADO; cada estallido puede dejar un Orbe de Vida.
     */
    private void deathSlabs(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 90;
        this.castTicks = 35;
        this.triggerAnim("attack_controller", "losas");

        this.say("message.solvolia.ronova_boss_flee");
        class_243 c = target.method_19538();
        class_243 forward = RonovaX.face(this, c);

        this.fx("alas_abiertas", null);
        this.fx("x_aviso", c);

        later(now + 30, () -> {
            for (class_243 spike : RonovaX.spikes(c, forward)) this.fx("pua", spike);
            for (class_1309 e : victims(c, 9.5)) {
                if (!RonovaX.hits(c, forward, e)) continue;
                if (isRefuge(e)) continue;
                // Damage is applied directly here rather than through strike(), which is why the
                // refuge check sits just above. The 9 is fixed and not scaled by atk().
                e.method_5643(this.method_48923().method_48815(this, this), 9.0F);
                e.method_6092(new class_1293(class_1294.field_5920, 160, 0));
                // The mark expires 160 ticks after the burst, the same length as the effect
                // applied just above.
                marked.put(e.method_5667(), level.method_8510() + 160);
                if (e instanceof class_1657 p)
                    p.method_7353(class_2561.method_43471("message.solvolia.ronova_boss_marked"), true);
            }
            this.fx("x_estallido", c);
            level.method_8396(null, BlockPosOf(c), class_3417.field_15236,
                    class_3419.field_15251, 0.8F, 1.3F);
            // At most two orbs exist at once. They are not removed until someone takes them.
            if (this.lifeOrbs.size() < 2) spawnLifeOrb(level, target);
        });
    }

    /** El GÉISER — columna bajo el objetivo: daño y lo lanza por los aires. */
    private void geyser(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 80;
        this.castTicks = 26;
        this.triggerAnim("attack_controller", "special");
        class_243 c = target.method_19538();
        this.fx("geiser_aviso", c);
        level.method_8396(null, BlockPosOf(c), class_3417.field_28081, class_3419.field_15251, 1.2F, 0.6F);
        later(now + 22, () -> {
            this.fx("geiser", c);
            for (class_1309 e : victims(c, 3.0)) {
                strike(e, atk() * 1.3F);
                e.method_6092(new class_1293(class_1294.field_5920, 80, 0));
                e.method_18799(e.method_18798().method_1031(0, 0.8, 0));
                e.field_6037 = true;
            }
            level.method_8396(null, BlockPosOf(c), class_3417.field_14692, class_3419.field_15251, 1.3F, 0.6F);
        });
    }

    /**
     * El CUERVO GIGANTE: se alza y, tras un momento, cae en picado desde el cielo sobre
     * donde estaba el objetivo; daña y levanta a todo lo que esté cerca del impacto.
     */
    private void giantCrow(class_3218 level, class_1309 target, long now) {
        this.giantCrowCooldown = 500;
        this.actionCooldown = 70;
        this.castTicks = 36;
        this.triggerAnim("attack_controller", "special");
        this.say("message.solvolia.ronova_boss_rain");
        this.fx("cuervo_gigante_alza", null);
        level.method_8396(null, this.method_24515(), class_3417.field_14550,
                class_3419.field_15251, 1.4F, 0.7F);
        later(now + 20, () -> {
            // The target's position is read after the 20-tick rise, not at cast time. The dive is
            // dropped if the target left or died.
            if (target.method_37908() != level || !target.method_5805()) return;
            class_243 end = target.method_19538();
            class_243 sky = this.method_19538().method_1031(0, 9.0, 0);
            VfxNet.playBetween(this, "ronova/jefe", "cuervo_gigante_picado", sky, end);
            this.fx("columna_aviso", end);
            level.method_8396(null, BlockPosOf(end), class_3417.field_15238,
                    class_3419.field_15251, 1.5F, 0.6F);
            // Impact is 11 ticks after the dive starts, 31 after the cast. With atk 12 each victim
            // within 5 blocks takes 26.4.
            later(level.method_8510() + 11, () -> {   // ~0,55 s de caída
                this.fx("cuervo_gigante_impacto", end);
                for (class_1309 e : victims(end, 5.0)) {
                    strike(e, atk() * 2.2F);
                    e.method_18799(e.method_18798().method_1031(0, 0.6, 0));
                    e.field_6037 = true;
                }
                level.method_8396(null, BlockPosOf(end), class_3417.field_15152.comp_349(),
                        class_3419.field_15251, 1.4F, 0.6F);
            });
        });
    }

    /** La ESFERA: se carga sobre el objetivo y estalla tras dos segundos. */
    private void sphere(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 110;
        this.castTicks = 44;
        this.triggerAnim("attack_controller", "esfera");
        this.say("message.solvolia.ronova_boss_sphere");
        this.fx("alas_abiertas", null);
        // The burst centre sits 1 block above the target's feet. The charge effect is placed at
        // the feet, and the hit effect is shifted back down to match.
        class_243 c = target.method_19538().method_1031(0, 1.0, 0);
        this.fx("esfera_carga", target.method_19538());
        // The burst lands 40 ticks after the cast, inside the 44-tick cast, so she is still
        // standing still when it goes off.
        later(now + 40, () -> {
            for (class_1309 e : victims(c, 2.6)) {
                strike(e, atk() * 1.4F);
                e.method_6092(new class_1293(class_1294.field_5919, 40, 0));
            }
            this.fx("esfera_golpe", c.method_1023(0, 1.0, 0));
            level.method_8396(null, BlockPosOf(c), class_3417.field_15152.comp_349(),
                    class_3419.field_15251, 1.0F, 0.7F);
        });
    }

    /* ==================== El ojo ==================== */

    /** Abre el ojo al ≤50% de vida y coloca el refugio en un punto al azar cercano. */
    private void startEye(class_3218 level) {
        this.phase = 2;
        this.eyeTicks = 200;            // 10 s de ojo
        // Both counters start at 200. castTicks is decremented in method_5958 and eyeTicks in
        // tickEye on the same tick, so they reach 0 together and she is free to act once the eye
        // ends.
        this.castTicks = 200;
        this.triggerAnim("attack_controller", "ultimate");
        this.say("message.solvolia.ronova_boss_eye");
        level.method_8396(null, this.method_24515(), class_3417.field_14792, class_3419.field_15251, 1.5F, 0.6F);
        this.fx("ojo", null);
        this.fx("ojo_escena", null);
        double a = this.field_5974.method_43058() * Math.PI * 2;
        // The refuge is placed 9 to 13 blocks from her ground point, at a random angle.
        double r = 9 + this.field_5974.method_43058() * 4;
        // The refuge stays on the ground height under her, not the height at the chosen spot.
        // isRefuge only compares horizontal distance.
        this.refuge = groundPos().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r);
        this.fx("refugio", this.refuge);
        this.say("message.solvolia.ronova_boss_refuge");
        // These bar settings change only for the eye and are restored when eyeTicks reaches 0.
        this.bossEvent.method_5406(true);
        this.bossEvent.method_5416(class_1259.class_1260.field_5783);
    }

    private void tickEye(class_3218 level, long now) {
        this.eyeTicks--;
        this.method_5942().method_6340();
        /* El refugio quita el efecto de la marca a quien está dentro. */
        if (this.refuge != null && this.eyeTicks % 10 == 0)
            for (class_1309 e : victims(this.refuge, 3.2))
                e.method_6016(class_1294.field_5920);
        /* Cada segundo, columnas sobre todos los que estén fuera del refugio. */
        if (this.eyeTicks <= 160 && this.eyeTicks >= 60 && this.eyeTicks % 20 == 0) {
            // The boss's own eyeTicks is decremented before these checks, so pulses fire at 160,
            // 140, 120, 100, 80 and 60: six pulses in all. Each column lands 20 ticks later, so
            // the last one lands at eye tick 40.
            List<class_1309> targets = new ArrayList<>(victims(this.method_19538(), 28));
            targets.removeIf(this::isRefuge);
            if (!targets.isEmpty()) {
                RonovaEye.pulse(this, 9.52, 1.35);
                class_243 ground = groundPos();
                for (class_1309 t : targets) {
                    class_243 mark = t.method_19538();
                    RonovaEye.trace(this, ground, mark);
                    later(now + 7, () -> this.fx("ojo_aviso", mark));
                    // The point is taken when the pulse fires, so a victim who moves away in the
                    // 20 ticks before the column lands is not hit.
                    later(now + 20, () -> column(level, mark, 1.6, 8.0F));
                }
            }
        }
        if (this.eyeTicks == 0) {
            this.fx("ojo_estallido", null);
            level.method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(),
                    class_3419.field_15251, 2.0F, 0.5F);
            for (class_1309 e : victims(this.method_19538(), 30)) {
                // Someone inside the refuge loses both the effect and the entry in marked, so a
                // life orb is no longer needed for them.
                if (isRefuge(e)) { e.method_6016(class_1294.field_5920); marked.remove(e.method_5667()); continue; }   // el refugio es seguro y borra la marca
                // This is a fixed 18 damage, not scaled by atk(). The effect lasts 100 ticks at
                // amplifier 1, stronger than the amplifier 0 applied elsewhere.
                strike(e, 18F);
                e.method_6092(new class_1293(class_1294.field_5920, 100, 1));
            }
            this.refuge = null;
            // For 160 ticks (8 s) after the blast the giant crow cannot take priority in
            // chooseAttack.
            this.giantCrowCooldown = 160;
            this.bossEvent.method_5406(false);
            this.bossEvent.method_5416(class_1259.class_1260.field_5784);
            this.say("message.solvolia.ronova_boss_unchained");
            this.fx("sin_cadenas", null);
            spikes(level, now);
            this.actionCooldown = 60;
        }
    }

    /** Las 10 púas que salen del suelo en círculo a su alrededor. */
    private void spikes(class_3218 level, long now) {
        for (int k = 0; k < 10; k++) {
            // Ten spikes are spread 36° apart, each at a random radius from 3.5 to 7.5 blocks.
            double a = Math.PI * 2 * k / 10;
            double r = 3.5 + this.field_5974.method_43058() * 4.0;
            class_243 c = groundPos().method_1031(Math.cos(a) * r, 0, Math.sin(a) * r);
            ring(level, c, 1.2, ROJO, 14);
            // Each spike hits 20 ticks later for a fixed 9 within 1.3 blocks.
            later(now + 20, () -> { this.fx("pua", c); for (class_1309 e : victims(c, 1.3)) strike(e, 9F); });
        }
    }

    /** Un tornado que nace delante de ella y persigue a la víctima más cercana durante 8 s. */
    private void tornado(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 50;
        this.triggerAnim("attack_controller", "special");
        if (this.field_5974.method_43056()) this.say("message.solvolia.ronova_boss_embrace");
        // The tornado spawns 2.5 blocks ahead along her horizontal look direction, at ground
        // height under her.
        class_243 c = groundPos().method_1019(this.method_5720().method_18805(1, 0, 1).method_1021(2.5));
        // The layout is x, y, z, then the expiry tick. The expiry is now + 160, which is 8 s. y is
        // never updated afterwards.
        this.tornados.add(new double[]{c.field_1352, c.field_1351, c.field_1350, now + 160});
    }

    /** Cuántos tornados puede tener a la vez — con poca vida, más. */
    private int maxTornados() {
        // Below 25% health (150 of 600) up to four tornados can exist at once.
        return this.method_6032() < this.method_6063() * 0.25F ? 4 : 2;
    }

    private void tickTornados(class_3218 level, long now) {
        Iterator<double[]> it = this.tornados.iterator();
        while (it.hasNext()) {
            double[] t = it.next();
            if (now >= t[3]) {
                it.remove();
                continue;
            }
            class_243 c = new class_243(t[0], t[1], t[2]);
            // avanza despacio hacia la víctima más cercana
            class_1309 near = null;
            // Only victims within 20 blocks (400 squared) are chased.
            double best = 20 * 20;
            for (class_1309 e : victims(c, 20)) {
                double d = e.method_5707(c);
                if (d < best) { best = d; near = e; }
            }
            if (near != null) {
                class_243 step = near.method_19538().method_1020(c).method_18805(1, 0, 1);
                // The length check keeps a near-zero vector from being normalised. The tornado
                // moves 0.09 blocks per tick, which is 1.8 blocks per second.
                if (step.method_1027() > 0.01) c = c.method_1019(step.method_1029().method_1021(0.09));
            }
            t[0] = c.field_1352;
            t[2] = c.field_1350;
            if (now % 20 == 0) fx("tornado", c);
            // Victims take 3 damage every 10 ticks while within 1.4 blocks.
            if (now % 10 == 0) for (class_1309 e : victims(c, 1.4)) {
                strike(e, 3F);
                e.method_5762(0, 0.25, 0); // los alza
            }
        }
    }

    /** Invoca hasta dos cuervos que se unen al combate. */
    private void ravens(class_3218 level, class_1309 target) {
        this.actionCooldown = 60;
        this.castTicks = 20;
        this.triggerAnim("attack_controller", "special");
        this.say("message.solvolia.ronova_boss_ravens");
        this.fx("alas_abiertas", null);
        this.fx("cuervos", null);
        later(level.method_8510() + 12, () -> {
            // Both caps are checked again before each spawn, so one cast adds at most two ravens
            // and never passes 3 alive or 9 total.
            for (int k = 0; k < 2 && aliveRavens(level) < MAX_RAVENS_ALIVE && this.ravensSummoned < MAX_RAVENS_TOTAL; k++) {
                RonovaRavenEntity raven = ModEntities.RONOVA_RAVEN.get().method_5883(level);
                if (raven == null) break;
                // The two ravens spawn 0.85 blocks to either side, 0.9 blocks ahead and 1.2 blocks
                // up.
                double side = k == 0 ? -0.85 : 0.85;
                class_243 forward = this.method_5720().method_18805(1, 0, 1).method_1029();
                class_243 spawn = this.method_19538().method_1019(forward.method_1021(0.9))
                        .method_1031(-forward.field_1350 * side, 1.2, forward.field_1352 * side);
                raven.method_5808(spawn.field_1352, spawn.field_1351, spawn.field_1350, this.method_36454(), 0F);
                raven.method_5943(level, level.method_8404(this.method_24515()),
                        class_3730.field_16471, null);
                raven.bind(this);
                if (target.method_5805() && target.method_37908() == level) raven.method_5980(target);
                // A raven is counted only if adding it to the level succeeds.
                if (level.method_8649(raven)) {
                    this.ravens.add(raven.method_5667());
                    this.ravensSummoned++;
                }
            }
            level.method_8396(null, this.method_24515(), class_3417.field_14869, class_3419.field_15251, 1.2F, 0.8F);
        });
    }

    /** Solo los cuervos VIVOS cuentan para el tope — si se cayeron, se pueden volver a llamar. */
    private int aliveRavens(class_3218 level) {
        this.ravens.removeIf(id -> {
            class_1297 e = level.method_14190(id);
            // An id that no longer resolves fails the instanceof test too, so ravens that are gone
            // or unloaded drop out of the list.
            return !(e instanceof RonovaRavenEntity r && r.method_5805());
        });
        return this.ravens.size();
    }

    /** Lluvia de plumas — caen escalonadas alrededor del objetivo. */
    private void featherRain(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 60;
        this.castTicks = 15;
        this.triggerAnim("attack_controller", "ultimate");
        this.say("message.solvolia.ronova_boss_rain");
        this.fx("alas_abiertas", null);
        for (int k = 0; k < 6; k++) {
            // Offsets are Gaussian with a spread of 2.5 blocks around the target, fixed when the
            // cast starts.
            class_243 c = target.method_19538().method_1031(this.field_5974.method_43059() * 2.5, 0.,
                    this.field_5974.method_43059() * 2.5);
            ring(level, c, 1.4, ROJO, 16);
            later(now + 16 + k * 2L, () -> fx("pluma_cae", c));
            // Feathers land at now + 21, 23, …, 31 for a fixed 7 each. The cast lasts only 15
            // ticks, so she can move before they land.
            later(now + 21 + k * 2L, () -> { for (class_1309 e : victims(c, 1.4)) strike(e, 7F); });
        }
    }

    /** El gran tajo — golpea todo a su alrededor tras el aviso. */
    private void greatSlash(class_3218 level, class_1309 target, long now) {
        this.actionCooldown = 80;
        this.castTicks = 34;
        this.method_5988().method_6226(target, 60.0F, 60.0F);
        this.say("message.solvolia.ronova_boss_perish");
        this.fx("alas_abiertas", null);
        class_243 forward = target.method_19538().method_1020(this.method_19538()).method_18805(1, 0, 1).method_1029();
        class_243 o = groundPos();
        this.fx("tajo_aviso", o);
        later(now + 30, () -> {
            this.triggerAnim("attack_controller", "attack");
            // The slash centre is her ground point when the cast started, not where she is 30
            // ticks later.
            for (class_1309 e : victims(o, 7.5)) strike(e, atk() * 1.3F);
            this.fx("tajo", o);
            level.method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15251, 1.5F, 0.5F);
        });
    }

    /* ==================== utilidades ==================== */

    private float atk() { return (float) this.method_45325(class_5134.field_23721); }

    /** Víctimas vivas dentro de un radio horizontal (±3 de altura). */
    private List<class_1309> victims(class_243 c, double r) {
        // The box reaches ±3 blocks vertically. The range is then narrowed to a horizontal circle
        // of radius r.
        return this.method_37908().method_8390(class_1309.class,
                new class_238(c, c).method_1009(r, 3, r),
                e -> e.method_5805() && e != this
                        && e.method_19538().method_18805(1, 0, 1).method_1025(c.method_18805(1, 0, 1)) <= r * r
                        && this.isVictim(e));
    }

    /** A quién le pegan sus golpes: waifus y jugadores que no estén en creativo ni espectador. */
    private boolean isVictim(class_1309 entity) {
        if (entity instanceof AbstractWaifuEntity) return true;
        // Creative and spectator players are excluded everywhere this filter is used, including
        // the beam.
        if (entity instanceof class_1657 p && !p.method_7337() && !p.method_7325()) return true;
        return false;
    }

    /** Un golpe del jefe; quien está en el refugio no lo recibe. */
    private void strike(class_1309 e, float dmg) {
        if (isRefuge(e)) return;
        e.method_5643(this.method_48923().method_48812(this), dmg);
    }

    /** ¿Está dentro del refugio? (entonces es seguro) */
    private boolean isRefuge(class_1309 e) {
        // This is always false while refuge is null, which is the case outside the eye.
        return this.refuge != null
                && e.method_19538().method_18805(1, 0, 1).method_1025(this.refuge.method_18805(1, 0, 1)) <= 3.2 * 3.2;
    }

    /**
     * Actions are not written to the tag, so any still pending are lost on unload.
     */
    private void later(long at, Runnable action) { this.pending.add(new Pending(at, action)); }

    private void runPending(long now) {
        // Solo se ejecuta lo ya vencido, y solo si sigue viva.
        List<Pending> due = new ArrayList<>();
        // Only entries whose tick is at or before now are taken. The rest stay in insertion order,
        // and nothing sorts them.
        this.pending.removeIf(p -> { if (p.at() <= now) { due.add(p); return true; } return false; });
        // Every due action is pulled out of the list before any of them runs, so an action that
        // calls later() only adds to a list that is no longer being walked. Its new entry can run
        // on the next tick at the earliest. Due actions are dropped without running once she is no
        // longer alive.
        for (Pending p : due) if (this.method_5805()) p.action().run();
    }

    private void column(class_3218 level, class_243 c, double r, float dmg) {
        for (class_1309 e : victims(c, r)) strike(e, dmg);
        this.fx("columna", c);
        level.method_8396(null, BlockPosOf(c), class_3417.field_14692, class_3419.field_15251, 0.9F, 0.8F);
    }

    /** Aviso en el suelo antes de un impacto. */
    private void ring(class_3218 level, class_243 c, double r, class_2394 p, int count) {
        this.fx("columna_aviso", c);
    }

    /** Un efecto visual de Ronova: en ella misma, o en un punto si se indica. */
    private void fx(String stage, @Nullable class_243 at) {
        if (at == null) VfxNet.play(this, "ronova/jefe", stage);
        else VfxNet.play(this, "ronova/jefe", stage, at);
    }

    private static class_2338 BlockPosOf(class_243 v) {
        return class_2338.method_49638(v);
    }

    /** Deja un Orbe de Vida a unos bloques del objetivo. */
    private void spawnLifeOrb(class_3218 level, class_1309 near) {
        double a = this.field_5974.method_43058() * Math.PI * 2, r = 6 + this.field_5974.method_43058() * 3;
        class_243 c = near.method_19538().method_1031(Math.cos(a) * r, 0.8, Math.sin(a) * r);
        this.lifeOrbs.add(c);
    }

    /** Quien esté marcado (o con el efecto de la marca) y toque un orbe se limpia y se cura. */
    private void tickOrbs(class_3218 level, long now) {
        if (now % 20 == 0) for (class_243 c : this.lifeOrbs) this.fx("orbe_vida", c);
        // Marks whose expiry tick has passed are pruned every tick, before orbs are checked.
        this.marked.values().removeIf(until -> until < now);
        Iterator<class_243> it = this.lifeOrbs.iterator();
        while (it.hasNext()) {
            class_243 c = it.next();
            boolean used = false;
            for (class_1309 e : victims(c, 1.3)) {
                // A mark is removed first. Players without a mark still trigger the orb if they
                // carry the effect, and the || order means both are not needed.
                if (this.marked.remove(e.method_5667()) != null || e.method_6059(class_1294.field_5920)) {
                    e.method_6016(class_1294.field_5920);
                    e.method_6092(new class_1293(class_1294.field_5924, 60, 1));
                    used = true;
                }
            }
            // An orb is consumed only if it actually cleansed someone. Unmarked victims walking
            // over it leave it in place.
            if (used) {
                this.fx("orbe_tomado", c);
                level.method_8396(null, BlockPosOf(c), class_3417.field_26980, class_3419.field_15251, 1.2F, 1.4F);
                it.remove();
            }
        }
    }

    /* ==================== participación / muerte ==================== */

    /** Lleva la cuenta del daño de cada jugador (participación). */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        float before = this.method_6032();
        boolean result = super.method_5643(source, amount);
        if (result && !this.method_37908().field_9236) {
            class_1657 who = responsible(source);
            // Credit is the health actually lost, so overkill past her remaining health and damage
            // that took no health count for nothing.
            float dealt = before - this.method_6032();
            // Hits from the same player add up across the fight.
            if (who != null && dealt > 0) this.damageBy.merge(who.method_5667(), dealt, Float::sum);
        }
        return result;
    }

    /** El propio jugador, o el dueño de la waifu que golpeó. */
    @Nullable
    private static class_1657 responsible(class_1282 source) {
        class_1297 e = source.method_5529();
        if (e instanceof class_1657 p) return p;
        // Damage from a waifu is credited to the player who owns it. Other sources are not
        // credited.
        if (e instanceof AbstractWaifuEntity waifu && waifu.method_35057() instanceof class_1657 owner) return owner;
        return null;
    }

    @Override
    public void method_6078(class_1282 source) {
        // Rewards and raven removal run only on the server level and only when both checks pass.
        // super runs in every case.
        if (this.method_37908() instanceof class_3218 sl && !this.method_31481() && !this.field_6272) {
            handOutRewards(sl);
            /* Los cuervos que invocó desaparecen con ella. */
            for (UUID id : this.ravens)
                if (sl.method_14190(id) instanceof RonovaRavenEntity r)
                    r.method_31472();
        }
        super.method_6078(source);
    }

    /** Recompensa a cada jugador conectado con al menos {@value #MIN_PARTICIPATION} de daño. */
    private void handOutRewards(class_3218 level) {
        BossVictorySavedData victories = BossVictorySavedData.get(level);
        for (Map.Entry<UUID, Float> e : this.damageBy.entrySet()) {
            // Anyone under 10 total damage is skipped.
            if (e.getValue() < MIN_PARTICIPATION) continue;
            // Only players online at death are found, so offline participants get nothing.
            class_3222 player = level.method_8503().method_3760().method_14602(e.getKey());
            if (player == null) continue; // se desconectó: sin botín

            give(player, new class_1799(ModItems.PINK_BALL.get(), BALL_REWARD));
            player.method_43496(class_2561.method_43469(
                    "message.solvolia.ronova_boss_defeated", BALL_REWARD, BALL_REWARD));

            // The token is given only when recordVictory returns true. Otherwise only a different
            // sound plays.
            if (victories.recordVictory(player.method_5667(), BOSS_ID)) {
                give(player, new class_1799(ModItems.RONOVA_TOKEN.get()));
                player.method_43496(class_2561.method_43471("message.solvolia.ronova_boss_token"));
                level.method_8396(null, player.method_24515(), class_3417.field_15195, class_3419.field_15248, 1F, 1F);
            } else {
                level.method_8396(null, player.method_24515(), class_3417.field_14709, class_3419.field_15248, 1F, 1.2F);
            }
        }
        this.fx("derrota", null);
    }

    private static void give(class_1657 player, class_1799 stack) {
        // When the inventory call returns false, the stack is dropped at the player instead.
        if (!player.method_31548().method_7394(stack)) player.method_7328(stack, false);
    }

    /** Mensaje del jefe a los jugadores cercanos. Los saludos ({@code _greet}) van al chat;
     * el resto a la barra de acción. */
    private void say(String key) {
        boolean chat = key.endsWith("_greet");
        // This reaches players within 64 blocks of her bounding box.
        for (class_1657 p : this.method_37908().method_18467(class_1657.class, this.method_5829().method_1014(64)))
            if (chat) p.method_43496(class_2561.method_43471(key));
            else p.method_7353(class_2561.method_43471(key), true);
    }

    /* ==================== barra + IA ==================== */

    @Override
    public void method_5837(class_3222 player) {
        super.method_5837(player);
        this.bossEvent.method_14088(player);
    }

    @Override
    public void method_5742(class_3222 player) {
        super.method_5742(player);
        this.bossEvent.method_14089(player);
    }

    @Override
    public void method_5665(@Nullable class_2561 name) {
        super.method_5665(name);
        this.bossEvent.method_5413(this.method_5476());
    }

    @Override public boolean method_5974(double distanceToClosestPlayer) { return false; }

    /* ==================== persistencia ==================== */

    @Override
    public void method_5652(class_2487 tag) {
        // Only damage credit, greeting, phase and raven bookkeeping are written. Timers, pending
        // actions, refuge, tornados, orbs and marks all start empty after a reload, so an eye that
        // was open does not resume.
        super.method_5652(tag);
        class_2499 list = new class_2499();
        for (Map.Entry<UUID, Float> e : this.damageBy.entrySet()) {
            class_2487 t = new class_2487();
            t.method_25927("p", e.getKey());
            t.method_10548("d", e.getValue());
            list.add(t);
        }
        tag.method_10566("damage_by", list);
        tag.method_10556("greeted", this.greeted);
        tag.method_10569("phase", this.phase);
        tag.method_10569("ravens_summoned", this.ravensSummoned);
        class_2499 flying = new class_2499();
        this.ravens.forEach(id -> flying.add(class_2512.method_25929(id)));
        tag.method_10566("ravens", flying);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        this.damageBy.clear();
        // 10 is the compound tag type, matching the entries written in method_5652.
        class_2499 list = tag.method_10554("damage_by", 10);
        for (int i = 0; i < list.size(); i++) {
            class_2487 t = list.method_10602(i);
            this.damageBy.put(t.method_25926("p"), t.method_10583("d"));
        }
        this.greeted = tag.method_10577("greeted");
        // A missing key reads as 0, so max keeps a fresh tag in phase 1.
        this.phase = Math.max(1, tag.method_10550("phase"));
        this.ravensSummoned = tag.method_10550("ravens_summoned");
        this.ravens.clear();
        // Ravens summoned before a reload stay counted toward both caps.
        for (class_2520 id : tag.method_10554("ravens", 11))   // 11 = IntArray (UUID)
            this.ravens.add(class_2512.method_25930(id));
        if (this.method_16914()) this.bossEvent.method_5413(this.method_5476());
    }
}
