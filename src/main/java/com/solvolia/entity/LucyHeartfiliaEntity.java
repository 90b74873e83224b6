/*
 * Defines a kit-driven combat companion with the same animation wiring, attributes and goal lists
 * as LucyEdgerunnersEntity, but with different skill ranges, cooldowns and kits. method_6007 lets
 * KitEngine tick and counts down three cooldown fields. Then, for a live target while method_24345
 * is false, it fires at most one skill per call: ultimate, then special, then normal. Each perform
 * method triggers its clip, plays a voice, resets its cooldown and plays a VfxNet effect before
 * KitEngine.run applies the static kit.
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

public class LucyHeartfiliaEntity extends AbstractWaifuEntity implements GeoEntity {
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    private int normalAttackCooldown = 0;
    /**
     * The first special can fire after 120 calls and the first ultimate after 360. After use they
     * reset to 240 and 720.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    
    public LucyHeartfiliaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The § pair opening the name is a Minecraft formatting code inside the literal text.
        this.method_5665(class_2561.method_43470("§eLucy Heartfilia"));
        this.method_5880(true);
    }
    
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy_heartfilia.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lucy_heartfilia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lucy_heartfilia.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lucy_heartfilia.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lucy_heartfilia.ultimate")));
    }
    
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }
    
    public static class_5132.class_5133 createAttributes() {
        // These are the same five values as LucyEdgerunnersEntity.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }
    
    @Override
    protected void method_5959() {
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
    
    @Override
    public void method_6007() {
        super.method_6007();

        // KitEngine.tick runs on every call, before the countdown and whether or not a target
        // exists.
        com.solvolia.entity.kit.KitEngine.tick(this);
        
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            
            this.method_5988().method_6226(target, 30.0f, 30.0f);
            
            // The ultimate and the special share the 49 (7²) gate, so when both are ready the
            // ultimate wins and the special waits at least one more call. Example: at distSq 30
            // with all ready, the ultimate fires; on the next call the ultimate sits at 720, so
            // the special fires if its count is 0.
            if (ultimateCooldown <= 0 && distSq <= 49) {
                performUltimate();
            }
            else if (specialSkillCooldown <= 0 && distSq <= 49) {
                performSpecialSkill(target);
            }
            else if (normalAttackCooldown <= 0 && distSq <= 16) {
                performNormalAttack(target);
            }
        }
    }
    
    // Kits do ataque normal, da skill especial e da ultimate
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
    com.solvolia.entity.kit.KitEngine.spec().dmg(8.0F).phys();
    /**
     * The kits are static and shared by all instances. Every shown entry on KIT_U is an owner(...)
     * call, while KIT_N and KIT_E carry the target-facing entries.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
    com.solvolia.entity.kit.KitEngine.spec().vex(2, 400);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
    com.solvolia.entity.kit.KitEngine.ultimate(LucyHeartfiliaEntity.class).owner(com.solvolia.entity.kit.KitEngine.STR, 1, 300).owner(com.solvolia.entity.kit.KitEngine.REGEN, 2, 300);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        
        // This gives 24 calls between normal attacks, against 20 in LucyEdgerunnersEntity and 22
        // in LucyEntity.
        normalAttackCooldown = 24;
        
        com.solvolia.vfx.VfxNet.play(this, "lucy_heartfilia/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }
    
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        
        specialSkillCooldown = 240;
        
        com.solvolia.vfx.VfxNet.play(this, "lucy_heartfilia/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }
    
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        
        // The cooldown is reset before the owner check, so it is spent even without a class_1657
        // owner.
        ultimateCooldown = 720;
        
        class_1309 owner = this.method_35057();
        // Only a class_1657 result gets the message; null fails instanceof and skips it.
        if (owner instanceof class_1657) {
            ((class_1657) owner).method_43496(
                class_2561.method_43471("message.solvolia.lucy_heartfilia.1")
            );
        }

        com.solvolia.vfx.VfxNet.play(this, "lucy_heartfilia/ultimate");
        // The kit gets the target re-read from method_5968, which method_6007 has just confirmed
        // is non-null and live.
        com.solvolia.entity.kit.KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
