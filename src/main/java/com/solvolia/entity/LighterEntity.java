/*
 * Defines a combat companion that applies its abilities directly through entity, particle and
 * sound calls rather than KitEngine. Each call to method_6007 counts down three cooldowns and,
 * with a live target and method_24345 false, fires at most one of an ultimate, a special or a
 * normal attack. Unlike the KitEngine companions, it does not call KitEngine.tick, playVoice or
 * the notify methods. The ultimate hits every entity within 8 of its bounding box that canHarm
 * accepts, rather than only the target.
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

public class LighterEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * A per-instance GeckoLib cache, returned as-is by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counted in method_6007 calls: normal is ready immediately, the special after 120 and the
     * ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Superclass setup, then three calls on itself, including a literal name with a § formatting
     * prefix.
     */
    public LighterEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Lighter"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // CARRIED_ANIM wins over movement, walk loops while moving, and idle is the fallback.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lighter.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lighter.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Returns STOP on its own, so the four animations play only when triggerAnim names them.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lighter.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lighter.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lighter.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Differs from the other companions only in the first two values, 112 and 0.32.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 112.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Six entries on field_6201 numbered 1 to 6, then four on field_6185 numbered 1 to 4.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The lambda limits this entry to instances of class_1569.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Runs before the early return, so cooldowns recover even with no target.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Each skill has its own range: ultimate ≤ 64 (8²), special ≤ 36 (6²), normal ≤ 16 (4²).
        // At distSq 40 with the ultimate cooling down, the special is out of reach and only a
        // normal attack at ≤ 16 could follow, so nothing fires.
        if (ultimateCooldown <= 0 && distSq <= 64.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 36.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    /**
     * Sets a 22-call cooldown, two shorter than the other companions.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        this.method_6121(target);
        // Particles are sent only on a class_3218 level, centred 1.0 above the target's position,
        // with count 8 and spreads 0.3, 0.5, 0.3. The sound call after it runs on any level.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Resets the special to 260 calls, then calls method_5643 on the target with 15.0F and a
     * source from method_48812(this).
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        target.method_5643(this.method_48923().method_48812(this), 15.0F);
        // Applies a class_1293 built from field_5909, 100 and 2; the ultimate applies the same
        // values to each enemy it hits.
        target.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11240, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Resets the ultimate to 750 calls; unlike the other skills it never reads the target, only
     * the area around this entity.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 750;
        class_1309 owner = this.method_35057();
        // The owner gets the message and a class_1293 built from field_5910, 200 and 1 only when
        // it is a class_1657. The effect is applied through owner, which is the same object as
        // player.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.lighter.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }
        // The bounding box is grown by 8.0 through method_1014, and canHarm decides which
        // class_1309 entities in it are hit. If it rejects everything, the loop does nothing and
        // only the effects and sound follow.
        class_238 area = this.method_5829().method_1014(8.0D);
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // Each accepted entity takes 34.0F from a source given by method_48831, which takes no
            // argument, unlike the special's method_48812(this).
            e.method_5643(this.method_48923().method_48831(), 34.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 100, 2));
        }
        // Two particles centred 1.0 above this entity, sent only on a class_3218 level.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2F, 1.2F);
    }

}
