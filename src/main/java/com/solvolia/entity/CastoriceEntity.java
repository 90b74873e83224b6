/*
 * Castorice is a companion fighter. It registers its animations, base attributes and goals. On
 * every update call it lowers three cooldowns and, if it has a live target, uses at most one move,
 * tried in the order ultimate, special, normal, each gated by its cooldown and a distance limit.
 * The special and the ultimate strike every entity that `canHarm` accepts in a box around her,
 * then heal her and a living owner and apply effects to both. The only state kept between calls is
 * the three cooldown counters.
 */
package com.solvolia.entity;

import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1321;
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

public class CastoriceEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counters go down by one per update call. Starting at 0, 100 and 360 means the normal attack
     * is ready at once, while the special waits 100 calls and the ultimate waits 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    public CastoriceEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§0Castorice"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Being carried wins over moving, so a carried entity keeps `CARRIED_ANIM` even while its
        // position changes; playback speed comes from `WaifuGeoWalk::cadence`.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.castorice.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.castorice.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default state returns STOP, so this controller plays only clips started through
        // `triggerAnim`, and the names used there must match these keys exactly.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.castorice.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.castorice.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.castorice.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0)
                .method_26868(class_5134.field_23719, 0.31)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 7.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Movement goals and target goals are two separate selectors, each ranked by the number passed
     * with it; the last target goal only accepts `class_1308` entities that are also `class_1569`.
     */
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
        this.field_6185.method_6277(4, new net.minecraft.class_1400<>(this, net.minecraft.class_1308.class, 10,
                true, false, entity -> entity instanceof net.minecraft.class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // The cooldowns drop before the checks below. A cooldown set to 22 during one call reaches
        // 0 on the 22nd call after it, and the move can fire again on that same call.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        net.minecraft.class_1309 target = this.method_5968();
        // Cooldowns keep running even with no target, so a move can be ready the moment a target
        // appears.
        if (target != null && target.method_5805() && !this.method_24345()) {
            // With `distSq` a squared distance, the limits 64, 36 and 16 mean 8, 6 and 4 blocks.
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // At most one move fires per call. For example, at `distSq` 30 with the ultimate still
            // cooling, the special fires if ready; at `distSq` 20 the special is still in range
            // and still goes before the normal attack.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The normal attack deals its hit at once through `method_6121`, with no wind-up delay after
     * the animation trigger.
     */
    private void performNormalAttack(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        normalAttackCooldown = 22;
        this.method_6121(target);
        // Particles are only spawned when the world is a `class_3218`; the sound below plays
        // either way.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11233, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.4, 0.3, 0.05);
            sl.method_14199(class_2398.field_11249, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 6, 0.3, 0.4, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15067, class_3419.field_15248, 1.0f, 1.2f);
    }

    private void performSpecialSkill(net.minecraft.class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        specialSkillCooldown = 230;

        // The area is her own bounding box grown by 4.5 on every side. The owner is fetched here
        // for the healing further down.
        class_238 box = this.method_5829().method_1014(4.5);
        net.minecraft.class_1309 owner = this.method_35057();
        List<net.minecraft.class_1309> enemies = this.method_37908().method_8390(net.minecraft.class_1309.class, box, this::canHarm);
        for (net.minecraft.class_1309 e : enemies) {
            // The result of `method_5643` is ignored, so the effect on the next line is applied
            // even when the damage is refused.
            e.method_5643(this.method_48923().method_48831(), 11.0f);
            e.method_6092(new class_1293(class_1294.field_5919, 80, 0));
        }

        // She heals herself and gets the effect even when the box held no enemies.
        this.method_6025(4.0f);
        this.method_6092(new class_1293(class_1294.field_5907, 160, 0));

        // The owner is helped only when present and alive; a dead or missing owner is skipped
        // without error.
        if (owner != null && owner.method_5805()) {
            owner.method_6025(4.0f);
            owner.method_6092(new class_1293(class_1294.field_5907, 160, 0));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11233, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 15, 0.8, 0.6, 0.8, 0.05);
            sl.method_14199(class_2398.field_11249, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 12, 0.6, 0.6, 0.6, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703, class_3419.field_15248, 1.0f, 1.6f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        ultimateCooldown = 750;

        net.minecraft.class_1309 owner = this.method_35057();
        // The chat message needs the owner to be a `class_1657`, but the buffs below go to any
        // living owner.
        if (owner instanceof net.minecraft.class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.castorice.1"));
        }

        // The box is the same shape as the special's but larger, grown by 7.0, and it deals 32
        // damage per enemy instead of 11.
        class_238 box = this.method_5829().method_1014(7.0);
        List<net.minecraft.class_1309> enemies = this.method_37908().method_8390(net.minecraft.class_1309.class, box, this::canHarm);
        for (net.minecraft.class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 32.0f);
            e.method_6092(new class_1293(class_1294.field_5920, 140, 0));
        }

        this.method_6025(8.0f);
        // She gets two effects at amplifier 1, for 160 and 200 ticks, and the owner below gets the
        // same pair.
        this.method_6092(new class_1293(class_1294.field_5924, 160, 1));
        this.method_6092(new class_1293(class_1294.field_5898, 200, 1));

        if (owner != null && owner.method_5805()) {
            owner.method_6025(8.0f);
            owner.method_6092(new class_1293(class_1294.field_5924, 160, 1));
            owner.method_6092(new class_1293(class_1294.field_5898, 200, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11249, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 30, 2.0, 0.8, 2.0, 0.2);
            sl.method_14199(class_2398.field_11233, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 20, 1.5, 0.6, 1.5, 0.05);
            // This single particle has zero spread, so it appears only at her position.
            sl.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 1, 0.0, 0.0, 0.0, 0.0);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858, class_3419.field_15248, 1.1f, 0.8f);
    }
}
