package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;
import com.solvolia.vfx.VfxTargeted;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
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

/**
 * Shorekeeper — soporte. Ataques normales que cargan la ilación, una entrada con
 * mariposas ante cada blanco nuevo, una habilidad de área y un campo de tres fases
 * que termina en el discernimiento y deja una órbita protectora sobre el dueño.
 */
public class ShorekeeperEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {

    private final AnimatableInstanceCache geoCache = GeckoLibUtil.createInstanceCache(this);

    private int atkCd = 0;
    private int skillCd = 150;     // ~7.5s
    private int ultCd = 580;       // ~29s

    /** Id del objetivo actual — sincronizado para que el cliente lo vea. */
    private static final class_2940<Integer> DATA_OBJETIVO =
            class_2945.method_12791(ShorekeeperEntity.class, class_2943.field_13327);
    /** Última posición conocida del objetivo. */
    private class_243 ultimoObjetivo = null;

    /**
     * Punto al que va el VFX: la posición del objetivo sincronizado si sigue vivo y
     * cerca, si no la última posición conocida.
     */
    @Override
    public class_243 vfxTarget() {
        class_1297 e = this.method_37908().method_8469(this.field_6011.method_12789(DATA_OBJETIVO));
        // 1024 is 32 blocks squared. A target that is farther away, dead or no longer loaded
        // leaves the last stored position in place, and that position is null until a target has
        // been set.
        if (e != null && e.method_5805() && e.method_5858(this) < 1024) ultimoObjetivo = e.method_19538();
        return ultimoObjetivo;
    }

    /** Fija el objetivo; el cliente lo recibe por los datos sincronizados. */
    private void apunta(class_1309 target) {
        field_6011.method_12778(DATA_OBJETIVO, target == null ? -1 : target.method_5628());
        // This is stored after the id on purpose. A change to DATA_OBJETIVO clears ultimoObjetivo
        // in method_5674, so storing it first could let that reset wipe it.
        ultimoObjetivo = target == null ? null : target.method_19538();
    }

    @Override
    public void method_5674(class_2940<?> key) {
        super.method_5674(key);
        // This runs for every synced change of the id, so a new target never inherits the previous
        // target's position.
        if (DATA_OBJETIVO.equals(key)) ultimoObjetivo = null;   // cambió el blanco: arranca de cero
    }

    /** Ticks en que está casteando y no se mueve. */
    private int castTicks = 0;

    /* ── Medidor que sube con los ataques normales — al llenarse, la ilación ── */
    private static final int MEDIDOR = 4;
    private int medidor = 0;
    /** Alterna primera/segunda forma: ida y vuelta. */
    private int comboStep = 0;

    /* ── Entrada ── */
    private int entradaCooldown = 60;
    /** Último blanco atacado — la entrada sólo se usa con uno nuevo. */
    private int ultimoTargetId = -1;

    /* ── Ilación ── */
    private static final int ILLATION_INICIO = 12;
    private static final int ILLATION_IMPACTO = 27;
    private int illationTick = 0;
    private class_243 illationCentro = null;

    /* ── Mariposas: una tanda de golpes sobre el objetivo ── */
    private int mariposas = 0;
    private int mariposaEn = 0;
    private float mariposaDano = 0;

    /* ── R: campo ──────────────────────────────────────────────────────── */

    /** Ticks entre lanzar la R y abrir el campo. */
    private static final int CAMPO_TICK = 44;
    private int campoEn = 0;
    private class_243 campo = null;
    private int campoTick = 0;
    private int campoFase = 0;
    private int campoGolpes = 0;
    /** Ticks desde el último cambio de fase. */
    private int faseTick = 0;
    /** Marca del último golpe del dueño que ya se contó. */
    private int ultimoGolpeDueno = 0;
    private int discernmentTick = 0;
    private static final int DISCERNMENT_IMPACTO = 30;
    private static final double CAMPO_RADIO = 8.0;
    private static final int RELEVO = 20;
    private static final String[] FASES = {"azul", "magenta", "dorado"};
    /** Duración de la órbita protectora tras el discernimiento. */
    private static final int ORBITA_TICKS = 300;
    /** Cargas de protección que le quedan a la órbita. */
    private int orbita = 0;
    private int orbitaTicks = 0;
    private float vidaDueno = -1;

