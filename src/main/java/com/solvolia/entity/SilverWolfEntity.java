/*
 * Defines the Silver Wolf entity, which each method_6007 call may fire one of three moves chosen
 * by cooldown counters and distSq limits. method_6007 lowers all three counters, then checks the
 * ultimate first, then the special, then the normal attack, so at most one fires per call. Each
 * perform method starts its animation on attack_controller, calls playVoice, resets its own
 * counter and then applies its move. The ultimate works on everything canHarm accepts near this
 * entity, not just the target, and also applies class_1293 instances to this entity and to a live
 * owner.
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

public class SilverWolfEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Created once per instance from this; getAnimatableInstanceCache returns this same object
     * each time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counters drop by one per method_6007 call and gate each move at zero. Normal starts at 0,
     * special at 100 and ultimate at 360, so with a target kept in range the special is first
     * possible on call 100 and the ultimate on call 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    public SilverWolfEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§8Silver Wolf"));
        this.method_5880(true);
    }

    /**
     * Registers movement and attack animations for the entity's GeckoLib cache.
     * @param controllers GeckoLib controller registrar
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller with a 5-tick transition. The carried check wins over movement, so
        // CARRIED_ANIM plays even while moving; otherwise walk or idle loops at the speed set by
        // WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.silver_wolf.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.silver_wolf.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The handler always returns STOP, so only triggered animations play here. The names
        // attack, special and ultimate must match the strings the perform methods pass to
        // triggerAnim.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.silver_wolf.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.silver_wolf.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.silver_wolf.ultimate")));
    }

    /**
     * Returns the animatable instance cache for Silver Wolf.
     * @return the GeckoLib instance cache
     */
    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Returns the attributes for Silver Wolf.
     * @return the attribute supplier builder
     */
    public static class_5132.class_5133 createAttributes() {
        // Static builder seeded from class_1308.method_26828(). Silver Wolf's five values are
        // 94.0, 0.33, 9.0, 6.0 and 32.0.
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 94.0)
            .method_26868(class_5134.field_23719, 0.33)
            .method_26868(class_5134.field_23721, 9.0)
            .method_26868(class_5134.field_23724, 6.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Injects Silver Wolf's goals into the AI engine.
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
        // Predicate limits this last entry to entities that are class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    /**
     * Controls Silver Wolf's combat logic, dictating when to use normal attacks, special skills, or ultimates.
     */
    @Override
    public void method_6007() {
        // The inherited logic runs before the counters and move choice below.
        super.method_6007();

        // Counters stop at zero, so idle time does not store up extra uses.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Without a target passing method_5805(), or while method_24345() is true, counters still
        // tick but no move fires.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Checked in order, ultimate first, with limits 64, 36 and 16 (the squares of 8, 6 and
            // 4). Example: distSq 20 with the ultimate cooling and the special ready fires the
            // special, since 20 is within 36. Example: distSq 40 with only the normal attack ready
            // fires nothing, since 40 is above 16.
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
        playVoice("attack");
        // The reset comes before method_6121, so the counter is set even if that call fails. With
        // the decrement at the top of method_6007, the gap between normal attacks is 20 calls.
        normalAttackCooldown = 20;
        this.method_6121(target);
        // The method_14199 call runs only when the level is a class_3218; the method_8396 call
        // below runs for any level.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11214, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.3, 0.4, 0.3, 0.2);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14627, class_3419.field_15248, 1.0f, 1.8f);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // 220 calls between specials once the first one, possible from call 100, has fired.
        specialSkillCooldown = 220;
        // Uses the argument-free method_48831() source with 14.0f, then applies two class_1293
        // instances to the target.
        target.method_5643(this.method_48923().method_48831(), 14.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 160, 1));
        target.method_6092(new class_1293(class_1294.field_5909, 140, 1));
        // Both method_14199 calls sit inside the class_3218 check: the first is centred on the
        // target, the second on this entity.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11214, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 20, 0.5, 0.6, 0.5, 0.2);
            sl.method_14199(class_2398.field_23190, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 15, 0.4, 0.5, 0.4, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15168, class_3419.field_15248, 0.8f, 1.6f);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        // With the initial 360, a target always within 64 gives ultimates on calls 360 and 1060,
        // 700 apart.
        ultimateCooldown = 700;
        class_1309 owner = this.method_35057();
        // The message needs the owner to be a class_1657, while the buffs further down only need a
        // non-null owner passing method_5805(), so a non-player owner still gets them.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561
                    .method_43471("message.solvolia.silver_wolf.1"));
        }
        // Area is this entity's own method_5829() passed through method_1014(7.0), so the target
        // is included only if it is inside that box and canHarm accepts it.
        class_238 box = this.method_5829().method_1014(7.0);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, box, this::canHarm);
        // Each accepted entity gets 35.0f and three class_1293 instances. An empty list skips this
        // loop, but the buffs and calls after it still run.
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 35.0f);
            e.method_6092(new class_1293(class_1294.field_5912, 200, 0));
            e.method_6092(new class_1293(class_1294.field_5911, 200, 1));
            e.method_6092(new class_1293(class_1294.field_5909, 200, 1));
        }
        // These two class_1293 instances go on this entity whether or not any enemy was found.
        this.method_6092(new class_1293(class_1294.field_5905, 100, 0));
        this.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        // Repeats the same pair for the owner; the null check guards the method_5805() call.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5905, 100, 0));
            owner.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        }
        // Three method_14199 calls, all centred on this entity; the last uses count 1 with zero
        // spread and speed.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11214, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 35, 1.8, 0.8, 1.8, 0.3);
            sl.method_14199(class_2398.field_11207, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 15, 1.5, 0.8, 1.5, 0.1);
            sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14908, class_3419.field_15248, 1.2f, 1.4f);
    }
}
