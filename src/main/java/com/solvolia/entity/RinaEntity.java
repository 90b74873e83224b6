/*
 * An entity whose per-call logic in method_6007 drives three attacks, each gated by its own
 * cooldown, against its current target (method_5968). Each attack fires a named animation on the
 * trigger-only attack controller set up in registerControllers. method_6007 counts the three
 * cooldown fields down, checks the target, and calls at most one of performUltimate,
 * performSpecialSkill or performNormalAttack. Each of those methods resets its own cooldown first,
 * so the next call cannot repeat it. Movement and idle animation come from a separate looping
 * controller, while goals and base attribute values come from method_5959 and createAttributes.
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

public class RinaEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Holds GeckoLib's per-instance animation state and is handed back unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns count calls of method_6007, and an action is ready at zero. The normal attack
     * starts ready, while the special and ultimate start at 120 and 360, so they are held back
     * after spawning.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120; // 6s
    private int ultimateCooldown = 360; // 18s

    public RinaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fRina"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Transition length 5. The carried state wins over movement, and walk versus idle is
        // picked from state.isMoving() on each evaluation, with WaifuGeoWalk::cadence setting
        // playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rina.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.rina.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller plays only animations started by
        // triggerAnim. These four names must match the strings the perform methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.rina.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.rina.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.rina.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Starts from class_1308.method_26828 and overrides five attribute values. RobinEntity sets
     * the same five keys, with different numbers for four of them.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0D)
            .method_26868(class_5134.field_23719, 0.32D)
            .method_26868(class_5134.field_23721, 8.0D)
            .method_26868(class_5134.field_23724, 8.0D)
            .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take precedence in the goal selector. These six goals and their arguments
        // match RobinEntity's exactly.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only entities of type class_1569 are picked by this fourth target goal. The 10 and the
        // two booleans are passed straight to class_1400.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, target -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Cooldowns tick down before any target check, so they keep recovering while there is no
        // target, and they stop at zero rather than going negative.
        if (normalAttackCooldown > 0) --normalAttackCooldown;
        if (specialSkillCooldown > 0) --specialSkillCooldown;
        if (ultimateCooldown > 0) --ultimateCooldown;

        class_1309 target = this.method_5968();
        // Nothing fires when the target is missing, when method_5805 is false for it, or when
        // method_24345 is true for this entity.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        // The look call runs on every call that passes the guard, whether or not an attack is
        // ready.
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Priority: Ultimate > Special > Normal
        if (ultimateCooldown <= 0 && distSq <= 64.0) {
            // The distSq limits 64, 36 and 16 are squared radii of 8, 6 and 4 blocks, and the else
            // chain allows one action per call. With the ultimate ready and distSq 50, only the
            // ultimate fires. At distSq 70, nothing fires even with all three cooldowns at zero.
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
            performNormalAttack(target);
        }
    }

    /**
     * Resets the cooldown before dealing damage through method_6121. method_14199 runs only when
     * the level is a class_3218, with count 8 and spread 0.3/0.5/0.3 around a point 1.0 above the
     * target. The method_8396 call runs on any level, at this entity's block position.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        normalAttackCooldown = 22; // ~1.1s
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        specialSkillCooldown = 250; // ~12.5s
        // A fixed 12.0 through method_5643 with a source built from this entity. It is followed by
        // a field_5909 effect of 300 ticks (15 s at the 20-per-second rate the cooldown comments
        // use) at amplifier 1.
        target.method_5643(this.method_48923().method_48812(this), 12.0f);
        target.method_6092(new class_1293(class_1294.field_5909, 300, 1));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_17909, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        ultimateCooldown = 800; // 40s
        
        // The message and the field_5898 effect apply only when method_35057 yields a class_1657,
        // so a non-player or null owner skips straight to the area damage.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43470("§fRina §o\"Rules for Wanderers Lost\""));
            owner.method_6092(new class_1293(class_1294.field_5898, 300, 1));
        }

        // AoE attack
        class_238 area = this.method_5829().method_1014(8.0);
        // The area is this entity's box grown 8 on every side, a cube rather than a sphere. An
        // entity about 8 blocks out along two axes at once (roughly 11.3 blocks away) is still
        // included. canHarm alone decides who is in the list.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 enemy : enemies) {
            // Uses the source from method_48831, unlike the special skill, whose source is built
            // from this entity.
            enemy.method_5643(this.method_48923().method_48831(), 38.0f); // 19 hearts
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
