package com.solvolia.entity;

import com.solvolia.entity.esdeath.FrostField;
import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.MechaCockpit;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Rei Ayanami — Eva-00 Unit Pilot
 *
 * Kit:
 *   Normal (1s)   – Eva Beam: shot at the target (7 dmg)
 *   Special (14s) – Defense Field: absorption and resistance for the owner
 *   Ultimate (18s)– Eva-00 Synchronization:
 *                   in human form Rei transforms into the EVA-00;
 *                   while the mecha form is active, the abilities change to the EVA-00's weapons.
 *                   Leaving the mecha form starts the Third Impact.
 */

public class ReiAyanamiEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    /**
     * The special and ultimate start on cooldown, 120 and 360 ticks, so they cannot fire right
     * after spawning.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    // Forma de mecha del tick anterior, para detectar cuándo la abandona
    private boolean wasMecha;

    // ----- Tercer Impacto -----
    // Arranca al salir de la forma de mecha. Rei queda suspendida e invulnerable;
    // desde el tick 240 caen cruces que derriten a los enemigos que alcanzan, desde
    // el 258 un anillo rojo se extiende por el suelo hasta 48 bloques y en el clímax
    // (tick 318) se disuelve a todo enemigo en 18 bloques. Termina en el tick 374.
    private int thirdImpactTicks = -1;
    private static final int THIRD_IMPACT_CLIMAX = 318;
    private static final int THIRD_IMPACT_END = 374;
    private static final int CROSSES_FROM = 240;       // empiezan las cruces
    private static final int CROSSES_TO = 300;         // última cruz
    private static final int CROSS_EVERY = 2;          // una cruz cada 2 ticks
    private static final int CROSS_FALL = 24;          // ticks que tarda una cruz en caer

    private static final double CROSS_FIELD = 24.0;
    private static final double CROSS_REACH = 3.5;     // radio de impacto de una cruz mediana
    private static final int MELT_TICKS = 30;          // ticks que tarda en derretirse un enemigo

    /**
     * Size is stored as 0, 1 or 2, and green as 1.0 or 0.0, so the whole record fits in one
     * double[].
     */
    private final List<double[]> fallingCrosses = new ArrayList<>(); // {x, y, z, size, green, ticks restantes}
    /**
     * Keys are compared by instance identity, so each entity has one entry no matter how it
     * defines equals.
     */
    private final java.util.Map<net.minecraft.class_1309, Integer> melting = new java.util.IdentityHashMap<>();

    private static final double THIRD_IMPACT_RADIUS = 18.0;
    private static final int RED_FROM = 258;         // empieza el anillo rojo
    private static final int RED_TICKS = 48;         // ticks que tarda en extenderse
    private static final int RED_RADIUS = 48;        // radio final del anillo rojo
    private static final int THIRD_IMPACT_COOLDOWN = 3600; // 3 min
    private static final net.minecraft.class_6862<net.minecraft.class_1299<?>> BOSSES = net.minecraft.class_6862.method_40092(
            net.minecraft.class_7924.field_41266, net.minecraft.class_2960.method_60655("c", "bosses"));

    public ReiAyanamiEntity(net.minecraft.class_1299<? extends net.minecraft.class_1321> entityType, net.minecraft.class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(net.minecraft.class_2561.method_43470("§9Rei Ayanami"));
        method_5880(true);
    }

    // ───── GeckoLib ─────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(
                        RawAnimation.begin().thenLoop("animation.rei_ayanami.walk"));
            }
            return state.setAndContinue(
                    RawAnimation.begin().thenLoop("animation.rei_ayanami.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.rei_ayanami.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.rei_ayanami.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.rei_ayanami.ultimate"))
                .triggerableAnim("lilith", RawAnimation.begin().thenLoop("animation.rei_ayanami.lilith")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    @Override
    public net.minecraft.class_238 method_5830() {
        net.minecraft.class_238 box = super.method_5830();
        return WaifuTransform.showsForm(this) ? box.method_1009(4.0, 0.0, 4.0).method_1012(0.0, 12.0, 0.0) : box;
    }

    // ───── Attributes ───────────────────────────────────────────────────────────

    public static net.minecraft.class_5132.class_5133 createAttributes() {
        return net.minecraft.class_1308.method_26828()
                .method_26868(net.minecraft.class_5134.field_23716, 110.0)    // Pilot resilience
                .method_26868(net.minecraft.class_5134.field_23719, 0.36)
                .method_26868(net.minecraft.class_5134.field_23721, 9.0)
                .method_26868(net.minecraft.class_5134.field_23724, 5.0)
                .method_26868(net.minecraft.class_5134.field_23717, 32.0);
    }

    // ───── Goals ────────────────────────────────────────────────────────────────

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.0));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this, net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));
        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        this.field_6185.method_6277(4, new net.minecraft.class_1400<>(
                this, net.minecraft.class_1308.class, 10, true, false,
                e -> e instanceof net.minecraft.class_1569));
    }

    // ───── Tick ─────────────────────────────────────────────────────────────────

    @Override
    public void method_6007() {
        super.method_6007();
        // All kit, cooldown and scene state lives on the server, so the client stops here.
        if (method_37908().field_9236) return;

        // Servidor: avanza el kit
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        if (thirdImpactTicks >= 0) {
            tickThirdImpact();
            // While the scene runs, form tracking and targeting are skipped. The cooldowns above
            // still count down.
            return;
        }

        if (method_5767() && !method_6059(net.minecraft.class_1294.field_5905)) {
            method_5648(false);
        }

        boolean mecha = WaifuTransform.inForm(this, "");
        if (wasMecha && !mecha) {
            // Regresar a forma humana SIEMPRE arranca el Tercer Impacto
            ultimateCooldown = Math.max(ultimateCooldown, 5 * 80);
            startThirdImpact();
        }
        wasMecha = mecha;

        net.minecraft.class_1309 target = method_5968();
        if (target != null && target.method_5805()
                && !method_24345() && !WaifuTransform.isLocked(this)
                && (WaifuTransform.active(this) == null || mecha)) {
            double distSq = method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // The limits are squared distances. The ultimate reaches 12 blocks in mecha (144) and
            // 20 in human form (400). The special reaches 10 (100) or 7 (49). The normal attack
            // reaches about 6.5 (42) or 20 (400).
            if (ultimateCooldown <= 0 && distSq <= (mecha ? 144 : 400)) {    // Mecha: 12 bloques. Humana: 20
                performUltimate(target);
            } else if (specialSkillCooldown <= 0 && distSq <= (mecha ? 100 : 49)) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= (mecha ? 42 : 400)) {
                performNormalAttack(target);
            }
        }
    }

    /** Dispara el Tercer Impacto ya mismo, sin esperar a la forma. */
    public boolean debugThirdImpact() {
        if (thirdImpactTicks >= 0) return false;
        startThirdImpact();
        return true;
    }

    // ───── Tercer Impacto ────────────────────────────────────────────

    private void startThirdImpact() {
        // A dead Rei never starts the scene, and the cooldown stays untouched.
        if (!method_5805()) return;
        VfxNet.play(this, "rei_ayanami/tercer_impacto");
        thirdImpactTicks = 0;
        method_5648(true);
        method_5942().method_6340();
        method_5980(null); // suelta el objetivo actual
        // Enfriamiento del Tercer Impacto más lo que dura la escena
        ultimateCooldown = THIRD_IMPACT_COOLDOWN + THIRD_IMPACT_END;
    }

    private void tickThirdImpact() {
        // t is the value before the increment, so the scene runs ticks 0 to 374. The final tick
        // still runs every step before the state is cleared.
        int t = thirdImpactTicks++;
        // Horizontal motion is zeroed, and vertical speed is capped at 0 so Rei can only stay
        // level or sink.
        method_18800(0.0, Math.min(0.0, method_18798().field_1351), 0.0); // suspendida: no puede subir
        // Crosses fall on ticks 240, 242, … 300, which is 31 crosses with index 0 to 30. Only even
        // indices look for a foe.
        if (t >= CROSSES_FROM && t <= CROSSES_TO && (t - CROSSES_FROM) % CROSS_EVERY == 0)
            dropCross((t - CROSSES_FROM) / CROSS_EVERY);
        // Both RED_RADIUS and RED_TICKS are 48, so each step covers a ring one block wide. Steps 0
        // to 47 run on ticks 258 to 305.
        if (t >= RED_FROM && t < RED_FROM + RED_TICKS) redRing(t - RED_FROM, t);
        tickFallingCrosses();
        tickMelting();
        if (t == THIRD_IMPACT_CLIMAX) dissolveFoes();
        if (t >= THIRD_IMPACT_END) {
            thirdImpactTicks = -1;
            method_5648(false);
            fallingCrosses.clear();
            // Any foe still melting when the scene ends is finished off at once rather than left
            // frozen.
            melting.keySet().forEach(this::finishMelt);
            melting.clear();
        }
    }

    /** Una cruz cae sobre un enemigo cercano (en las cruces pares) o sobre el suelo alrededor de Rei. */
    private void dropCross(int index) {
        // Crosses need a server level for the height lookup.
        if (!(method_37908() instanceof net.minecraft.class_3218 level)) return;
        net.minecraft.class_5819 random = method_59922();
        // Odd crosses skip the search and always land on the ground around Rei.
        List<net.minecraft.class_1309> foes = index % 2 == 0
                ? foesIn(method_5829().method_1014(CROSS_FIELD), CROSS_FIELD) : List.of();
        double x, z;
        if (!foes.isEmpty()) {
            var foe = foes.get(random.method_43048(foes.size()));
            // A foe-targeted cross lands within ±1 block of the foe on x and z.
            x = foe.method_23317() + (random.method_43058() - 0.5) * 2.0;
            z = foe.method_23321() + (random.method_43058() - 0.5) * 2.0;
        } else {
            double angle = random.method_43058() * Math.PI * 2.0;
            // This gives a distance of 4 to 24 blocks, matching CROSS_FIELD. The square root
            // pushes samples toward the outer edge.
            double dist = 4.0 + Math.sqrt(random.method_43058()) * 20.0;
            x = method_23317() + Math.cos(angle) * dist;
            z = method_23321() + Math.sin(angle) * dist;
        }
        int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13203,
                net.minecraft.class_3532.method_15357(x), net.minecraft.class_3532.method_15357(z));
        net.minecraft.class_243 at = new net.minecraft.class_243(x, y, z);
        float roll = random.method_43057();
        // Size 0 is rolled 45% of the time, size 1 40%, and size 2 15%.
        int size = roll < 0.45F ? 0 : roll < 0.85F ? 1 : 2;
        VfxNet.play(this, "rei_ayanami/disolver", "caida", at);
        fallingCrosses.add(new double[]{x, y, z, size, random.method_43056() ? 1.0 : 0.0, CROSS_FALL});
    }

    private void tickFallingCrosses() {
        var it = fallingCrosses.iterator();
        while (it.hasNext()) {
            double[] c = it.next();
            // c[5] is first decremented on the tick the cross is added, so a cross lands 23 ticks
            // after it drops. For example, the one at 240 lands at 263, and the last one at 300
            // lands at 323, after the climax.
            if (--c[5] > 0) continue;
            it.remove();
            net.minecraft.class_243 at = new net.minecraft.class_243(c[0], c[1], c[2]);
            int size = (int) c[3];
            String tag = size == 0 ? "s" : size == 1 ? "m" : "xl";
            // Reach is 2.45 blocks for s, 3.5 for m, and 6.3 for xl.
            double reach = size == 0 ? CROSS_REACH * 0.70 : size == 1 ? CROSS_REACH : CROSS_REACH * 1.8;
            VfxNet.play(this, "rei_ayanami/disolver", (c[4] > 0 ? "cruz_verde_" : "cruz_roja_") + tag, at);
            var box = new net.minecraft.class_238(at, at).method_1009(reach, 6.0, reach);
            // Passing Double.MAX_VALUE turns off foesIn's radius test, because its square
            // overflows to Infinity and every distance passes. The real filter is the spherical
            // check below.
            for (var e : foesIn(box, Double.MAX_VALUE))
                if (e.method_19538().method_1020(at).method_37268() <= reach * reach) dissolve(e);
        }
    }

    private void tickMelting() {
        var it = melting.entrySet().iterator();
        while (it.hasNext()) {
            var entry = it.next();
            net.minecraft.class_1309 e = entry.getKey();
            // A foe that dies some other way is dropped without the burst.
            if (!e.method_5805()) { it.remove(); continue; }
            e.method_18800(0.0, Math.min(0.0, e.method_18798().field_1351), 0.0);
            int left = entry.getValue() - 1;
            if (left > 0) entry.setValue(left);
            else { it.remove(); finishMelt(e); }
        }
    }

    /**
     * El anillo rojo: cada paso cubre la corona actual del suelo con bloques rojos
     * temporales (vía FrostField, solo si el griefing está permitido), que se
     * retiran escalonados después de la escena.
     */
    private void redRing(int step, int sceneTick) {
        if (!(method_37908() instanceof net.minecraft.class_3218 level)
                || !FrostField.griefing(level)) return;
        double inner = (double) RED_RADIUS * step / RED_TICKS;
        double outer = (double) RED_RADIUS * (step + 1) / RED_TICKS;
        int cx = method_31477(), cz = method_31479();
        // La vida del suelo rojo cubre el resto de la escena y un poco más.
        long meltBase = level.method_8510() + (THIRD_IMPACT_END - sceneTick) + 200L;
        net.minecraft.class_5819 random = method_59922();
        // Every step scans all 97 × 97 columns and keeps only those inside the current ring.
        for (int dx = -RED_RADIUS; dx <= RED_RADIUS; dx++)
            for (int dz = -RED_RADIUS; dz <= RED_RADIUS; dz++) {
                double d = Math.sqrt(dx * dx + dz * dz);
                if (d < inner || d >= outer) continue;
                int x = cx + dx, z = cz + dz;
                // The -1 selects the block just below the height returned, which is the surface
                // block that gets replaced.
                int y = level.method_8624(net.minecraft.class_2902.class_2903.field_13203, x, z) - 1;
                var pos = new net.minecraft.class_2338(x, y, z);
                net.minecraft.class_2680 state = level.method_8320(pos);
                if (!state.method_26216(level, pos)) continue;
                // A fixed coordinate hash picks the block per column, so the pattern is the same
                // on every step. floorMod keeps the result in 0 to 2 even when the int products
                // overflow or are negative.
                net.minecraft.class_2248 red = Math.floorMod((x * 73856093) ^ (z * 19349663), 3) == 0
                        ? net.minecraft.class_2246.field_10328 : net.minecraft.class_2246.field_10058;
                FrostField.place(level, pos, red.method_9564(),
                        meltBase + (long) ((RED_RADIUS - d) * 4.0) + random.method_43048(40));
            }
    }

    private List<net.minecraft.class_1309> foesIn(net.minecraft.class_238 box, double radius) {
        return method_37908().method_8390(net.minecraft.class_1309.class, box, e ->
                e != this && e.method_5805() && KitEngine.isFoe(this, e)
                        && e.method_5858(this) <= radius * radius);
    }

    /** Invulnerable mientras dura el Tercer Impacto, salvo el daño con la etiqueta exenta. */
    @Override
    public boolean method_5643(net.minecraft.class_1282 source, float amount) {
        // During the scene, every damage source is refused except those with the exempt tag.
        if (thirdImpactTicks >= 0 && !source.method_48789(net.minecraft.class_8103.field_42242)) return false;
        return super.method_5643(source, amount);
    }

    private void dissolveFoes() {
        if (!method_5805()) return;
        for (net.minecraft.class_1309 e : foesIn(method_5829().method_1014(THIRD_IMPACT_RADIUS), THIRD_IMPACT_RADIUS))
            dissolve(e);
    }

    /**
     * Comunes: quedan inmovilizados y se derriten durante MELT_TICKS antes de estallar.
     * Jugadores, bosses y entidades con 150 de vida máxima o más reciben 60 de daño al instante.
     */
    private void dissolve(net.minecraft.class_1309 e) {
        // A foe already melting is not re-added, so a second hit never resets its timer. Tough
        // foes are never tracked, so each cross or climax that reaches them deals its 60 again.
        if (!e.method_5805() || melting.containsKey(e)) return;
        boolean tough = e instanceof net.minecraft.class_1657
                || e.method_5864().method_20210(BOSSES) || e.method_6063() >= 150.0F;
        if (tough) {
            VfxNet.play(this, "rei_ayanami/disolver", "estallido", e.method_19538());
            e.method_5643(method_48923().method_48812(this), 60.0F);
            return;
        }
        VfxNet.play(this, "rei_ayanami/disolver", "derretir", e.method_19538());
        // Both effects last 10 ticks longer than the melt, so they cover the whole MELT_TICKS
        // countdown.
        e.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, MELT_TICKS + 10, 9, false, false));
        e.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5911, MELT_TICKS + 10, 9, false, false));
        melting.put(e, MELT_TICKS);
    }

    /** Fin del derretido: el enemigo estalla y muere. */
    private void finishMelt(net.minecraft.class_1309 e) {
        if (!e.method_5805()) return;
        VfxNet.play(this, "rei_ayanami/disolver", "estallido", e.method_19538());
        // The damage is the current health plus the second value plus 100, so it always exceeds
        // the health left.
        float lethal = e.method_6032() + e.method_6067() + 100.0F;
        e.method_5643(method_48923().method_48812(this), lethal);
        // Si el golpe no basta (invulnerable, resistente o vida corrupta), se fuerza
        // la muerte y se retira la entidad.
        if (Float.isNaN(e.method_6032())) e.method_6033(0.0F);
        if (e.method_5805() && !e.method_29504()) e.method_5768();
        if (e.method_29504() || !e.method_5805())
            e.method_5650(net.minecraft.class_1297.class_5529.field_26998);
    }

    // ───── Normal Attack: Eva Beam ───────────────────────────────────────────────
    // Human form: shot at the target. Mecha form: cockpit strike at the target (same button).
    // Both forms use the same input; only the effect changes.

    private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(7.0f);

    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .owner(KitEngine.ABS, 4, 300)   // Defense Field: absorción
            .owner(KitEngine.RES, 2, 100);  // y resistencia

    private boolean inMecha() {
        return WaifuTransform.inForm(this, "");
    }

    private void performNormalAttack(net.minecraft.class_1309 target) {
        if (inMecha()) MechaCockpit.faceTarget(this, target);
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        VfxNet.play(this, "rei_ayanami/normal");

        if (inMecha()) {
            normalAttackCooldown = 22;
            MechaCockpit.strike(this, target.method_19538(), 2.50, 18.0f, 0.60);
        } else {
            normalAttackCooldown = 20;
            KitEngine.run(this, target, KIT_N);
        }
    }

    // ───── Special Skill: Defense Field ─────────────────────────────────────────
    // Both forms: Defense Field buffs for the owner.
    // Mecha form adds a frontal AoE strike and slows the target.

    private void performSpecialSkill(net.minecraft.class_1309 target) {
        if (inMecha()) MechaCockpit.faceTarget(this, target);
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        VfxNet.play(this, "rei_ayanami/special");

        if (inMecha()) {
            specialSkillCooldown = 160;
            // Corte frontal AoE + lentitud
            net.minecraft.class_243 front = method_19538().method_1019(
                    net.minecraft.class_243.method_1030(0, method_36454()).method_1021(4.0));
            MechaCockpit.strike(this, front, 4.5, 24.0f, 1.00);
            target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 60, 1)); // Lentitud II, 3 s
        } else {
            specialSkillCooldown = 280;
        }
        KitEngine.run(this, target, KIT_E);
    }

    // ───── Ultimate: Eva-00 Synchronization ──────────────────────────────────────
    // Human form: Rei transforms into the EVA-00.
    // Mecha form: heavy cockpit strike at the target.

    @Override
    public boolean deployMecha() {
        // The Third Impact sets a 3974-tick cooldown, so deploying is refused during the scene and
        // for 3600 ticks after it.
        if (ultimateCooldown > 0 || WaifuTransform.active(this) != null) return false;
        performUltimate(method_5968());
        // This reports whether a transform is active after the attempt, not whether the ultimate
        // ran.
        return WaifuTransform.active(this) != null;
    }

    private void performUltimate(@Nullable net.minecraft.class_1309 target) {
        if (inMecha() && target != null) MechaCockpit.faceTarget(this, target);
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();

        if (inMecha()) {
            ultimateCooldown = 360;
            normalAttackCooldown = 30;
            VfxNet.play(this, "rei_ayanami/ultimate");
            if (target != null) MechaCockpit.strike(this, target.method_19538(), 6.0, 40.0f, 1.40);
            return;
        }
        // Human form: deploys the Eva-00 (transform)
        WaifuTransform.start(this);
        // Human-form cooldowns are set after the transform starts, so the kit pauses briefly while
        // the EVA-00 deploys.
        ultimateCooldown = 286;
        normalAttackCooldown = 75;
        specialSkillCooldown = 126;
        net.minecraft.class_1309 owner = method_35057();
        if (owner instanceof net.minecraft.class_1657 player)
            player.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.rei_ayanami.1"));

        VfxNet.play(this, "rei_ayanami/ultimate");
        KitEngine.run(this, target, KIT_U);
    }

    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(ReiAyanamiEntity.class)
            .shot(40.0f).delay(30);

}
