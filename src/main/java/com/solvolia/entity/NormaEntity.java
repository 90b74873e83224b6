/*
 * Makes a tamed fighter that, on each update, counts down three cooldowns and uses at most one of
 * three abilities on its current target, chosen by priority and range. The ultimate has the widest
 * reach and goes first, then the special, then the normal attack, each gated by its own cooldown.
 * Each ability fires a one-shot animation on the attack controller, resets its own cooldown, then
 * deals damage, adds effects and plays particles and sound.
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

public class NormaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    
    /**
     * Cooldowns are in ticks and only count down to zero; the starting values keep the special
     * back for 120 ticks and the ultimate for 360 after she is created.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public NormaEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Norma"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose wins over walking, and walking over idle; the 5 is GeckoLib's
        // transition time in ticks between these loops.
        controllers.add(new AnimationController<>(this, "movement", 5, (state) -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.norma.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.norma.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller shows nothing until triggerAnim
        // names one of these keys; each perform method triggers its own key.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, (state) -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.norma.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.norma.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.norma.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Five base attribute values are set on top of the defaults that method_26828 returns.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23717, 32.0)
                .method_26868(class_5134.field_23724, 5.0);
    }

    /**
     * Goals with a lower number take precedence; the first selector drives behaviour and the
     * second picks targets, the last one only accepting class_1569 instances.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The decrement comes before the ability check, so a cooldown of 1 reaches 0 and can fire
        // on this same tick.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        // While method_24345 is true no ability is used, but the cooldowns above keep running.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            
            // Distances are compared squared, and the else-if chain allows only one ability per
            // tick. With every cooldown ready and distSq 20 (about 4.5 blocks), the ultimate fires
            // because 20 ≤ 64. If the ultimate is cooling down, the special fires because 20 ≤ 36.
            // The normal attack needs distSq ≤ 16, so at 20 it never fires.
            if (ultimateCooldown <= 0 && distSq <= (8.0 * 8.0)) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= (6.0 * 6.0)) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= (4.0 * 4.0)) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The hit itself goes through the inherited method_6121. Particles are spawned only when the
     * level is a class_3218.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14970, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        
        // The result of the damage call is ignored, so the 100-tick effect at amplifier 2 is added
        // even if the hit is refused.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750;
        
        class_1309 owner = this.method_35057();
        // The chat message and the 200-tick effect reach the owner only when the owner is a
        // class_1657.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.norma.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        
        // The area is a box grown by 8 on every axis, not a sphere, so its corners reach farther
        // than the 8-block trigger range. An enemy offset (8, 0, 8), about 11.3 blocks away, is
        // still hit.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // Every entity that canHarm accepts takes a flat 34 damage and the effect, whether or
            // not the damage lands.
            e.method_5643(this.method_48923().method_48831(), 34.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }

}
