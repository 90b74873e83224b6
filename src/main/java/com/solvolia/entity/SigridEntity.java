/*
 * Defines the Sigrid entity, which each time method_6007 runs may fire one of three moves: a
 * normal attack, a special skill or an ultimate. Three cooldown counters are the shared state.
 * method_6007 lowers them, then checks the ultimate first, then the special, then the normal
 * attack, each needing its counter at zero and distSq within its limit, and each perform method
 * resets only its own counter. Every move starts a named animation on attack_controller, so those
 * names must match the ones registered in registerControllers. createAttributes is static and
 * builds base values apart from any instance.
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

public class SigridEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Created once per instance from this; getAnimatableInstanceCache hands back this same object
     * every time rather than a new cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each counter drops by one per method_6007 call and gates its move at zero. Normal starts at
     * 0, so it is ready on the first call.
     */
    private int normalAttackCooldown = 0;
    /**
     * Starting above zero delays the first special: with a target always in range it can fire no
     * earlier than the 120th call.
     */
    private int specialSkillCooldown = 120;
    /**
     * Likewise the first ultimate can fire no earlier than the 360th call.
     */
    private int ultimateCooldown = 360;

    public SigridEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§3Sigrid"));
        this.method_5880(true);
    }

    /**
     * Registers movement and attack animations for the entity's GeckoLib cache.
     * @param controllers GeckoLib controller registrar
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller with a 5-tick transition. The carried check comes first, so a
        // carried Sigrid plays CARRIED_ANIM even while moving; otherwise walk loops when moving
        // and idle loops when still, at a speed set by WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sigrid.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sigrid.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The handler always returns STOP, so this controller plays only animations started
        // through triggerAnim. The names attack, special and ultimate must match the strings the
        // perform methods pass, and these use thenPlay, so they run once per trigger.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sigrid.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.sigrid.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.sigrid.ultimate")));
    }

    /**
     * Returns the animatable instance cache for Sigrid.
     * @return the GeckoLib instance cache
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Returns the attributes for Sigrid.
     * @return the attribute supplier builder
     */
    public static class_5132.class_5133 createAttributes() {
        // Static builder seeded from class_1308.method_26828() with five values set on it.
        // Sigrid's values are 108.0, 0.32, 10.0, 5.0 and 32.0.
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 108.0)
            .method_26868(class_5134.field_23719, 0.32)
            .method_26868(class_5134.field_23721, 10.0)
            .method_26868(class_5134.field_23724, 5.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Injects Sigrid's goals into the AI engine.
     */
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
        // This last selector entry takes a predicate that accepts only entities that are
        // class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    /**
     * Controls Sigrid's combat logic, dictating when to use normal attacks, special skills, or ultimates.
     */
    @Override
    public void method_6007() {
        // The inherited logic runs first; the counter and move handling below is added on top of
        // it.
        super.method_6007();

        // Counters stop at zero and never go negative, so a long idle spell does not bank extra
        // uses.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Moves need a target that passes method_5805() while method_24345() is false. Otherwise
        // counters still tick but nothing fires.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // At most one move per call, and the ultimate is checked first. The limits 64, 36 and
            // 16 are the squares of 8, 6 and 4. Example: distSq 30 with every counter at zero
            // fires only the ultimate. Example: distSq 50 with the ultimate cooling and the
            // special ready fires nothing, because 50 is above both 36 and 16.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        // The decrement runs at the start of method_6007, so after this reset the next normal
        // attack can come 22 calls later.
        normalAttackCooldown = 22;
        this.method_6121(target);
        // The method_14199 call runs only when the level is a class_3218, while the method_8396
        // call below runs for any level.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        specialSkillCooldown = 260;
        // The source here comes from method_48812 with this entity passed in, unlike the ultimate,
        // which uses the argument-free method_48831().
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_28013, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        // With the initial 360 and a target always within 64, ultimates fire on calls 360 and
        // 1110, 750 apart.
        ultimateCooldown = 750;
        // If the owner is null or not a class_1657, no message is sent and no class_1293 is
        // applied, but the area step still runs.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561
                    .method_43471("message.solvolia.sigrid.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        // The box comes from this entity's own method_5829(), not the target's, passed through
        // method_1014(8.0); 8 is the square root of the 64 trigger limit.
        class_238 area = this.method_5829().method_1014(8.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        // Each entity in the list that canHarm accepts gets 38.0f and a class_1293. The target is
        // included only if it lies in the box and passes canHarm. An empty list skips the loop,
        // but the calls below still run.
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 38.0f);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
