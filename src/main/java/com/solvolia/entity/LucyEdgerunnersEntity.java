/*
 * Defines a combat companion by wiring together GeckoLib animations, base attributes, two goal
 * lists and a three-tier automatic skill loop. Each call to method_6007 lets KitEngine tick and
 * counts down three cooldown fields. Then, for a live target while method_24345 is false, it fires
 * at most one skill, checked in the order ultimate, special, normal. Each skill triggers a
 * one-shot clip on attack_controller, plays a voice line and a VfxNet effect, and resets its own
 * cooldown. It then hands the actual effect to KitEngine.run with a static kit spec.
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

/**
 * ☕💙 Lucy Edgerunners - Entidade Waifu implementada com GeckoLib
 */
public class LucyEdgerunnersEntity extends AbstractWaifuEntity implements GeoEntity {
    
    // ========== GECKOLIB ==========
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // ========== COOLDOWNS ==========
    private int normalAttackCooldown = 0;     // Skill normal
    /**
     * Both values count down once per method_6007 call, so the special and the ultimate are held
     * back after creation while the normal attack starts at 0 and is ready at once. After use they
     * reset to 240 and 720, double these starting delays.
     */
    private int specialSkillCooldown = 120;   // Skill Especial - 6s
    private int ultimateCooldown = 360;       // Ultimate - 18s
    
    
    /**
     * The leading § pair in the name is a Minecraft formatting code inside the literal text rather
     * than visible characters.
     */
    public LucyEdgerunnersEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Lucy"));
        this.method_5880(true);
    }
    
    // ========== GECKOLIB IMPLEMENTATION ==========
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first so CARRIED_ANIM overrides walking and idling, and only
        // otherwise does state.isMoving() choose between the looping walk and idle clips. The 5 is
        // the transition length in ticks between clips, and playback speed comes from
        // WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy_edgerunners.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy_edgerunners.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The handler always returns STOP, so this controller plays nothing by itself and only
        // runs a clip when triggerAnim names one of the keys registered here. The keys must match
        // the strings passed in the perform methods exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lucy_edgerunners.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lucy_edgerunners.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lucy_edgerunners.ultimate")));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    // ========== STATS ==========
    
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)      // Saúde boa
                .method_26868(class_5134.field_23719, 0.36)   // Velocidade alta
                .method_26868(class_5134.field_23721, 9.0)     // Dano forte
                .method_26868(class_5134.field_23724, 5.0)             // Armadura média
                .method_26868(class_5134.field_23717, 32.0);    // Seguir a 32 blocos
    }
    
    // ========== GOALS (IA) ==========
    
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));  // Segue o dono
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, 
            (entity) -> entity instanceof class_1569));
    }
    
    // ========== TICK - LOGICA DAS SKILLS ==========
    
    @Override
    public void method_6007() {
        super.method_6007();

        // KitEngine.tick runs on every call, ahead of the countdown and whether or not a target
        // exists.
        com.solvolia.entity.kit.KitEngine.tick(this);
        
        // Atualiza cooldowns
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        // Skills automáticas quando há alvo
        class_1309 target = this.method_5968();
        // The countdowns above run before this check, so cooldowns keep expiring while there is no
        // target.
        if (target != null && target.method_5805() && !method_24345()) {
            // The thresholds below are squared radii: 81 = 9², 49 = 7², 400 = 20². The else-if
            // chain lets only one skill fire per call, so a ready ultimate always pre-empts a
            // ready special. Example: at distSq 60 (about 7.7 blocks) the ultimate fires if ready;
            // if not, 60 > 49 skips the special and the normal attack fires instead.
            double distSq = this.method_5858(target);
            
            // Olha para o alvo
            this.method_5988().method_6226(target, 30.0f, 30.0f);
            
            // Ultimate: prioridade máxima se disponível
            if (ultimateCooldown <= 0 && distSq <= 81) {
                performUltimate();
            }
            // Skill Especial
            else if (specialSkillCooldown <= 0 && distSq <= 49) {  // 7 blocos
                performSpecialSkill(target);
            }
            // Ataque Normal
            else if (normalAttackCooldown <= 0 && distSq <= 400) {  // 20 blocos
                performNormalAttack(target);
            }
        }
    }
    
    // ========== SKILLS ==========
    
    // Kits do ataque normal, da skill especial e da ultimate
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
    com.solvolia.entity.kit.KitEngine.spec().shot(7.0F);
    /**
     * The kits are static, so they are built once and shared by every instance of this class.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
    com.solvolia.entity.kit.KitEngine.spec().area(6.0).fx(com.solvolia.entity.kit.KitEngine.SLOW, 5, 80).fx(com.solvolia.entity.kit.KitEngine.WEAK, 1, 80).clear();
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
    com.solvolia.entity.kit.KitEngine.ultimate(LucyEdgerunnersEntity.class).area(8.0).dmg(28.0F).fx(com.solvolia.entity.kit.KitEngine.SLOW, 4, 80);

    private void performNormalAttack(class_1309 target) {
        // The animation, voice and VfxNet effect run first and the cooldown is set to 20 before
        // KitEngine.run, so the wait starts whatever the kit does.
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        normalAttackCooldown = 20;
        com.solvolia.vfx.VfxNet.play(this, "lucy_edgerunners/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }
    
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        // The special and the ultimate call notify methods, but the normal attack does not.
        this.notifySpecialUsed();
        specialSkillCooldown = 240;
        com.solvolia.vfx.VfxNet.play(this, "lucy_edgerunners/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }
    
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        ultimateCooldown = 720;
        // Only a class_1657 result gets the translatable message; null or any other type fails
        // instanceof and skips it, while the rest of the ultimate still runs.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657) {
            ((class_1657) owner).method_43496(
                class_2561.method_43471("message.solvolia.lucy_edgerunners.1")
            );
        }
        com.solvolia.vfx.VfxNet.play(this, "lucy_edgerunners/ultimate");
        // The target is read again through method_5968 instead of being passed in, and method_6007
        // has just checked it is non-null and live in the same call.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
