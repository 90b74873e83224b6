/*
 * Defines a combat companion whose skills write their damage, effects, particles and sounds
 * directly in this class rather than through a kit. method_6007 counts down three cooldown fields.
 * For a live target while method_24345 is false, it fires at most one skill per call, in the order
 * ultimate, special, normal, each gated by its own squared-distance limit. The normal attack
 * strikes through method_6121, and the special deals a fixed 15.0 and applies an effect to the
 * target. The ultimate messages the owner and gives it an effect, then hits every entity in an
 * area around this one that canHarm accepts.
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

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * ☕ 💛 Lucy - Entidade Waifu implementada com GeckoLib
 */
public class LucyEntity extends AbstractWaifuEntity implements GeoEntity {
    
    // ========== GECKOLIB ==========
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    // ========== COOLDOWNS ==========
    private int normalAttackCooldown = 0;     // Skill normal
    /**
     * All three count down once per method_6007 call. The starting 120 and 360 delay the first
     * special and ultimate after creation, while the normal attack starts at 0 and is ready
     * immediately.
     */
    private int specialSkillCooldown = 120;   // Skill Especial - 6s
    private int ultimateCooldown = 360;       // Ultimate - 18s
    
    // ========== CONSTRUTOR ==========
    
    public LucyEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        // The § pair at the start of the name is a Minecraft formatting code within the literal
        // text.
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§eLucy"));
        this.method_5880(true);
    }
    
    // ========== GECKOLIB IMPLEMENTATION ==========
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The structure matches the other Lucy controllers and only the clip ids differ, so
        // renaming a clip in the animation data means changing these strings. The carried check
        // must stay first to override walk and idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lucy.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lucy.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lucy.ultimate")));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    // ========== STATS ==========
    
    public static class_5132.class_5133 createAttributes() {
        // Each value sits a step below LucyEdgerunnersEntity and LucyHeartfiliaEntity: 104 vs 110,
        // 0.34 vs 0.36, 8 vs 9 and 4 vs 5, with 32 shared.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 104.0)      // Saúde boa
                .method_26868(class_5134.field_23719, 0.34)   // Velocidade boa
                .method_26868(class_5134.field_23721, 8.0)     // Dano forte
                .method_26868(class_5134.field_23724, 4.0)             // Armadura leve
                .method_26868(class_5134.field_23717, 32.0);    // Seguir a 32 blocos
    }
    
    // ========== GOALS (IA) ==========
    
    @Override
    protected void method_5959() {
        // Both lists are numbered independently from 1 in ascending priority. The last entry of
        // the second list accepts only class_1308 candidates that are also class_1569.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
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
        // No KitEngine.tick call appears here, because every skill below applies its effects
        // within the same call.
        super.method_6007();
        
        // Atualiza cooldowns
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        // Skills automáticas quando há alvo
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            // The thresholds are squared radii: 64 = 8², 36 = 6², 16 = 4², all tighter than in
            // LucyEdgerunnersEntity. Example: at distSq 20 (about 4.5 blocks) with only the normal
            // attack ready, nothing fires because 20 > 16, and the attack waits until the target
            // comes closer.
            double distSq = this.method_5858(target);
            
            // Olha para o alvo
            this.method_5988().method_6226(target, 30.0f, 30.0f);
            
            // Ultimate: prioridade máxima se disponível
            if (ultimateCooldown <= 0 && distSq <= 64) {
                performUltimate();
            }
            // Skill Especial (dano + fraqueza)
            else if (specialSkillCooldown <= 0 && distSq <= 36) {  // 6 blocos
                performSpecialSkill(target);
            }
            // Ataque Normal
            else if (normalAttackCooldown <= 0 && distSq <= 16) {  // 4 blocos
                performNormalAttack(target);
            }
        }
    }
    
    // ========== SKILLS ==========
    
    /**
     * Skill Normal
     * Cooldown: 1.1s
     */
    private void performNormalAttack(class_1309 target) {
        // Play GeckoLib attack animation
        this.triggerAnim("attack_controller", "attack");
        
        // The cooldown is set before the hit, so the 22-call wait starts whether or not
        // method_6121 connects.
        normalAttackCooldown = 22;  // 1.1 segundos
        
        // Dano físico simples
        this.method_6121(target);
        
        // Partículas no alvo
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // Particles need the class_3218 world, so on any other world they are skipped while
            // the sound below still plays. They appear at the target, 1 above its method_23318
            // value.
            serverLevel.method_14199(class_2398.field_11205,
                target.method_23317(), target.method_23318() + 1, target.method_23321(),
                8, 0.3, 0.5, 0.3, 0.1);
        }
        
        // The sound is placed at this entity's method_24515 position, not at the target, with
        // volume 1.0 and pitch 1.2.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }
    
    /**
     * Skill Especial
     * Dano + fraqueza | Cooldown: 13s
     */
    private void performSpecialSkill(class_1309 target) {
        // Play GeckoLib special animation
        this.triggerAnim("attack_controller", "special");
        
        // The 15.0 damage below is a fixed number rather than an attribute. Its source from
        // method_48812(this) carries this entity, unlike the ultimate's source. The class_1293
        // effect that follows uses the same 100 and 1 that each enemy gets in the ultimate.
        specialSkillCooldown = 260;  // 13 segundos
        
        // Dano maior
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        
        // Fraqueza
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        
        // Partículas
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // This is the same server-world guard as the normal attack, with a different particle
            // type and count 5.
            serverLevel.method_14199(class_2398.field_11224,
                target.method_23317(), target.method_23318() + 1, target.method_23321(),
                5, 0.3, 0.5, 0.3, 0.1);
        }
        
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }
    
    /**
     * Ultimate
     * Dano em área + fraqueza, regeneração para o dono | Cooldown: 37.5s
     */
    private void performUltimate() {
        // Play GeckoLib ultimate animation
        this.triggerAnim("attack_controller", "ultimate");
        
        // The cooldown is spent before the owner and area steps, so it resets even when no enemy
        // is found.
        ultimateCooldown = 750;  // 37.5 segundos
        
        // Only a class_1657 owner gets the message and the class_1293 effect with 200 and 1. For
        // null or any other result both are skipped, but the area attack still runs.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657) {
            ((class_1657) owner).method_43496(
                class_2561.method_43471("message.solvolia.lucy.1")
            );
            owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
        
        // Ataque em área
        class_238 area = this.method_5829().method_1014(8.0);
        // canHarm is the only filter, so it alone decides who is hit. An empty list leaves the
        // ultimate with just its owner step, particles and sound.
        List<class_1309> enemies = this.method_37908().method_8390(
                class_1309.class, area,
                (e) -> this.canHarm(e)
        );
        
        // Each enemy takes a flat 30.0 from a source built by method_48831(), which takes no
        // argument, unlike the special's source. Each then gets the same effect the special
        // applies.
        for (class_1309 enemy : enemies) {
            // Dano
            enemy.method_5643(this.method_48923().method_48831(), 30.0f);
            // Enfraquecimento
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }
        
        // Partículas
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // These particles centre on this entity, since the area attack has no single target.
            serverLevel.method_14199(class_2398.field_11236,
                this.method_23317(), this.method_23318() + 1, this.method_23321(),
                2, 0.5, 0.5, 0.5, 0.1);
        }
        
        // Volume 1.2 is the only difference from the other two sounds' 1.0, and field_15152 is
        // read through comp_349() before use.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
