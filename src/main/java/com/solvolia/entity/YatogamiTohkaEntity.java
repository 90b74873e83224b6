/*
 * Follows the same per-update cooldown and single-skill selection as the other entities, but
 * builds its KitEngine specs inside each skill with delay entries. The normal attack cycles
 * through three combo steps, and the special moves the entity beside the target before queuing two
 * delayed hits. The ultimate sets ultimateCastTicks, which blocks target lookup and skill choice
 * for 46 update calls while cooldowns and KitEngine.tick keep running. None of these skills calls
 * VfxNet.play; they play world sounds instead.
 */
package com.solvolia.entity;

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
import net.minecraft.class_2561;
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

public class YatogamiTohkaEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    /**
     * Starts the ultimate locked for 400 calls, longer than the 360 used by the other two
     * entities.
     */
    private int ultimateCooldown = 400;
    /**
     * Always stays in 0 to 2, because it starts at 0 and is only ever set to (step + 1) % 3; it
     * indexes the per-hit arrays.
     */
    private int comboStep = 0;
    /**
     * Zero means no cast is in progress. performUltimate sets it to 46, and each update lowers it
     * by one.
     */
    private int ultimateCastTicks = 0;

    public YatogamiTohkaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§5Yatogami Tohka"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Same carried-first choice as the other entities, using the animation.yatogami_tohka
        // keys.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yatogami_tohka.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yatogami_tohka.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Beyond the usual four names, attack2 and attack3 exist for combo steps 1 and 2 of
        // performNormalAttack.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yatogami_tohka.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yatogami_tohka.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yatogami_tohka.ultimate"))
            .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.yatogami_tohka.attack2"))
            .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.yatogami_tohka.attack3")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Differs from the other two entities in the second, third and fourth overrides.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0)
            .method_26868(class_5134.field_23719, 0.31)
            .method_26868(class_5134.field_23721, 10.0)
            .method_26868(class_5134.field_23724, 9.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        // The other two entities pass 1.35 here; the remaining entries match theirs.
        this.field_6201.method_6277(3, new class_1350(this, 1.3, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(
            this, class_1308.class, 10, true, false,
            e -> e instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Also ahead of the cast check, so KitEngine keeps ticking through the 46-call cast.
        com.solvolia.entity.kit.KitEngine.tick(this);
        // These decrements also run during the cast. After a 700 reset, the ultimate cooldown is
        // at 654 when the cast ends.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Stand still while the ultimate is being cast.
        if (ultimateCastTicks > 0) {
            // The return also skips target lookup, aiming and skill choice. The call that lowers
            // the counter from 1 to 0 still returns, so all 46 calls are blocked and selection
            // resumes on the 47th.
            ultimateCastTicks--;
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double sq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Limits are 64, 36 and 16, with the ultimate checked first. Example: sq 50 fires the
        // ultimate if it is ready. Otherwise nothing fires, since 50 exceeds 36.
        if (ultimateCooldown <= 0 && sq <= 64) performUltimate();
        else if (specialSkillCooldown <= 0 && sq <= 36) performSpecialSkill(target);
        else if (normalAttackCooldown <= 0 && sq <= 16) performNormalAttack(target);
    }

    private void performNormalAttack(class_1309 target) {
        this.playVoice("attack");
        this.normalAttackCooldown = 20;
        // The step is read before advancing. Example: with comboStep 2, this hit uses attack3,
        // delay 6, dmg 13 and knock 0.5, and comboStep wraps to 0. Other skills never reset it, so
        // the combo resumes where it stopped.
        int step = this.comboStep;
        this.comboStep = (step + 1) % 3;
        // Parallel arrays indexed by step. Adding a hit needs a new entry in all three plus a
        // change to the modulus 3 above.
        String[] clips = {"attack", "attack2", "attack3"};
        int[] delays = {4, 4, 6};
        float[] dmg = {10, 10, 13};
        this.triggerAnim("attack_controller", clips[step]);

        // Built on each call from the current step's values rather than held as a constant;
        // cone(3.5) and phys are the same for all three hits.
        com.solvolia.entity.kit.KitEngine.Spec spec = com.solvolia.entity.kit.KitEngine.spec()
            .cone(3.5).dmg(dmg[step]).delay(delays[step]).phys();
        if (step == 2) spec.knock(0.5); // third combo hit adds knockback
        com.solvolia.entity.kit.KitEngine.run(this, target, spec);

        // The same sound and pitch play for every combo step, after the kit is queued.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
            class_3419.field_15248, 1.0f, 1.1f);
    }

    private void performSpecialSkill(class_1309 target) {
        this.playVoice("attack");
        this.notifySpecialUsed();
        // Blink next to the target on this side, then two delayed slashes.
        this.method_5942().method_6340();
        // dx and dz point from the target toward this entity, so the new spot stays on the side
        // the entity came from.
        double dx = this.method_23317() - target.method_23317();
        double dz = this.method_23321() - target.method_23321();
        // The 0.01 floor keeps the division defined. If dx and dz are both 0, both offsets become
        // 0 and the entity lands on the target's own coordinates.
        double dist = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        // Example: dx 3 and dz 4 give dist 5, so the offsets are 0.96 and 1.28, placing the entity
        // 1.6 from the target along the same line. The middle coordinate is copied from the
        // target.
        this.method_5859(target.method_23317() + dx / dist * 1.6, target.method_23318(), target.method_23321() + dz / dist * 1.6);
        this.triggerAnim("attack_controller", "special");
        this.method_18800(0, 0.55, 0);
        this.field_6007 = true;
        // Reset only after the move.
        this.specialSkillCooldown = 220;
        // Both kits are queued in this one call. Their delays of 11 and 17 are the only thing that
        // spaces the two hits apart. The first carries the SLOW entry and the second the knock.
        com.solvolia.entity.kit.KitEngine.run(this, target, com.solvolia.entity.kit.KitEngine.spec()
            .areaT(2.5).dmg(10).delay(11).phys().fx(com.solvolia.entity.kit.KitEngine.SLOW, 2, 100));
        com.solvolia.entity.kit.KitEngine.run(this, target, com.solvolia.entity.kit.KitEngine.spec()
            .areaT(3.0).dmg(7).delay(17).knock(0.6));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840,
            class_3419.field_15248, 1.2f, 0.9f);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // 700 calls before the next ultimate, counted down even during the cast.
        this.ultimateCooldown = 700;
        // Both kits below use delay 24, which is less than these 46 cast calls.
        this.ultimateCastTicks = 46;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.yatogami_tohka.1"));
        }
        // Fetched once and passed to both runs, so the cone and the nova share a target.
        class_1309 target = this.method_5968();
        // One run call carries the cone damage, the SLOW entry, two owner entries and a self
        // entry.
        com.solvolia.entity.kit.KitEngine.run(this, target, com.solvolia.entity.kit.KitEngine.spec()
            .cone(9).dmg(34).delay(24).knock(0.9).fx(com.solvolia.entity.kit.KitEngine.SLOW, 3, 140)
            .owner(com.solvolia.entity.kit.KitEngine.STR, 2, 300)
            .owner(com.solvolia.entity.kit.KitEngine.SPEED, 1, 300)
            .self(com.solvolia.entity.kit.KitEngine.STR, 2, 300));
        // Follow-up nova on the same beat as the cone.
        com.solvolia.entity.kit.KitEngine.run(this, target, com.solvolia.entity.kit.KitEngine.spec()
            .area(4).dmg(14).delay(24).fx(com.solvolia.entity.kit.KitEngine.SLOW, 2, 100));
        // Played immediately at cast time, not after the 24 delay of the kits.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14858,
            class_3419.field_15248, 1.2f, 0.8f);
    }
}
