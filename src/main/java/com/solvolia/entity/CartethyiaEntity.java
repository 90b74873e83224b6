package com.solvolia.entity;

import com.solvolia.entity.transform.WaifuTransform;

import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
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

/**
 * Cartethyia: combo de tres golpes que marca enemigos y planta sombras; el
 * ultimate la pasa a su forma, que termina en un remate en línea recta.
 */
public class CartethyiaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance animation state for the controllers registered below.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 190;
    private int ultimateCooldown = 650;

    private static final String REMATE = "remate";
    /** Tick del remate en el que cae el golpe final. */
    private static final int CORTE = 46;
    /** Ticks en forma tras los que el remate se lanza solo. */
    private static final int FIN_COMBATE = 206;

    /** Convicción con la que se lanza el remate. */
    private static final int CONVICCION_MAXIMA = 120;

    // ---- Clips, tick de impacto y duración de cada golpe del combo
    private static final String[] NORMAL = {"attack", "attack2", "attack3"};
    /**
     * All three arrays of each set are indexed by combo step 0 to 2. They must stay as long as
     * NORMAL, which sets the combo modulus.
     */
    private static final String[] FLEURDELYS = {"attack_f", "attack_f2", "attack_f3"};
    /**
     * Each impact tick must be at least 1 and no greater than the matching total in the *_TICKS
     * arrays. An impact of 0 never fires, because the countdown steps past zero.
     */
    private static final int[] NORMAL_IMPACTO = {6, 4, 10};
    private static final int[] FORMA_IMPACTO = {5, 4, 9};
    private static final int[] NORMAL_TICKS = {12, 14, 19};
    private static final int[] FORMA_TICKS = {13, 14, 23};

    /** Marca: hasta 5 cargas, +20 % al remate por carga, 18 s. */
    private record Marca(int cargas, long vence) {
    }

    /** Sombra plantada: hasta 3 a la vez, duran 9 s. */
    private record Sombra(net.minecraft.class_243 punto, long plantada) {
    }

    /**
     * Keyed by enemy UUID. Each entry stores the absolute game time at which it expires, so marks
     * need no per-tick countdown.
     */
    private final Map<java.util.UUID, Marca> marcas = new java.util.HashMap<>();
    /**
     * Shadows are added in planting order, so expiry only ever has to check the front.
     */
    private final java.util.ArrayDeque<Sombra> sombras = new java.util.ArrayDeque<>();
    private int combo;
    /** Aciertos del combo sin forma; cada cuarto planta una sombra. */
    private int aciertos;
    /** Carga de la forma: sube con los aciertos y dispara el remate. */
    private int conviccion;

    // ---- Golpe en curso: ticks restantes, ticks hasta el impacto y el
    //      impacto pendiente.
    private int castTicks;
    private int impactTicks;
    /**
     * Non-null only between scheduling a blow and its impact tick.
     */
    private java.lang.Runnable pendiente;
    /** Rumbo fijado para el remate. */
    private Float rumboRemate;

    public CartethyiaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§aCartethyia"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            // En forma, el reposo usa su propio bucle.
            if (WaifuTransform.showsForm(this) && !state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cartethyia.idle_f"));
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cartethyia.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.cartethyia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        AnimationController<CartethyiaEntity> attacks =
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP);
        for (String clip : java.util.List.of("attack", "attack2", "attack3",
                "attack_f", "attack_f2", "attack_f3", "special", "special2", "special_f",
                "transform", "ultimate")) {
            attacks.triggerableAnim(clip, RawAnimation.begin().thenPlay("animation.cartethyia." + clip));
        }
        attacks.triggerableAnim("work", WORK_ANIM);
        controllers.add(attacks);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 11.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this, net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));

        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        this.field_6185.method_6277(4, new net.minecraft.class_1400<>(this, net.minecraft.class_1308.class, 10,
                true, false, entity -> entity instanceof net.minecraft.class_1569));
    }

    /** En forma la escala sube al 125 %. */
    @Override
    public void updateTransformScale() {
        net.minecraft.class_1324 scale = this.method_5996(net.minecraft.class_5134.field_47760);
        if (scale == null) {
            return;
        }
        double target = WaifuHeights.scale(this.entityId()) * (WaifuTransform.showsForm(this) ? 1.25D : 1.0D);
        // The scale is only written when it is off by more than 0.0001, so it is not reset every
        // tick. For example, a base of 1.0 becomes 1.25 in form.
        if (Math.abs(scale.method_6201() - target) > 0.0001D) {
            scale.method_6192(target);
        }
    }

    @Override
    public void method_6007() {
        super.method_6007();
        if (this.method_37908().field_9236) {
            return;
        }
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Marcas y sombras caducan por gameTime.
        long ahora = this.method_37908().method_8510();
        // A mark lasts 360 ticks (18 s at 20 ticks per second) from its last refresh.
        marcas.values().removeIf(marca -> marca.vence() <= ahora);
        // 180 ticks is the 9 s shadow lifetime. Removing only from the front relies on insertion
        // order.
        while (!sombras.isEmpty() && ahora - sombras.peekFirst().plantada() >= 180) {
            sombras.removeFirst();
        }
        if (this.method_5805() && !this.method_24345() && !isCarried() && !this.isSinging()
                && canFight()) {

            // Destello de cada sombra viva una vez por segundo.
            for (Sombra s : sombras) {
                // Flashes at ages 20, 40 and so on. Age 0 is covered by the flash in dejaSombra.
                if ((ahora - s.plantada()) % 20 == 0) {
                    com.solvolia.vfx.VfxNet.play(this, "cartethyia/sombra", "clavada", s.punto());
                }
            }

            // Durante el remate se mantiene el rumbo y el golpe cae en CORTE.
            if (WaifuTransform.isActive(this, REMATE)) {
                // The frozen heading is re-applied every tick, so the final strip follows the yaw
                // fixed in preparaRemate.
                if (rumboRemate != null) {
                    fijaRumbo(rumboRemate);
                }
                // This is an exact match, so the final blow lands on one tick only. The return
                // below keeps combo and skills out for the whole finisher.
                if (WaifuTransform.elapsed(this) == CORTE) {
                    golpeFinal();
                }
                return;
            }
            rumboRemate = null;
            // Golpe en curso: quieta hasta que pasa el impacto.
            if (castTicks > 0) {
                castTicks--;
                this.method_5942().method_6340();
                // The impact countdown only advances while an action is pending.
                if (pendiente != null && --impactTicks == 0) {
                    // Cleared before running, so the action fires once and a blow scheduled from
                    // inside it is not wiped.
                    java.lang.Runnable impacto = pendiente;
                    pendiente = null;
                    impacto.run();
                }
                return;
            }
            if (WaifuTransform.isLocked(this)) {
                return;
            }

            net.minecraft.class_1309 target = this.method_5968();
            boolean forma = WaifuTransform.showsForm(this);
            int elapsed = WaifuTransform.elapsed(this);

            // La forma termina en remate con la convicción llena o al agotar el tiempo.
            if (forma && (conviccion >= CONVICCION_MAXIMA || elapsed >= FIN_COMBATE)) {
                // This is checked before the target test, so the finisher starts even with no
                // target or one out of sight.
                preparaRemate(target);
                return;
            }

            if (target == null || !com.solvolia.entity.kit.KitEngine.isFoe(this, target)
                    || !this.method_6057(target)) {
                return;
            }

            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Priority is ultimate, then special, then normal. The squared ranges 64, 36 and 16
            // are 8, 6 and 4 blocks. The ultimate is only tried outside the form.
            if (!forma && ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target, forma);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target, forma);
            }
        } else {
            // Sin poder pelear se cancela el golpe, se borran las sombras y
            // se sale de la forma.
            pendiente = null;
            castTicks = 0;
            rumboRemate = null;
            sombras.clear();
            WaifuTransform.stop(this);
        }
    }

    /** Lanza el clip y programa el impacto para dentro de {@code impacto} ticks. */
    private void programaGolpe(String clip, int total, int impacto, java.lang.Runnable accion) {
        this.triggerAnim("attack_controller", clip);
        this.playVoice("attack");
        this.method_5942().method_6340();
        castTicks = total;
        impactTicks = impacto;
        pendiente = accion;
    }

    /** Pone (o suma cargas a) la marca de un enemigo. */
    private void marca(net.minecraft.class_1309 enemy, int cantidad) {
        // Enemies that are no longer alive get no mark.
        if (!enemy.method_5805()) {
            return;
        }
        Marca previa = marcas.get(enemy.method_5667());
        int cargas = previa == null ? 0 : previa.cargas();
        // Charges cap at 5, and every call pushes expiry to now + 360 ticks. Example: 4 charges +
        // 2 gives 5.
        marcas.put(enemy.method_5667(), new Marca(Math.min(5, cargas + cantidad),
                this.method_37908().method_8510() + 360));
        com.solvolia.vfx.VfxNet.play(enemy, "cartethyia/marca", "rombo");
    }

    /** Daña a un enemigo visible y le suma marcas si el golpe entra. */
    private boolean impacta(net.minecraft.class_1309 enemy, float dano, int marcas) {
        if (com.solvolia.entity.kit.KitEngine.isFoe(this, enemy) && this.method_6057(enemy)) {
            // Marks are added only when the damage is accepted.
            if (enemy.method_5643(this.method_48923().method_48812(this), dano)) {
                marca(enemy, marcas);
                return true;
            }
        }
        return false;
    }

    /** Planta una sombra (máximo 3) con su destello. */
    private void dejaSombra(net.minecraft.class_243 punto) {
        // With three shadows already planted, a new one is dropped rather than replacing the
        // oldest.
        if (sombras.size() < 3) {
            sombras.addLast(new Sombra(punto, this.method_37908().method_8510()));
            com.solvolia.vfx.VfxNet.play(this, "cartethyia/sombra", "clavada", punto);
        }
    }

    private void performNormalAttack(net.minecraft.class_1309 target, boolean forma) {
        int paso = combo;
        // paso is the step for this blow; combo already points at the next one. Combo persists
        // across the form and is only reset by the ultimate.
        combo = (combo + 1) % NORMAL.length;
        // El tercer golpe en forma tiene más enfriamiento.
        normalAttackCooldown = forma && paso == 2 ? 25 : 22;
        this.aimVfx(target);
        programaGolpe((forma ? FLEURDELYS : NORMAL)[paso],
                (forma ? FORMA_TICKS : NORMAL_TICKS)[paso],
                (forma ? FORMA_IMPACTO : NORMAL_IMPACTO)[paso], () -> {
            // Range is re-checked at impact. 25 is 5 blocks squared, slightly more than the 4
            // needed to start the blow.
            if (this.method_5858(target) <= 25.0) {
                if (impacta(target, forma ? 11.0F : 9.0F, 1)) {
                    if (forma) {
                        // One full combo in form gives 16 + 16 + 26 = 58 conviction, so reaching
                        // 120 on normals alone takes just over two combos.
                        conviccion += paso == 2 ? 26 : 16;
                    } else {
                        // Cada cuarto acierto planta una sombra a un costado
                        // del objetivo, según el paso del combo.
                        aciertos++;
                        // Counted only outside the form and only on accepted hits.
                        if (aciertos % 4 == 0) {
                            // The offset is paso - 1 blocks perpendicular to her yaw: -1, 0 and
                            // +1. So the second step plants the shadow on the target itself.
                            net.minecraft.class_243 lateral = net.minecraft.class_243.method_1030(
                                    0.0F, this.method_36454() + 90.0F).method_1021(paso - 1);
                            dejaSombra(target.method_19538().method_1019(lateral));
                        }
                    }
                }
            }
            // Sonido en el instante del impacto.
            this.method_37908().method_8396(null, this.method_24515(),
                    net.minecraft.class_3417.field_15213, net.minecraft.class_3419.field_15248,
                    0.85F, 1.3F);
        });
    }

    private void performSpecialSkill(net.minecraft.class_1309 target, boolean forma) {
        this.notifySpecialUsed();
        specialSkillCooldown = 250;
        this.aimVfx(target);
        // Sin forma y con tres sombras, el especial las consume y pega más.
        boolean recogida = !forma && sombras.size() == 3;
        // The centre is captured at cast, so the area lands there even if the target has moved.
        net.minecraft.class_243 centro = target.method_19538();
        if (recogida) {
            sombras.clear();
        }
        programaGolpe(forma ? "special_f" : (recogida ? "special2" : "special"),
                forma ? 40 : (recogida ? 34 : 32),
                forma ? 24 : (recogida ? 18 : 14), () -> {
            // Área alrededor de donde estaba el objetivo al lanzar.
            double radio = forma || recogida ? 4.5 : 4.0;
            net.minecraft.class_238 caja = new net.minecraft.class_238(centro, centro).method_1009(radio, 2.5, radio);
            boolean dio = false;
            for (net.minecraft.class_1309 enemy : this.method_37908().method_18467(net.minecraft.class_1309.class, caja)) {
                // The distance test is 3D and allows radius² + 2. For 4.5 that is 22.25, about 4.7
                // blocks.
                if (enemy.method_19538().method_1025(centro) <= radio * radio + 2.0
                        && impacta(enemy, forma || recogida ? 19.0F : 16.0F, 2)) {
                    dio = true;
                    enemy.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 65, 0));
                }
            }
            // En forma, la convicción sube solo si el golpe acertó.
            if (forma) {
                if (dio) {
                    // +42 for each special that hits at least one enemy.
                    conviccion += 42;
                }
            } else if (!recogida) {
                // El especial normal deja una sombra en el centro.
                dejaSombra(centro);
            }
            this.method_37908().method_8396(null, this.method_24515(),
                    net.minecraft.class_3417.field_14896.comp_349(), net.minecraft.class_3419.field_15248,
                    0.75F, forma ? 1.05F : 1.4F);
        });
    }

    private void performUltimate() {
        // Entra en la forma; si no puede, no hace nada.
        if (!WaifuTransform.start(this)) {
            return;
        }
        combo = 0;
        conviccion = 0;
        // The special becomes ready 50 ticks into the form.
        specialSkillCooldown = 50;
        ultimateCooldown = 850;
        playVoice("attack", true);
        this.notifyUltimateUsed();
        if (this.method_35057() instanceof net.minecraft.class_1657 owner) {
            owner.method_43496(class_2561.method_43471("message.solvolia.cartethyia.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(),
                net.minecraft.class_3417.field_14891, net.minecraft.class_3419.field_15248, 1.1F, 1.25F);
    }

    /** Encara al objetivo si sigue vivo, fija el rumbo y arranca el remate. */
    private void preparaRemate(net.minecraft.class_1309 target) {
        if (target != null && target.method_5805()) {
            net.minecraft.class_243 fuera = target.method_19538().method_1020(this.method_19538());
            // Yaw toward the target from the horizontal offset. It is applied before being read
            // back below.
            float yaw = (float) Math.toDegrees(Math.atan2(-fuera.field_1352, fuera.field_1350));
            fijaRumbo(yaw);
            this.aimVfx(target);
        }
        // Read after fijaRumbo, so with no living target the current yaw is kept.
        rumboRemate = this.method_36454();
        WaifuTransform.start(this, REMATE);
    }

    /** Aplica el mismo rumbo al cuerpo, al torso y a la cabeza. */
    private void fijaRumbo(float yaw) {
        this.method_36456(yaw);
        this.method_5636(yaw);
        this.method_5847(yaw);
    }

    /** Golpe final: daña a los enemigos en una franja recta al frente; cada
     * carga de marca suma un 20 % y la marca se consume. Si acierta, cura un
     * 25 % de la vida máxima. */
    private void golpeFinal() {
        net.minecraft.class_243 origen = this.method_19538();
        net.minecraft.class_243 rumbo = net.minecraft.class_243.method_1030(0.0F, this.method_36454());
        // Alcance de la franja hacia delante.
        double radio = 12.0;
        // The box spans the 12-block segment, widened by 1.5 sideways and 2.5 vertically. The
        // tests below narrow it to a strip.
        net.minecraft.class_238 caja = new net.minecraft.class_238(origen, origen.method_1019(rumbo.method_1021(radio))).method_1009(1.5, 2.5, 1.5);
        boolean dio = false;
        for (net.minecraft.class_1309 enemy : this.method_37908().method_18467(net.minecraft.class_1309.class, caja)) {
            if (com.solvolia.entity.kit.KitEngine.isFoe(this, enemy) && this.method_6057(enemy)) {
                // Height is ignored by zeroing y before the projection.
                net.minecraft.class_243 delta = enemy.method_19538().method_1020(origen).method_18805(1.0, 0.0, 1.0);
                double delante = delta.method_1026(rumbo);
                // Fuera de la franja: detrás, demasiado lejos o a más de 1.5 del eje.
                if (delante < 0.0 || delante > radio
                        || delta.method_1020(rumbo.method_1021(delante)).method_1027() > 2.25) {
                    continue;
                }
                Marca marca = marcas.get(enemy.method_5667());
                // Example: 5 charges give 1 + 0.2 × 5 = 2.0, so 86 damage.
                float multiplicador = marca == null ? 1.0F : 1.0F + 0.2F * marca.cargas();
                if (enemy.method_5643(this.method_48923().method_48812(this), 43.0F * multiplicador)) {
                    // The mark is consumed only if the damage was accepted.
                    marcas.remove(enemy.method_5667());
                    dio = true;
                }
            }
        }
        if (dio) {
            // Heals 25 % of max health once, however many enemies were hit.
            this.method_6025(this.method_6063() * 0.25F);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                net.minecraft.class_3417.field_38830, net.minecraft.class_3419.field_15248, 1.15F, 1.18F);
    }
}