    public ShorekeeperEntity(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
        method_6173(true, false);
        method_5665(class_2561.method_43470("§9Shorekeeper"));
        method_5880(true);
    }

    @Override public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(AbstractWaifuEntity.CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shorekeeper.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shorekeeper.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", AbstractWaifuEntity.WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.shorekeeper.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.shorekeeper.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.shorekeeper.ultimate"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.shorekeeper.attack2"))
                .triggerableAnim("illation", RawAnimation.begin().thenPlay("animation.shorekeeper.illation"))
                .triggerableAnim("entrada", RawAnimation.begin().thenPlay("animation.shorekeeper.entrada"))
                .triggerableAnim("discernment", RawAnimation.begin().thenPlay("animation.shorekeeper.discernment")));
    }
    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return geoCache; }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0).method_26868(class_5134.field_23719, 0.31)
                .method_26868(class_5134.field_23721, 7.0).method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // -1 means no target and matches apunta(null).
        builder.method_56912(DATA_OBJETIVO, -1);
    }

    @Override protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6, 2));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                e -> e instanceof class_1569));
    }

    @Override public void method_6007() {
        super.method_6007();
        if (method_37908().field_9236) return;   // la IA corre sólo en el servidor

        KitEngine.tick(this);
        tickMariposas();
        tickIllation();
        tickCampo();
        tickOrbita();
        if (atkCd > 0) atkCd--;
        if (skillCd > 0) skillCd--;
        if (ultCd > 0) ultCd--;
        if (entradaCooldown > 0) entradaCooldown--;
        // All timers and queued effects above keep running while she casts. Only movement and new
        // actions are blocked.
        if (castTicks > 0) { castTicks--; method_5942().method_6340(); return; }

        class_1309 target = method_5968();
        // Forgetting the id means the same target, picked up again later, counts as new and can
        // trigger another entrada.
        if (target == null || !target.method_5805()) ultimoTargetId = -1;  // sin blanco vivo: se olvida

        if (target == null || !target.method_5805() || method_24345()) return;

        double distSq = method_5858(target);
        method_5988().method_6226(target, 30.0f, 30.0f);

        // Prioridades: entrada ante blanco nuevo, R, habilidad, y ataque normal o ilación.
        boolean nuevo = target.method_5628() != ultimoTargetId;
        // All ranges are squared: 100, 64, 36 and 16 mean 10, 8, 6 and 4 blocks.
        if (nuevo && entradaCooldown <= 0 && distSq <= 100 && this.method_6057(target)) {
            performEntrada(target);
        } else if (ultCd <= 0 && campo == null && distSq <= 64) {
            performUltimate(target);
        } else if (skillCd <= 0 && distSq <= 36) {
            performSpecialSkill(target);
        } else if (atkCd <= 0 && distSq <= 16) {
            // The medidor reaches 4 after four normal attacks, so the fifth attack is the
            // illation.
            if (medidor >= MEDIDOR) {
                performIllation(target);
            } else {
                performNormalAttack(target);
            }
        }
    }

    private List<class_1309> enemigos(class_243 c, double r) {
        return method_37908().method_8390(class_1309.class,
                new class_238(c, c).method_1014(r),
                e -> KitEngine.isFoe(this, e) && e.method_19538().method_1025(c) <= r * r);
    }

    private void golpea(class_1309 e, float dano) {
        // Resetting this counter lets hits that arrive two ticks apart, such as the butterfly
        // volley, all register.
        e.field_6008 = 0;
        e.method_5643(method_48923().method_48831(), dano);
    }

    private void suena(class_3414 s, float vol, float tono) {
        method_37908().method_8396(null, method_24515(), s, class_3419.field_15248, vol, tono);
    }

    /** Se traslada a {@code blanco} si cabe allí, hay suelo debajo y no hay líquido. */
    private boolean deslizaA(class_243 blanco) {
        class_243 off = blanco.method_1020(method_19538());
        class_238 alli = method_5829().method_997(off);
        if (!method_37908().method_8587(this, alli)) return false;
        // The box lowered by 1.2 must collide with something, so there is ground under her. The
        // destination must also hold no liquid.
        if (method_37908().method_8587(this, alli.method_989(0, -1.2, 0)) || method_37908().method_22345(alli)) return false;
        VfxNet.play(this, "shorekeeper/entrada", "disuelve", method_19538());
        method_5859(blanco.field_1352, blanco.field_1351, blanco.field_1350);
        method_5942().method_6340();
        return true;
    }

    /* ════════════════════════════════════════════════════════════════════════
     * MARIPOSAS — cinco golpes en área sobre la posición del objetivo.
     * ════════════════════════════════════════════════════════════════════════ */
    private void lanzaMariposas(class_1309 target, int primera, float dano) {
        apunta(target);
        mariposas = 5;
        mariposaEn = primera;   // ticks hasta la primera
        mariposaDano = dano;
    }

    private void tickMariposas() {
        if (mariposas <= 0) return;
        // The counter is decremented before it is tested. With primera = 16, the first hit lands
        // on the 16th tick and the rest follow every 2 ticks, so all five land by tick 24.
        if (--mariposaEn > 0) return;
        mariposas--;
        mariposaEn = 2;   // cada 2 ticks
        class_243 c = vfxTarget();
        // Without a target position the hit is still spent; it just does nothing.
        if (c == null) return;
        for (class_1309 e : enemigos(c, 2.5)) golpea(e, mariposaDano);
        // The remaining count is already decremented, so pitch falls from 1.72 on the first hit to
        // 1.40 on the last.
        suena(class_3417.field_26980, 0.7f, 1.4f + mariposas * 0.08f);
    }

    /* ════════════════════════════════════════════════════════════════════════
     * ENTRADA — ante un blanco nuevo se desliza cerca de él, lanza mariposas y
     * cura un poco al dueño.
     * ════════════════════════════════════════════════════════════════════════ */
    private void performEntrada(class_1309 target) {
        ultimoTargetId = target.method_5628();
        entradaCooldown = 400;
        atkCd = 30;
        castTicks = 28;
        method_5942().method_6340();
        // Sólo se acerca si está a más de 3 bloques en horizontal.
        class_243 lejos = method_19538().method_1020(target.method_19538()).method_18805(1, 0, 1);
        // 9 is 3 blocks squared. Because the length is above zero here, normalizing is always
        // defined. She lands 2.6 blocks from the target, on her own side.
        if (lejos.method_1027() > 9) {
            class_243 p = target.method_19538().method_1019(lejos.method_1029().method_1021(2.6));
            deslizaA(p);
        }
        triggerAnim("attack_controller", "entrada");
        playVoice("attack");
        lanzaMariposas(target, 16, 1.2f);
        class_1309 owner = method_35057();
        if (owner != null && owner.method_5805()) owner.method_6025(2.0f);
        suena(class_3417.field_43154, 1.0f, 1.1f);
    }

    /* ════════════════════════════════════════════════════════════════════════
     * ATAQUE NORMAL — alterna entre primera y segunda forma (la segunda en cono).
     * Cada uno suma al medidor de la ilación.
     * ════════════════════════════════════════════════════════════════════════ */
    private void performNormalAttack(class_1309 target) {
        ultimoTargetId = target.method_5628();
        int paso = comboStep;
        // This gives 0 → 1 → 0, so the cone form follows every first form.
        comboStep = 1 - paso;   // ida y vuelta: 0 → 1 → 0
        medidor++;
        apunta(target);
        triggerAnim("attack_controller", paso == 0 ? "attack" : "attack2");
        playVoice("attack");
        atkCd = 24;
        castTicks = paso == 0 ? 10 : 14;

        KitEngine.Spec golpe = KitEngine.spec().dmg(7f).delay(paso == 0 ? 4 : 9).phys();
        KitEngine.run(this, target, paso == 0 ? golpe : golpe.cone(4.0));
        suena(class_3417.field_26980, 1f, paso == 0 ? 1.2f : 1.0f);
    }

    /* ════════════════════════════════════════════════════════════════════════
     * ILACIÓN — un núcleo delante de ella atrae a los enemigos y luego estalla.
     * ════════════════════════════════════════════════════════════════════════ */
    private void performIllation(class_1309 target) {
        ultimoTargetId = target.method_5628();
        // The whole meter is spent, so four more normal attacks are needed before the next
        // illation.
        medidor = 0;   // el medidor se gasta
        castTicks = 34;
        atkCd = 44;
        method_5942().method_6340();
        apunta(target);
        // El núcleo sale hacia el blanco, a 2.2 bloques de ella.
        class_243 d = target.method_19538().method_1020(method_19538()).method_18805(1, 0, 1);
        // When she is directly above or below the target the horizontal vector is near zero, so
        // the core defaults to +Z.
        d = d.method_1027() < 0.01 ? new class_243(0, 0, 1) : d.method_1029();
        illationCentro = method_19538().method_1019(d.method_1021(2.2));
        illationTick = 1;
        triggerAnim("attack_controller", "illation");
        playVoice("attack");
        suena(class_3417.field_14891, 0.8f, 1.5f);
    }

    private void tickIllation() {
        if (illationTick <= 0) return;
        // The value is post-incremented from 1. The core appears at tick 12, pulls enemies from
        // tick 12 through 26, and detonates at tick 27.
        int t = illationTick++;
        if (t == ILLATION_INICIO) VfxNet.play(this, "shorekeeper/illation", "nucleo", illationCentro);
        if (t >= ILLATION_INICIO && t < ILLATION_IMPACTO) {
            // Atrae horizontalmente a los enemigos hacia el núcleo.
            for (class_1309 e : enemigos(illationCentro, 5.0)) {
                class_243 v = illationCentro.method_1020(e.method_19538()).method_18805(1, 0, 1);
                // 0.6 is about 0.77 blocks squared. Enemies already that close are left alone so
                // they do not jitter around the centre.
                if (v.method_1027() > 0.6) {
                    v = v.method_1029().method_1021(0.12);
                    // Horizontal speed is damped to 60% before the 0.12 pull is added, so the pull
                    // wins over running away.
                    e.method_18799(e.method_18798().method_18805(0.6, 1, 0.6).method_1019(v));
                    // This marks the velocity as changed so the push reaches the client.
                    e.field_6037 = true;
                }
            }
        }
        if (t == ILLATION_IMPACTO) {
            VfxNet.play(this, "shorekeeper/illation", "alas", illationCentro);
            // Damage uses radius 4, smaller than the pull radius of 5, so enemies pulled only part
            // of the way can escape the blast.
            for (class_1309 e : enemigos(illationCentro, 4.0)) golpea(e, 10.5f);
            suena(class_3417.field_26942, 1.2f, 0.8f);
            illationTick = 0;
        }
    }

    /* ════════════════════════════════════════════════════════════════════════
     * HABILIDAD — golpe de área que ralentiza, regenera al dueño, la cura a ella
     * y lanza mariposas.
     * ════════════════════════════════════════════════════════════════════════ */
    private void performSpecialSkill(class_1309 target) {
        ultimoTargetId = target.method_5628();
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        skillCd = 210;
        atkCd = 34;
        castTicks = 28;
        method_5942().method_6340();

        KitEngine.run(this, target, KitEngine.spec()
                .area(4.0).dmg(3f)
                .delay(10)
                .fx(KitEngine.SLOW, 2, 120)
                .owner(KitEngine.REGEN, 2, 200)
                .healSelf(6f));

        lanzaMariposas(target, 16, 1.6f);
        suena(class_3417.field_19196, 1f, 1.0f);
    }

    /* ════════════════════════════════════════════════════════════════════════
     * R — prepara el campo, que se abre CAMPO_TICK ticks después.
     * ════════════════════════════════════════════════════════════════════════ */
    private void performUltimate(class_1309 target) {
        ultimoTargetId = target.method_5628();
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultCd = 780;
        castTicks = 48;
        atkCd = 54;
        // castTicks (48) is longer than the 44-tick delay, so she is still rooted when the field
        // opens.
        campoEn = CAMPO_TICK;
        method_5942().method_6340();
        apunta(target);
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.shorekeeper.1"));
        suena(class_3417.field_14891, 1.2f, 0.9f);
    }

    /* ════════════════════════════════════════════════════════════════════════
     * CAMPO — queda fijo donde se abre. Fase azul, magenta y dorada; los golpes
     * del dueño dentro del campo lo hacen subir de fase, y la dorada termina en
     * el discernimiento.
     * ════════════════════════════════════════════════════════════════════════ */
    private void abreCampo() {
        campo = method_19538();
        campoTick = 0;
        campoGolpes = 0;
        discernmentTick = 0;
        class_1309 owner = method_35057();
        // The owner's current attack marker is the baseline, so hits made before the field opened
        // are not counted.
        ultimoGolpeDueno = owner == null ? 0 : owner.method_6083();
        if (estaEnCampo(owner)) {
            // Owner buffs are applied only if the owner is inside the radius at the moment of
            // opening.
            owner.method_6092(new class_1293(class_1294.field_5898, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5907, 200, 0));
        }
        this.method_6025(10.0f);
        for (class_1309 e : enemigos(campo, CAMPO_RADIO)) e.method_6092(new class_1293(class_1294.field_5911, 180, 1));
        entraFase(0);
        suena(class_3417.field_14703, 1.2f, 1.2f);
    }

    private void entraFase(int fase) {
        campoFase = fase;
        faseTick = 0;
        VfxNet.play(this, "shorekeeper/campo", "sube_" + FASES[fase], campo);
        VfxNet.play(this, "shorekeeper/campo", FASES[fase], campo);
        if (fase > 0) method_37908().method_43128(null, campo.field_1352, campo.field_1351, campo.field_1350,
                class_3417.field_43154,
                class_3419.field_15248, 1.4f, 0.8f + 0.3f * fase);
    }

    private void tickCampo() {
        // Sitting, being carried or dying cancels the pending opening, the field and any running
        // discernment. An active orbit is not touched.
        if (method_24345() || isCarried() || !method_5805()) { campoEn = 0; campo = null; discernmentTick = 0; return; }
        if (campoEn > 0 && --campoEn == 0) abreCampo();
        if (campo == null) return;
        campoTick++;
        faseTick++;
        class_1309 owner = method_35057();

        cuentaGolpes(owner);
        if (estaEnCampo(owner)) {
            // The owner gets 2.5 health every 60 ticks while inside the field.
            if (campoTick % 60 == 0) owner.method_6025(2.5f);
            if (campoFase >= 1 && campoTick % 20 == 0) {
                owner.method_6092(new class_1293(class_1294.field_5924, 60, 0));
                if (campoFase >= 2) owner.method_6092(new class_1293(class_1294.field_5910, 100, 0));
            }
        }
        // Once the discernment starts, phase changes stop. tickDiscernment is what closes the
        // field.
        if (discernmentTick > 0) { tickDiscernment(); return; }
        if (faseTick % 20 == 0) VfxNet.play(this, "shorekeeper/campo", FASES[campoFase], campo);
        // Azul → magenta: tres golpes del dueño o 5 segundos.
        if (campoFase == 0 && (campoGolpes >= 3 || campoTick >= 5 * RELEVO)) {
            entraFase(1);
        } else if (campoFase == 1 && faseTick >= RELEVO && (campoGolpes >= 6 || campoTick >= 10 * RELEVO)) {
            // Magenta → dorado: seis golpes o 10 segundos.
            entraFase(2);
        } else if (campoFase == 2 && faseTick >= RELEVO && castTicks <= 0 && illationTick <= 0) {
            performDiscernment();
        }
    }

    /** Si la entidad está viva, en el mismo mundo y dentro del radio del campo. */
    private boolean estaEnCampo(class_1309 e) {
        return e != null && e.method_5805() && e.method_37908() == method_37908()
                && e.method_19538().method_1025(campo) <= CAMPO_RADIO * CAMPO_RADIO;
    }

    /** Cuenta cada golpe nuevo del dueño a un enemigo dentro del campo. */
    private void cuentaGolpes(class_1309 owner) {
        if (owner == null) return;
        int ultimo = owner.method_6083();
        // The marker advances even when the hit does not qualify, so that hit is never counted
        // later.
        if (ultimo == ultimoGolpeDueno) return;
        ultimoGolpeDueno = ultimo;
        class_1309 e = owner.method_6052();
        if (estaEnCampo(owner) && e != null && e.method_37908() == method_37908()
                && (e instanceof class_1569 || KitEngine.isFoe(this, e))
                && e.method_19538().method_1025(campo) <= CAMPO_RADIO * CAMPO_RADIO) {
            campoGolpes++;
            VfxNet.play(this, "shorekeeper/campo", "golpe", e.method_19538());
        }
    }

    /** Discernimiento: vuelve al centro del campo y lo hace estallar. */
    private void performDiscernment() {
        castTicks = 46;
        atkCd = 50;
        discernmentTick = 1;
        method_5942().method_6340();
        double d = method_19538().method_1025(campo);
        // She slides only when she is between 1 and 40 blocks from the centre. If the slide fails,
        // the burst still happens at the field centre.
        if (d > 1 && d < 40 * 40) deslizaA(campo);
        triggerAnim("attack_controller", "discernment");
        playVoice("attack");
        suena(class_3417.field_14891, 1.2f, 1.6f);
    }

    private void tickDiscernment() {
        int t = discernmentTick++;
        // The golden pulse replays at t = 1 and t = 21, and the burst comes at t = 30.
        if (t % 20 == 1 && t < DISCERNMENT_IMPACTO) VfxNet.play(this, "shorekeeper/campo", FASES[2], campo);
        if (t < DISCERNMENT_IMPACTO) return;
        VfxNet.play(this, "shorekeeper/discernment", "estalla", campo);
        VfxNet.play(this, "shorekeeper/discernment", "alas", campo);
        VfxNet.play(this, "shorekeeper/discernment", "apaga", campo);
        for (class_1309 e : enemigos(campo, CAMPO_RADIO)) {
            golpea(e, 30.0f);
            e.method_6092(new class_1293(class_1294.field_5911, 180, 1));
        }
        method_37908().method_43128(null, campo.field_1352, campo.field_1351, campo.field_1350, class_3417.field_26942, class_3419.field_15248, 2.0f, 0.6f);
        method_37908().method_43128(null, campo.field_1352, campo.field_1351, campo.field_1350, class_3417.field_15152.comp_349(), class_3419.field_15248, 0.8f, 1.4f);
        // Clearing campo here ends tickCampo's work and allows the R again once ultCd reaches
        // zero.
        campo = null;
        discernmentTick = 0;
        // Al cerrar el campo deja la órbita protectora sobre el dueño.
        class_1309 owner = method_35057();
        if (owner == null || !owner.method_5805() || owner.method_37908() != method_37908()) return;
        owner.method_6025(4.0f);
        orbita = 2;
        orbitaTicks = ORBITA_TICKS;
        // The baseline is taken after the 4-health heal, so that heal is not read as a change.
        vidaDueno = owner.method_6032();
    }

    /** Órbita: mientras dure, cada golpe recibido por el dueño gasta una carga y
     *  le devuelve la mitad de la vida perdida (hasta 4). */
    private void tickOrbita() {
        class_1309 owner = method_35057();
        // The orbit ends for good if the owner is missing, dead or in another world.
        if (orbita <= 0 || owner == null || !owner.method_5805() || !(owner.method_37908() == method_37908())) { orbita = 0; return; }
        // orbitaTicks starts at 300, a multiple of 20, so the marker shows right away and then
        // once a second.
        if (orbitaTicks % 20 == 0) VfxNet.play(owner, "shorekeeper/salida", orbita == 2 ? "dos" : "una");
        float perdida = vidaDueno - owner.method_6032();
        // Both conditions must hold: at least 1 health lost since last tick and a fresh hurt
        // timer. Natural drops without a hit do not spend a charge.
        if (perdida >= 1.0f && owner.field_6235 > 0) {
            // The refund is half the loss, capped at 4: losing 6 returns 3, losing 10 returns 4.
            owner.method_6025(Math.min(4.0f, perdida * 0.5f));
            orbita--;
            VfxNet.play(owner, "shorekeeper/salida", "protege");
        }
        // The baseline is refreshed every tick, so healing between hits never counts as a loss.
        vidaDueno = owner.method_6032();
        if (--orbitaTicks <= 0) orbita = 0;
    }
}
