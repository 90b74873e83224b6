/*
 * Defines a companion that fights with three self-contained actions, each applying damage,
 * effects, particles and a sound directly rather than through a kit. Each method_6007 call counts
 * three cooldowns down by one. With a living target it then chooses at most one action: ultimate,
 * then special, then normal, each gated by its cooldown and a squared-distance limit. The special
 * and the ultimate also buff this entity and its owner when the owner exists and passes
 * method_5805. Particles are emitted only when the level is a class_3218, while damage, effects
 * and sounds run without that check.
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

public class EvanesciaEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counted in method_6007 calls, with 0 meaning ready. The special and ultimate start above
     * zero, so a new entity waits 100 and 360 calls before they can fire.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100; // 5 seg
    private int ultimateCooldown = 360;     // 18 seg

    public EvanesciaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§dEvanescia"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried check runs first, so it overrides walk and idle; the 5 is the GeckoLib
        // transition time in ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.evanescia.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.evanescia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The predicate always returns STOP, so only triggered animations play. The names attack,
        // special and ultimate must match the triggerAnim calls in the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.evanescia.attack"))
                .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.evanescia.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.evanescia.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Overrides five values on the class_1308 base set; field_23716 is 96 here, the lowest of the
     * three entities.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 96.0D)
                .method_26868(class_5134.field_23719, 0.35D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    /**
     * Six goals at priorities 1 to 6 in field_6201 and four in field_6185; the last keeps only
     * class_1569 instances out of class_1308 candidates.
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
        // There is no field_9236 guard here, so selection runs on every method_6007 call; the
        // class_3218 checks in the perform methods are the only side split.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The first match wins: the ultimate within distSq 64, the special within 36, and the
            // normal within 16, the squares of 8, 6 and 4. Example: at distSq 30 with the ultimate
            // cooling down and the special ready, the special fires; at distSq 50 with the
            // ultimate cooling down, nothing happens that call.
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
        playVoice("attack");
        // A 20-call cooldown; method_6121 performs the hit. Then two particle bursts appear at the
        // target raised by 1.0: eight with spread 0.3, 0.4, 0.3 and a single one with no spread.
        normalAttackCooldown = 20;
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_43379, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.4D, 0.3D, 0.05);
            sl.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.3F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // Resets to 200 calls, double the spawn delay of 100. The 15 damage uses a source built by
        // method_48812 with this entity as its argument.
        specialSkillCooldown = 200;
        target.method_5643(this.method_48923().method_48812(this), 15.0F);

        // Velocidad y salto para ella y su dueña
        this.method_6092(new class_1293(class_1294.field_5904, 140, 1));
        this.method_6092(new class_1293(class_1294.field_5913, 140, 1));
        // Both effects use 140 and 1 for the owner as well as for this entity. The owner copy is
        // skipped when method_35057 returns null or the owner fails method_5805.
        class_1309 owner = this.method_35057();
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5904, 140, 1));
            owner.method_6092(new class_1293(class_1294.field_5913, 140, 1));
        }

        // Twenty particles spread around this entity and ten at the target, both raised by 1.0 on
        // the vertical axis.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_43379, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 20, 0.6D, 0.5D, 0.6D, 0.1);
            sl.method_14199(class_2398.field_11208, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 10, 0.4D, 0.5D, 0.4D, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14879, class_3419.field_15248, 0.9F, 1.4F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        // 700 calls is about 35 s at 20 calls per second, nearly twice the 360-call spawn delay.
        ultimateCooldown = 700;

        // The owner is read once and reused. The message needs a class_1657, but the buffs further
        // down only need a non-null owner that passes method_5805, so an owner of another type
        // still gets them.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.evanescia.1"));
        }

        // Daño en área + buffs para ella y su dueña
        class_238 box = this.method_5829().method_1014(6.5D);
        // The box is method_1014(6.5) applied to method_5829, and canHarm decides who is included.
        // An empty list skips all damage, but the buffs below still apply.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, box, this::canHarm);
        for (class_1309 e : enemies) {
            // Each listed entity takes 36 from the method_48831 source and then an effect with 160
            // and amplifier 0.
            e.method_5643(this.method_48923().method_48831(), 36.0F);
            e.method_6092(new class_1293(class_1294.field_5911, 160, 0));
        }

        // Self buffs are field_5910 at amplifier 0 and field_5924 at amplifier 1, both lasting
        // 160; the owner branch applies the same pair.
        this.method_6092(new class_1293(class_1294.field_5910, 160, 0));
        this.method_6092(new class_1293(class_1294.field_5924, 160, 1));
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5910, 160, 0));
            owner.method_6092(new class_1293(class_1294.field_5924, 160, 1));
        }

        // Three bursts: 35 wide-spread particles, five higher up at 1.5, and one with no spread at
        // the entity's position raised by 1.0.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_43379, this.method_23317(), this.method_23318() + 1.2D, this.method_23321(), 35, 1.8D, 0.8D, 1.8D, 0.15);
            sl.method_14199(class_2398.field_11201, this.method_23317(), this.method_23318() + 1.5D, this.method_23321(), 5, 0.8D, 0.5D, 0.8D, 0.0);
            sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 1, 0.0D, 0.0D, 0.0D, 0.0D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.1F, 1.2F);
    }

}
