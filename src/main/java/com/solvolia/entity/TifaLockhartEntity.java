package com.solvolia.entity;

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

/**
 * Tifa Lockhart — entidad de combate cuerpo a cuerpo de Gacha Waifus.
 *
 * <p>Construida sobre {@link AbstractWaifuEntity} con animaciones GeckoLib.</p>
 *
 * <p>IA — Jerarquía de prioridades de ataque (solo en el servidor):</p>
 * <ol>
 *   <li><b>Ultimate [U]</b> — activada cuando su cooldown termina y el objetivo está
 *       a 10 bloques o menos.</li>
 *   <li><b>Especial [R]</b> — activada cuando su cooldown termina y el objetivo está
 *       a 7 bloques o menos.</li>
 *   <li><b>Ataque normal</b> — activado cuando su cooldown termina y el objetivo está
 *       a 4 bloques o menos.</li>
 * </ol>
 * <p>Tras cada ataque hay unos ticks de recuperación en los que no lanza otro.</p>
 */
public class TifaLockhartEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Created once per entity; getAnimatableInstanceCache must keep returning this same instance
     * so animation state survives between frames.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Cooldowns de las habilidades de combate (en ticks) ──────────────────────────────────────
    private int normalAttackCooldown = 0;
    /**
     * Starts at 120 ticks, 6 s at 20 ticks per second, so the special cannot fire during the first
     * 6 s of the entity's life; the normal attack starts at 0 and is ready at once.
     */
    private int specialSkillCooldown = 120;
    /**
     * 360 ticks gives an 18 s wait before the first ultimate.
     */
    private int ultimateCooldown = 360;

    // ── Ticks de recuperación tras un ataque ──────────────────────────────────────
    private int attackRecoveryTicks = 0;

    public TifaLockhartEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // §0 is the Minecraft colour code for black and applies to the whole name.
        this.method_5665(class_2561.method_43470("§0Tifa Lockhart"));
        this.method_5880(true);
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // GeckoLib — idle / walk + capas de trabajo/ataque
    // ───────────────────────────────────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The number after the controller name is the GeckoLib transition time in ticks. The
        // carried check comes first, so the carried pose wins even while the entity is moving.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Mientras la llevan en brazos, animación de transporte.
            if (isCarried()) {
                return state.setAndContinue(AbstractWaifuEntity.CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tifa_lockhart.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tifa_lockhart.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // This controller returns STOP, so it plays nothing until triggerAnim names one of these
        // keys; the strings passed to triggerAnim below must match them exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", AbstractWaifuEntity.WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.tifa_lockhart.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.tifa_lockhart.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.tifa_lockhart.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Atributos base: vida, velocidad, daño, armadura y rango de seguimiento.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Anclas de comportamiento básicas
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));

        // Seguir al dueño y deambular
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Defiende al dueño, responde a quien la golpea y ataca a monstruos cercanos
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate keeps only class_1308 candidates that are also class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // La lógica de combate solo corre en el servidor
        if (this.method_37908() instanceof class_3218) {
            com.solvolia.entity.kit.KitEngine.tick(this);

            // The guards keep cooldowns from going below zero. They count down before the recovery
            // check, so they keep running while she recovers.
            if (normalAttackCooldown > 0) normalAttackCooldown--;
            if (specialSkillCooldown > 0) specialSkillCooldown--;
            if (ultimateCooldown > 0) ultimateCooldown--;

            // Mientras se recupera de un ataque no lanza otro
            if (attackRecoveryTicks > 0) {
                attackRecoveryTicks--;
                // Returning here skips the target checks and the look call; KitEngine.tick and the
                // countdowns have already run this tick.
                return;
            }

            class_1309 target = this.method_5968();
            if (target != null && target.method_5805() && !method_24345()) {
                // The squared distance is compared with squared ranges: 100 = 10², 49 = 7², 16 =
                // 4². A target 6 blocks away gives 36, which is inside the special range but
                // outside the normal one.
                double distSq = this.method_5858(target);
                this.method_5988().method_6226(target, 30.0F, 30.0F);

                // 1. Ultimate a 10 bloques o menos [U]
                if (ultimateCooldown <= 0 && distSq <= 100.0D) {
                    performUltimate();
                }
                // 2. Especial a 7 bloques o menos [R]
                else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                    performSpecialSkill(target);
                }
                // 3. Ataque normal a 4 bloques o menos [Q]
                else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                    performNormalAttack(target);
                }
            }
        }
    }

    /** [Q] Golpe físico de 9 de daño, alcance 4, retardo 3. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
            com.solvolia.entity.kit.KitEngine.spec().dmg(9f).phys().delay(3).reach(4.0D);

    /** [E] Golpes físicos de 4 de daño (hits 6, 3), retardo 4, alcance 5.5 y embestida 0.5. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
            com.solvolia.entity.kit.KitEngine.spec().dmg(4f).phys().hits(6, 3).delay(4)
                    .reach(5.5D).lunge(0.5D);

    /** [U] TP detrás del objetivo + área 5 + 38 de daño + lentitud 3 (60 t). */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
            com.solvolia.entity.kit.KitEngine.ultimate(TifaLockhartEntity.class).tpBehind()
                    .area(5.0D).dmg(38f).delay(10).fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 60);

    /** [Q] Ataque normal: animación, voz, VFX y golpe de KIT_N. */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // Recovery of 9 is shorter than the 24-tick cooldown, so the next normal attack waits on
        // the cooldown; recovery still blocks the special and the ultimate for those 9 ticks.
        this.attackRecoveryTicks = 9;
        this.playVoice("attack"); // voz del ataque normal
        this.normalAttackCooldown = 24; // 1.2 s

        com.solvolia.vfx.VfxNet.play(this, "tifa_lockhart/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    /** [R] Habilidad especial: animación, voz, VFX y golpes de KIT_E. */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.attackRecoveryTicks = 25;
        this.playVoice("attack");
        this.notifySpecialUsed();
        // 240 ticks at 20 per second.
        this.specialSkillCooldown = 240; // 12 s reales

        com.solvolia.vfx.VfxNet.play(this, "tifa_lockhart/special");

        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /** [U] Ultimate: avisa al dueño, aplica KIT_U y lanza su VFX. */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.attackRecoveryTicks = 21;
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720; // 36 s = 720 t
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.tifa_lockhart.1"));
        }

        // The target is read again here instead of being passed in, unlike the other two skills.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
        // This runs after KitEngine.run, so method_19538() returns the position after any move
        // that run makes. Swapping these two lines would change where the effect is placed.
        com.solvolia.vfx.VfxNet.play(this, "tifa_lockhart/ultimate", "cielo", this.method_19538());
    }
}
