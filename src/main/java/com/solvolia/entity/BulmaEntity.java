/*
 * Defines an entity that animates through GeckoLib controllers and, on each update, counts down
 * three cooldowns and picks at most one of three attacks against its current target. Base
 * attribute values come from createAttributes, and method_5959 fills two prioritized goal lists.
 * Each attack method triggers a named clip on attack_controller, plays a voice line and a visual
 * effect, and resets its cooldown. It then hands a static KitEngine spec to KitEngine.run, which
 * applies the actual effects.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;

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
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class BulmaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One animation cache per instance, returned to GeckoLib through getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * Special and ultimate start nonzero, so a freshly made entity waits 120 and 360 updates
     * before first using them, while the normal attack is ready at once.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public BulmaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§9Bulma"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check comes first, so a carried entity plays CARRIED_ANIM even while moving;
        // the 5 is the blend time in ticks between clips.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.bulma.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.bulma.idle"));
        }).setAnimationSpeedHandler(com.solvolia.entity.WaifuGeoWalk::cadence));
        // The default state is STOP, so this controller plays nothing unless triggered. The names
        // registered here must match the strings the perform methods pass to triggerAnim.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> software.bernie.geckolib.animation.PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.bulma.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.bulma.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.bulma.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Starts from the class_1308 base builder and overrides five attribute values; the others
        // keep the builder's defaults.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // In each selector, lower numbers win when goals conflict.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last target goal only picks class_1308 entities that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        com.solvolia.entity.kit.KitEngine.tick(this);

        // Cooldowns drop before the checks below, so a cooldown set to 20 lets that attack fire
        // again 20 updates later.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Attacks run only when a target exists, passes method_5805, and this entity fails
        // method_24345.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Priority: Ultimate > Special > Normal Attack
            if (ultimateCooldown <= 0 && distSq <= 49.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Built once and shared by every instance. KIT_N carries a shot value plus splash values,
     * KIT_E gives ABS and REGEN to the owner and, with an 8.0 argument, to allies, and KIT_U
     * builds an ultimate keyed to this class with golem(600).
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N = com.solvolia.entity.kit.KitEngine.spec()
            .shot(7.0f).splash(2.0, 4.0f);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine.spec()
            .owner(KitEngine.ABS, 2, 300).owner(KitEngine.REGEN, 1, 100)
            .allies(KitEngine.ABS, 2, 300, 8.0).allies(KitEngine.REGEN, 1, 100, 8.0);
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U = com.solvolia.entity.kit.KitEngine
            .ultimate(BulmaEntity.class).golem(600);
    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 20;
        com.solvolia.vfx.VfxNet.play(this, "bulma/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 280;
        com.solvolia.vfx.VfxNet.play(this, "bulma/special");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // This reset is twice the 360 starting value.
        ultimateCooldown = 720;
        class_1309 owner = method_35057();
        // The message goes only to an owner that is a class_1657; any other owner, or none, gets
        // nothing.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.bulma.1"));
        }
        com.solvolia.vfx.VfxNet.play(this, "bulma/ultimate");
        // Reads the current target again instead of taking a parameter, so KIT_U gets whatever
        // method_5968 returns at this point.
        com.solvolia.entity.kit.KitEngine.run(this, method_5968(), KIT_U);
    }
}
