/*
 * Defines a companion whose three actions deal damage and apply effects directly, choosing among
 * them on each method_6007 call after counting down three cooldowns. With a living target, the
 * first ready action in the order ultimate, special, normal whose squared-distance limit is met
 * runs, so at most one fires per call. The special and the ultimate apply the same field_5909
 * effect to what they hit. The ultimate buffs the owner only when the owner is a class_1657.
 * Particles need a class_3218 level, while damage and sounds run on every call that reaches them.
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

public class EvelynChevalierEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counted in method_6007 calls, with 0 meaning ready; the nonzero starting values delay the
     * first special and ultimate after the entity is built.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120; // 6 seg
    private int ultimateCooldown = 360;     // 18 seg

    public EvelynChevalierEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§4Evelyn"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check runs first, so CARRIED_ANIM overrides walk and idle, with a 5-tick
        // transition.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.evelyn_chevalier.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.evelyn_chevalier.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Because the predicate always stops, only triggers play, and attack, special and ultimate
        // must match the triggerAnim calls in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.evelyn_chevalier.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.evelyn_chevalier.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.evelyn_chevalier.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The same five attributes as the sibling entities, with field_23716 at 106 and field_23719 at
     * 0.32, against 0.35 and 0.36 in the others.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Six goals at priorities 1 to 6 in field_6201 and four in field_6185; the last keeps only
     * class_1569 instances.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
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
        // Cooldowns tick even without a target, so an action becomes ready while the entity is
        // idle and can fire on the first call a target qualifies.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The first match wins: the ultimate within distSq 64, the special within 36, and the
            // normal within 16, the squares of 8, 6 and 4. Example: at distSq 20 with only the
            // normal ready, nothing fires, because 20 is above 16.
            if (ultimateCooldown <= 0 && distSq <= 64.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        // A 22-call cooldown, then method_6121 performs the hit and eight particles appear at the
        // target raised by 1.0.
        normalAttackCooldown = 22;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        // This reset of 260 calls is more than twice the 120-call spawn delay.
        specialSkillCooldown = 260; // 13 seg
        // The 15 damage is applied first, using a source built by method_48812 with this entity as
        // its argument; the effect with 100 and amplifier 2 follows even if that damage call
        // returns false.
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        // Ralentiza al objetivo
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 5, 0.3D, 0.5D, 0.3D, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 750; // 37,5 seg

        // Only a class_1657 owner gets the message and the field_5910 buff at 200 and amplifier 1;
        // any other owner, or none, gets neither. The buff is applied through owner, which is the
        // same object as p.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.evelyn_chevalier.1"));
            // Fuerza para la dueña
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // Candidates come from method_1014(8.0) on method_5829, filtered by canHarm. Each takes 38
        // from the method_48831 source, plus the effect the special uses, 100 at amplifier 2.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 38.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }

        // Only two particles, with a spread of 0.5 on each axis, raised by 1.0.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1);
        }
        // The sound event is taken from comp_349() on field_15152 rather than used directly as a
        // constant, with the values 1.2 and 1.2.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }

}
