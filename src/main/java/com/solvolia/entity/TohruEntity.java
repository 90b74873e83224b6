/*
 * Tohru is a combat companion animated with GeckoLib. Each call to method_6007 advances KitEngine,
 * counts down three attack cooldowns and then, if there is a valid target, fires at most one
 * attack: the first ready one whose range covers the target's squared distance. Every perform
 * method follows the same sequence. It triggers a one-shot animation on attack_controller, plays a
 * voice line and resets its cooldown. It then plays a VfxNet effect and hands a static KitEngine
 * spec to KitEngine.run.
 */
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
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TohruEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // ── Cooldowns de las habilidades de combate (en ticks) ──────────────────────────────────────
    private int normalAttackCooldown = 0;
    /**
     * Starting values above zero hold back the special for 120 ticks and the ultimate for 360
     * ticks after construction, while the normal attack is ready at once.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public TohruEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading §6 is a Minecraft formatting code that colours the name text.
        this.method_5665(class_2561.method_43470("§6Tohru"));
        this.method_5880(true);
    }

    // ───────────────────────────────────────────────────────────────────────────────────────────
    // GeckoLib — idle / walk + capas de trabajo/ataque
    // ───────────────────────────────────────────────────────────────────────────────────────────

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes before the isMoving check, so the carried animation overrides
        // walking. The 5 is the transition length in ticks, and WaifuGeoWalk::cadence supplies the
        // playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            // Mientras la llevan en brazos, animación de transporte.
            if (isCarried()) {
                return state.setAndContinue(AbstractWaifuEntity.CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tohru.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tohru.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller only plays an animation when
        // triggerAnim names one of these four keys. The keys must match the strings used in
        // performNormalAttack, performSpecialSkill and performUltimate.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", AbstractWaifuEntity.WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.tohru.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.tohru.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.tohru.ultimate")));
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
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // The super call runs first, so the base class's per-tick behaviour happens before the
        // combat logic.
        super.method_6007();

        // Ataques y técnicas de combate activas
        com.solvolia.entity.kit.KitEngine.tick(this);

        // Each counter drops by one per call and stops at zero. The <= 0 checks below treat zero
        // as ready.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No attack is chosen unless a target exists and both method checks pass. The cooldowns
        // above keep counting either way.
        if (target != null && target.method_5805() && !method_24345()) {
            // Squared distance is compared against squared radii (100 = 10², 81 = 9², 16 = 4²),
            // which avoids a square root. For example, a target 8 blocks away gives 64. With the
            // ultimate cooling down and the special ready, 64 ≤ 81 selects the special. A target 5
            // blocks away gives 25, which is above 16, so the normal attack cannot fire.
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // 1. Ultimate a 10 bloques o menos [U]
            if (ultimateCooldown <= 0 && distSq <= 100.0D) {
                performUltimate();
            }
            // 2. Especial a 9 bloques o menos [R]
            else if (specialSkillCooldown <= 0 && distSq <= 81.0D) {
                performSpecialSkill(target);
            }
            // 3. Ataque normal a 4 bloques o menos [Q]
            else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /** [Q] Golpe físico de 9 de daño y retroceso 1. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
            com.solvolia.entity.kit.KitEngine.spec().dmg(9f).phys().knock(1.0D);

    /** [E] Cono 8 + dmg 18 + lentitud 2 (40 t). */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
            com.solvolia.entity.kit.KitEngine.spec().cone(8.0D).dmg(18f).fx(com.solvolia.entity.kit.KitEngine.SLOW, 2, 40);

    /** [U] Área 9, daño 34, retroceso 1.5 + RES 3 y STR 2 propios durante 200 t (10 s). */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
            com.solvolia.entity.kit.KitEngine.ultimate(TohruEntity.class).area(9.0D).dmg(34f)
                    .knock(1.5D)
                    .self(com.solvolia.entity.kit.KitEngine.RES, 3, 200)
                    .self(com.solvolia.entity.kit.KitEngine.STR, 2, 200);

    /** [Q] Ataque normal: animación, voz, VFX y golpe de KIT_N. */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack"); // voz del ataque normal
        // At 20 ticks per second, 24 ticks is 1.2 s.
        this.normalAttackCooldown = 24; // 1.2 s

        com.solvolia.vfx.VfxNet.play(this, "tohru/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    /** [R] Habilidad especial: animación, voz, VFX y cono de KIT_E. */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        // 240 ticks is 12 s, twice the initial 120-tick delay.
        this.specialSkillCooldown = 240; // 12 s reales

        com.solvolia.vfx.VfxNet.play(this, "tohru/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /** [U] Ultimate: avisa al dueño, lanza su VFX y aplica KIT_U. */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720; // 36 s = 720 t
        // The message is sent only when method_35057 returns a class_1657 instance. Any other
        // result, including null, skips it.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.tohru.1"));
        }

        com.solvolia.vfx.VfxNet.play(this, "tohru/ultimate");
        // The target is read again through method_5968 instead of being passed in. method_6007
        // checked that it was non-null just before calling this method.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
