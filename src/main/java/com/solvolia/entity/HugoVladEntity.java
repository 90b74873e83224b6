/*
 * Drives a tamed combat companion whose three abilities each resolve within the tick they are
 * chosen, with no cast state. method_6007 counts the cooldowns down. Then, given a target that
 * passes method_5805 while method_24345 is false, it picks the first ready ability by squared
 * distance: the ultimate within 8, the special within 6, or the normal attack within 4. Each
 * ability triggers its GeckoLib animation on attack_controller, sets its cooldown and deals its
 * damage. Particles are added only when the level is a class_3218.
 */
package com.solvolia.entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HugoVladEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are in ticks; the special waits 120 ticks and the ultimate 360 ticks after
     * creation.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public HugoVladEntity(net.minecraft.class_1299<? extends net.minecraft.class_1321> entityType,
                          net.minecraft.class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(net.minecraft.class_2561.method_43470("§0Hugo"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried wins over walking, and walking wins over idle; 5 is the transition length in
        // ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hugo_vlad.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hugo_vlad.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler returns STOP, so this controller plays nothing until triggerAnim fires one
        // of these four keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hugo_vlad.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hugo_vlad.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hugo_vlad.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static net.minecraft.class_5132.class_5133 createAttributes() {
        return net.minecraft.class_1308.method_26828()
                .method_26868(net.minecraft.class_5134.field_23716, 110.0D)
                .method_26868(net.minecraft.class_5134.field_23719, 0.32D)
                .method_26868(net.minecraft.class_5134.field_23721, 10.0D)
                .method_26868(net.minecraft.class_5134.field_23724, 5.0D)
                .method_26868(net.minecraft.class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this, net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));
        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        this.field_6185.method_6277(4, new net.minecraft.class_1400(this, net.minecraft.class_1308.class, 10, true, false,
                entity -> entity instanceof net.minecraft.class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Cooldowns tick down even without a target, so abilities become ready while idle.
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;

        net.minecraft.class_1309 target = this.method_5968();
        // Returning here skips aiming and ability choice, but not the countdowns above.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // The ultimate has priority over the special, and the special over the normal attack; <= 0
        // accepts a counter that has reached zero.
        if (this.ultimateCooldown <= 0 && distSq <= 64.0D) {
            performUltimate();
        } else if (this.specialSkillCooldown <= 0 && distSq <= 36.0D) {
            performSpecialSkill(target);
        } else if (this.normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }

    private void performNormalAttack(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 22;
        // This hit's damage comes from method_6121 with the target, not from a fixed amount as in
        // the other two abilities.
        this.method_6121(target);

        // Particles are spawned only when the level is a class_3218; the sound below plays either
        // way.
        if (this.method_37908() instanceof net.minecraft.class_3218 serverLevel) {
            serverLevel.method_14199(net.minecraft.class_2398.field_23114, target.method_23317(),
                    target.method_23318() + 1.0D, target.method_23321(), 8, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), net.minecraft.class_3417.field_14706,
                net.minecraft.class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;

        // A fixed 15 with a source from method_48812(this), followed by a 100-tick effect at
        // amplifier 2.
        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 100, 2));

        if (this.method_37908() instanceof net.minecraft.class_3218 serverLevel) {
            serverLevel.method_14199(net.minecraft.class_2398.field_28013, target.method_23317(),
                    target.method_23318() + 1.0D, target.method_23321(), 5, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), net.minecraft.class_3417.field_14706,
                net.minecraft.class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        // Set before any hit, so the 750-tick cooldown holds even if no enemy is found.
        this.ultimateCooldown = 750;

        net.minecraft.class_1309 owner = this.method_35057();
        // The owner gets the message and a 200-tick effect at amplifier 1 only when it is a
        // class_1657.
        if (owner instanceof net.minecraft.class_1657 player) {
            player.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.hugo_vlad.1"));
            owner.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5910, 200, 1));
        }

        // Area hit on every harmable entity within 8 blocks
        net.minecraft.class_238 area = this.method_5829().method_1014(8.0D);
        // The inflated box is not trimmed by distance, so entities near its corners, farther than
        // 8 from the center, are included; canHarm alone decides who is hit.
        java.util.List<net.minecraft.class_1309> enemies = this.method_37908().method_8390(
                net.minecraft.class_1309.class, area, this::canHarm);
        for (net.minecraft.class_1309 enemy : enemies) {
            // Every enemy takes 38, whatever its distance.
            enemy.method_5643(this.method_48923().method_48831(), 38.0f);
            enemy.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5909, 100, 2));
        }

        if (this.method_37908() instanceof net.minecraft.class_3218 serverLevel) {
            serverLevel.method_14199(net.minecraft.class_2398.field_11236, this.method_23317(),
                    this.method_23318() + 1.0D, this.method_23321(), 2, 0.5D, 0.5D, 0.5D, 0.1D);
        }
        // The sound event is taken from comp_349 on field_15152 and cast to class_3414.
        this.method_37908().method_8396(null, this.method_24515(), (net.minecraft.class_3414) net.minecraft.class_3417.field_15152.comp_349(),
                net.minecraft.class_3419.field_15248, 1.2f, 1.2f);
    }
}
