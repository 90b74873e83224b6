/*
 * Runs a combat companion mob that animates through GeckoLib and picks an attack on each
 * method_6007 call. The three cooldowns fall first. Then, with a live target, the ultimate,
 * special and normal attack are tried in that order, so one at most fires per call. Every attack
 * triggers its animation on "attack_controller", calls playVoice, resets its cooldown, deals
 * damage, and spawns particles and a sound. The ultimate damages all nearby entities that canHarm
 * accepts and buffs an owner of class_1657.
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

public class VivianEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib reads animation state through getAnimatableInstanceCache, which must return this
     * one instance.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counters drop by one per method_6007 call; normal attacks are available at once, specials
     * after 120 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public VivianEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Vivian"));
        this.method_5880(true);
    }

    /**
     * The "movement" controller picks a loop every frame, while "attack_controller" plays only
     * animations fired by triggerAnim, because its own handler returns STOP.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried takes precedence over walk and idle; 5 sets how long switching between these
        // loops blends.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.vivian.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.vivian.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The trigger names here must match the strings passed to triggerAnim later, or no
        // animation plays.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.vivian.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.vivian.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.vivian.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Overrides five attributes on top of the method_26828 builder, using this mob's own values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 106.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    /**
     * Registers six goals on field_6201 (priorities 1 to 6) and four on field_6185 (1 to 4); the
     * final one narrows class_1308 candidates to class_1569 instances.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                target -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // Calling super first lets inherited per-call logic run before this method's cooldowns and
        // attacks.
        super.method_6007();

        // Counters are floored at zero, so a ready attack waits until its range check passes.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // The cooldown decrements above run regardless; targeting needs a non-null target passing
        // method_5805 while method_24345 returns false.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // distSq is tested against 64, 36 and 16, the squares of 8, 6 and 4. With all three
            // ready at distSq 10, only the ultimate fires, and the other two wait for later calls.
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
        this.triggerAnim("attack_controller", "attack");
        // Normal and special attacks call playVoice("attack") without the extra flag the ultimate
        // passes.
        playVoice("attack");
        normalAttackCooldown = 22;

        // Once this hit lands, the cooldown set just above blocks the next normal attack for 22
        // calls.
        this.method_6121(target);

        // The particle call needs the level to be a class_3218; the sound after this block is
        // played in either case.
        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_23114,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * Deals 15 damage from a source made with this entity and adds a field_5911 effect; the
     * cooldown then becomes 260, over twice the initial 120.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        specialSkillCooldown = 260;

        target.method_5643(this.method_48923().method_48812(this), 15.0f);
        target.method_6092(new class_1293(class_1294.field_5911, 100, 1));

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11207,
                    target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }

        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 1.0f, 1.2f);
    }

    /**
     * The ultimate ignores the chosen target except as a trigger; it affects the owner and every
     * accepted entity within 8.0 of this entity's box.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        ultimateCooldown = 750;

        // The chat message and field_5910 effect are given only when the owner is a class_1657;
        // other owners and no owner are skipped.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.vivian.1"));
            owner.method_6092(new class_1293(class_1294.field_5910, 200, 1));
        }

        // Damage every harmable entity around the waifu
        class_238 area = this.method_5829().method_1014(8.0);
        // Which entities count as enemies rests wholly on canHarm; an empty result leaves the loop
        // with nothing to do.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);

        for (class_1309 enemy : enemies) {
            // Each accepted entity takes 36 damage from the method_48831 source, which is built
            // without passing this entity.
            enemy.method_5643(this.method_48923().method_48831(), 36.0f);
            enemy.method_6092(new class_1293(class_1294.field_5911, 100, 1));
        }

        if (this.method_37908() instanceof class_3218 sl) {
            sl.method_14199(class_2398.field_11236,
                    this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 2, 0.5, 0.5, 0.5, 0.1);
        }

        // At volume 1.2 this sound is louder than the 1.0 used by the normal and special attacks.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15152.comp_349(), class_3419.field_15248, 1.2f, 1.2f);
    }
}
