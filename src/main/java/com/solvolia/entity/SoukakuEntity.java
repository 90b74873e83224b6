/*
 * Soukaku is a GeckoLib-animated mob built on AbstractWaifuEntity that picks its own fights and
 * uses three abilities. method_5959 registers its movement and targeting goals. Each call of
 * method_6007 counts three cooldown fields down and, while a live target is held, starts at most
 * one ability, chosen by readiness and squared distance. Every perform method triggers a named
 * animation on attack_controller, resets its own cooldown, deals damage and effects, then adds
 * particles and a sound, so the names registered in registerControllers have to match those
 * triggerAnim calls.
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

public class SoukakuEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Created once per entity and returned unchanged by getAnimatableInstanceCache, so GeckoLib
     * keeps each controller's running and triggered animation state between frames.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0; // Ya está a 0
    /**
     * Starting at 120 means the special skill cannot fire during the first 120 calls of
     * method_6007 after the object is created, even with a target in range; each later use resets
     * it to 260.
     */
    private int specialSkillCooldown = 120;
    /**
     * The ultimate likewise waits 360 calls before its first use, and each use resets it to 750.
     */
    private int ultimateCooldown = 360;

    public SoukakuEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fSoukaku"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check runs first, so CARRIED_ANIM overrides walking or idling whenever
        // isCarried is true; otherwise state.isMoving chooses the walk loop and idle is the
        // fallback, with 5 as the transition length between them.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.soukaku.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.soukaku.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // This handler always returns STOP, so the controller plays nothing on its own and runs
        // only the animations started through triggerAnim; those calls must use this controller
        // name and one of these keys, and "work" is never triggered within this class.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.soukaku.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.soukaku.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.soukaku.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // The 8.0 set on field_23721 is the base damage that the comment in performNormalAttack
        // says method_6121 uses.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 8.0D)
                .method_26868(class_5134.field_23724, 4.0)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // The first argument of method_6277 is the goal's priority, and lower numbers take
        // precedence; movement goals go into field_6201 and target selection goals into
        // field_6185.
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
        // Each cooldown drops by one per call and stops at zero, so after performNormalAttack sets
        // 22, the next basic attack can start no sooner than 22 calls later.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No ability is attempted with no target, with a target for which method_5805 is false, or
        // while method_24345 is true, but the cooldowns above keep counting down in all of those
        // cases.
        if (target != null && target.method_5805() && !this.method_24345()) {
            // The thresholds below are squares, so 64, 36 and 16 correspond to distances of 8, 6
            // and 4.
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Prioridad 1: Ultimate (Si está lista y hay buen alcance)
            if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
                // The if/else chain starts at most one ability per call, checking the ultimate
                // first. At distSq 30 with all three ready, only the ultimate runs. At distSq 50
                // only the ultimate qualifies, so nothing happens there while it cools down.
                this.performUltimate();
            }
            // Prioridad 2: Skill Especial (Si está lista y estamos cerca)
            else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
                this.performSpecialSkill(target);
            }
            // Prioridad 3: Ataque Basico
            else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
                this.performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // Because the ultimate and the special are checked first, either of them can take the
        // first call after these 22 run out.
        this.normalAttackCooldown = 22;
        this.method_6121(target); // Usa su daño base (8.0)

        // Particles appear only when the level is a class_3218 and are raised 1.0 above the
        // target's position, while the sound on the next statement plays whatever the level type.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // The special deals a fixed 15.0 through a source built from this entity, independent of
        // the attribute damage that the basic attack uses.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1)); // 5 segundos
        
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750; // 37.5 segundos
        // The message and the effect go to the owner only when method_35057 returns a class_1657;
        // any other owner, or none, skips straight to the area damage.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.soukaku.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 200, 1));
        }
        // The area is this entity's own box grown by 8.0 on every side, so it is centred on
        // Soukaku and not on the target, and canHarm alone decides who inside it is hit.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // Every listed entity takes a fixed 30.0. If the list is empty, the animation, particles
        // and sound still play and the full 750 cooldown is still spent.
        for (class_1309 e : enemies) {
            // Daño mágico de la Ultimate de Soukaku
            e.method_5643(this.method_48923().method_48831(), 30.0f);
            e.method_6092(new class_1293(class_1294.field_5911, 100, 1)); // 5 seconds (20 ticks per second * 5)
        }
        if (this.method_37908() instanceof class_3218 serverLevel) {
            // Only 2 particles are spawned, at Soukaku's own position rather than at a target.
            serverLevel.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
