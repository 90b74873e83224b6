/*
 * Defines a combat companion whose per-tick update counts down three cooldowns. When it has a live
 * target and method_24345 is false, it fires at most one attack per call: an area strike, a blink
 * slash or a melee hit, tried in that order. Each attack triggers its named animation on the
 * trigger-only attack controller, plays a voice line, resets its own cooldown and adds particles
 * and a sound. A second GeckoLib controller loops the carried, walk or idle animation.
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

/** Zankou. Slice hits, blink-slash special, area ultimate. */
public class ZankouEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Cooldowns count down once per method_6007 call. The non-zero starting values delay the first
     * special by 170 calls and the first ultimate by 640, while the first normal attack is ready
     * at once.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 170;
    private int ultimateCooldown = 640;

    public ZankouEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Zankou"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried state takes precedence over movement. Otherwise the walk loop plays while
        // GeckoLib reports motion, and the idle loop plays when it does not. The 5 is the
        // transition time in ticks, and playback speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            } else if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zankou.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.zankou.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so this controller plays only what triggerAnim starts
        // by name. These four names must match the strings the attack methods pass.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.zankou.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.zankou.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.zankou.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0)
                .method_26868(class_5134.field_23719, 0.35)
                .method_26868(class_5134.field_23721, 12.0)
                .method_26868(class_5134.field_23724, 6.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Lower priority numbers are preferred by each selector. The last target entry only accepts
     * class_1308 mobs for which the instanceof class_1569 predicate holds.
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
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Each counter stops at zero, so a zero value means the attack is ready.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // Attacks are chosen only for a living target, and never while method_24345 is true.
        if (target != null && target.method_5805() && !method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Ranges are checked from widest to narrowest, so a ready ultimate wins. For example,
            // at distSq 30 (about 5.5 blocks) with everything ready, the ultimate fires; with only
            // the special and normal ready, the special fires.
            if (ultimateCooldown <= 0 && distSq <= 64.0) { // 8 blocks
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) { // 6 blocks
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) { // 4 blocks
                performNormalAttack(target);
            }
        }
    }

    /**
     * The melee hit goes through the inherited method_6121. The 20-call cooldown allows about one
     * hit per second at 20 updates per second.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 20;
        this.method_6121(target);

        // Slice flash
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11205,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 9, 0.3, 0.4, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // After use, the special waits 230 calls, longer than its 170-call initial delay.
        specialSkillCooldown = 230;

        // Blink next to the target and slash
        this.method_5942().method_6340();
        // Each horizontal offset is (random − 0.5) × 1.6, so it falls in [−0.8, 0.8). A random
        // value of 0.9 gives 0.4 × 1.6 = 0.64 blocks, while the target's height is kept unchanged.
        this.method_5859(target.method_23317() + (this.field_5974.method_43058() - 0.5) * 1.6, target.method_23318(), target.method_23321() + (this.field_5974.method_43058() - 0.5) * 1.6);
        this.method_35057();
        // The 17 damage is a fixed amount and does not depend on her attack attribute.
        target.method_5643(this.method_48923().method_48831(), 17.0F);
        // The target's effect lasts 140 ticks and her own lasts 160, both at amplifier 1 (level
        // II).
        target.method_6092(new class_1293(class_1294.field_5920, 140, 1));
        this.method_6092(new class_1293(class_1294.field_5904, 160, 1));
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_23114,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 18, 0.5, 0.6, 0.5, 0.2);
            sl.method_14199(class_2398.field_11251,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 10, 0.5, 0.5, 0.5, 0.1);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_14879, class_3419.field_15248, 1.0F, 1.0F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // The ultimate resets to 840 calls, compared with 640 before its first use.
        ultimateCooldown = 840;

        class_1309 owner = this.method_35057();
        // Only an owner that is a class_1657 receives the translated line keyed
        // message.solvolia.zankou.1.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.zankou.1"));
        }

        // Hit everything she may harm within eight blocks.
        class_238 area = this.method_5829().method_1014(8.0);
        // Which entities are hit is decided entirely by the inherited canHarm filter, not by the
        // target selection.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            // Every entity the filter accepts takes 44 damage and two effects, lasting 200 ticks
            // at amplifier 2 and 180 ticks at amplifier 1.
            e.method_5643(this.method_48923().method_48831(), 44.0F);
            e.method_6092(new class_1293(class_1294.field_5920, 200, 2));
            e.method_6092(new class_1293(class_1294.field_5911, 180, 1));
        }
        // She grants herself a 260-tick effect at amplifier 1 after the sweep.
        this.method_6092(new class_1293(class_1294.field_5910, 260, 1));

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_23114,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 32, 0.9, 0.9, 0.9, 0.3);
            sl.method_14199(class_2398.field_22246,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 22, 0.8, 0.8, 0.8, 0.2);
            sl.method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 3, 0.8, 0.6, 0.8, 0.0);
        }
        this.method_37908().method_8396(null, method_24515(), class_3417.field_38830, class_3419.field_15248, 1.2F, 0.9F);
    }
}
