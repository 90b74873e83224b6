/*
 * Defines a tamed companion mob that, each update, faces its live target and fires at most one of
 * three attacks chosen by cooldown and squared distance. Damage, effects, particles and sounds
 * apply in the same tick. All three cooldowns start at 0, so the first target within 8 blocks
 * draws the ultimate at once. The normal and special act on the chosen target only. The ultimate
 * buffs this mob and damages every entity in a wide box that canHarm accepts.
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
 * GeckoLib drives its model through the cache and the two controllers registered below.
 */
public class NekomataEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One cache per instance, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * All three start at 0, unlike the other companions, so nothing holds back the first fight.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 0;
    private int ultimateCooldown = 0;

    public NekomataEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // Starts tamed. The §8 prefix is a formatting code that colours the name, and the name
        // stays visible.
        this.method_5665(class_2561.method_43470("§8Nekomiya Mana"));
        this.method_5880(true);
    }

    // ====================================================================
    // ANIMATIONS
    // ====================================================================

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Loops with a 5-tick blend; the carried pose overrides walking, and walking overrides
        // idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nekomata.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nekomata.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always stops, so only triggerAnim plays these, and the names must match the
        // attack methods' strings.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nekomata.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nekomata.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nekomata.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ====================================================================
    // ATTRIBUTES
    // ====================================================================

    public static class_5132.class_5133 createAttributes() {
        // 95 max health, 0.34 movement speed, 12 attack damage, 3 armor and a 32-block follow
        // range. The higher damage feeds the normal attack's melee hit.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 95.0)
                .method_26868(class_5134.field_23719, 0.34)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23724, 3.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ====================================================================
    // AI GOALS
    // ====================================================================

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // Follows the owner at 1.4 speed, from beyond 6 blocks until within 2; lower numbers win
        // among goals.
        this.field_6201.method_6277(3, new class_1350(this, 1.4, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        // Owner's attackers, the owner's targets and this mob's attackers come before seeking
        // class_1569 mobs on its own.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Cooldowns drop by one each update whether or not a target exists.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = method_5968();
        // A missing or dead target, or method_24345 returning true, skips attacking.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = method_5858(target);
            method_5988().method_6226(target, 30.0F, 30.0F);

            // Strongest first; the limits are squared distances: 64 is 8 blocks, 36 is 6 and 16 is
            // 4. A target at 7 blocks (49) can draw only the ultimate. At 3 blocks (9), the
            // ultimate and special take their turns first, and the normal comes only once both are
            // on cooldown.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // ----------------- ATTACKS -----------------

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 18; // ~0.9s

        // A melee hit that uses the mob's attack damage attribute. It runs in the same tick as the
        // animation trigger.
        this.method_6121(target);
        if (method_37908() instanceof class_3218 sl) {
            // Particle spawning needs class_3218, so the pattern match guards it.
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        method_37908().method_8396(null, method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.4F);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        specialSkillCooldown = 240; // 12s
        // A flat 16 damage credited to this mob, which ignores the attack damage attribute. The
        // status effect lasts 100 ticks at amplifier 1.
        target.method_5643(method_48923().method_48812(this), 16.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
        if (method_37908() instanceof class_3218 sl) {
            // Spawns one particle with zero spread and speed, placed one block above the target's
            // feet.
            sl.method_14199(class_2398.field_11227, target.method_23317(), target.method_23318() + 1.0D, target.method_23321(), 1, 0, 0, 0, 0);
        }
        // The null first argument leaves no player excluded from hearing the sound.
        method_37908().method_8396(null, method_24515(), class_3417.field_14938, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 600; // 30s
        class_1309 owner = this.method_35057();
        // Only a player owner receives the message.
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.nekomata.1"));

        // Short self speed buff
        this.method_6092(new class_1293(class_1294.field_5904, 200, 1));

        // Magic AOE Strike
        class_238 area = this.method_5829().method_1014(8.0D);
        // The only filter is canHarm, with no foe check as in the other companions. Any entity it
        // accepts within 8 blocks of this mob's bounding box takes 30 damage.
        List<class_1309> enemies = method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // This damage source is built without passing this mob.
            e.method_5643(method_48923().method_48831(), 30.0F);
        }
        if (method_37908() instanceof class_3218 sl) {
            // Four particles spread 1.5 blocks sideways and 0.5 vertically, centred one block
            // above this mob's feet.
            sl.method_14199(class_2398.field_11227, this.method_23317(), this.method_23318() + 1.0D, this.method_23321(), 4, 1.5D, 0.5D, 1.5D, 0);
        }
        // Same sound as the special, but louder at 1.2 and lower pitched at 0.8.
        method_37908().method_8396(null, method_24515(), class_3417.field_14938, class_3419.field_15248, 1.2F, 0.8F);
    }
}
