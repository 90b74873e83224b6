/*
 * Yanagi is a GeckoLib-animated mob built on AbstractWaifuEntity, following the same pattern as
 * Soukaku. method_5959 sets up its movement and targeting goals, and each call of method_6007
 * counts three cooldowns down, then starts at most one of the ultimate, the special skill or the
 * basic attack against a live target, in that order of preference. Each ability triggers its
 * animation by key on attack_controller, so those keys must stay registered in
 * registerControllers. The differences from Soukaku lie in the attribute values, the particle
 * types, the ultimate's damage, the owner's effect and the sound.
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

public class TsukishiroYanagiEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * The same cache instance is returned every time by getAnimatableInstanceCache, which GeckoLib
     * relies on to keep animation state for this entity.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0; // 0 ticks
    /**
     * The first special skill cannot come before 120 calls of method_6007 after creation, and the
     * first ultimate not before 360.
     */
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public TsukishiroYanagiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Yanagi"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // CARRIED_ANIM wins whenever isCarried is true; otherwise the walk loop plays while moving
        // and the idle loop plays when still, blending over 5 between them.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tsukishiro_yanagi.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tsukishiro_yanagi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // With a handler that always returns STOP, this controller only plays triggered
        // animations, keyed by the strings registered here.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.tsukishiro_yanagi.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.tsukishiro_yanagi.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.tsukishiro_yanagi.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Compared with Soukaku, Yanagi has more health and base damage but lower speed, and the
        // 9.0 damage value is the one method_6121 uses in performNormalAttack.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D) // Un poco más de vida que Soukaku
                .method_26868(class_5134.field_23719, 0.32D) // Ligeramente más lenta
                .method_26868(class_5134.field_23721, 9.0D) // +1 de base comparada con Soukaku 
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower priority numbers win inside each selector; field_6201 holds movement goals and
        // field_6185 holds targeting goals, whose last entry only accepts class_1569 instances.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        // Prioridad 3: No olvidar a nadie que nos ataque
        this.field_6185.method_6277(3, new class_1399(this));
        // Prioridad 4: Enemigos globales
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The countdowns run before the target check, so abilities recharge even while there is no
        // target or method_24345 is true.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            // Distances are compared squared: 64, 36 and 16 are 8, 6 and 4 squared.
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Prioridad 1: Ultimate
            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                // Only one branch can run per call. With distSq 20 and both the ultimate and the
                // special ready, the ultimate fires and the special waits for a later call; with
                // distSq 40 only the ultimate is in range at all.
                this.performUltimate();
            }
            // Prioridad 2: Skill Especial
            else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                this.performSpecialSkill(target);
            }
            // Prioridad 3: Ataque Básico
            else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                this.performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // After 22 calls the basic attack is free again, unless a ready ultimate or special in
        // range takes that call first.
        this.normalAttackCooldown = 22;
        this.method_6121(target); // Usa su daño base (9.0)

        // Both the basic attack and the special use field_29644 particles, raised 1.0 above the
        // target, and only on a class_3218 level.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // Resetting to 260 spaces the special far more widely than the basic attack's 22.
        this.specialSkillCooldown = 260;
        // The special deals a flat 15.0 whatever Yanagi's attribute damage is, and its source is
        // built from this entity.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1)); // 5s
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_29644, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750; // 37.5 segundos
        // Nothing is sent to the owner unless method_35057 returns a class_1657.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.tsukishiro_yanagi.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1)); // Fuerza 2 para el dueño
        }
        // The box is centred on Yanagi, not the target, and canHarm filters which entities inside
        // it take damage.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // An empty list still costs the full 750 cooldown along with the animation, particles and
        // sound.
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 36.0f); // +6 de daño respecto a Soukaku
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1)); // 5 seconds (20 * 5)
        }
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // Two particles are spawned at Yanagi's own position, raised by 1.0.
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865, class_3419.field_15248, 1.2f, 1.2f);
    }
}
