/*
 * Runs a tamed companion that, on each method_6007 call, advances KitEngine, counts down three
 * ability timers and fires at most one ability at the current target according to range. Each
 * perform method triggers a named animation on attack_controller, plays a voice line and resets
 * its own timer. It then sends a keyed effect through VfxNet and hands the hit itself to
 * KitEngine.run with a prebuilt Spec. Damage numbers and effects live in the three KIT_ constants,
 * so tuning an ability means editing its Spec, not its perform method.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HimenoEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib animation state, created once per instance and returned by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Timers drop by one per method_6007 call and are ready at zero. The starting values 0, 120
     * and 360 make the normal attack available at once, the special after 120 calls and the
     * ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public HimenoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The §0 prefix is a formatting code; the visible text is Himeno.
        this.method_5665(class_2561.method_43470("§0Himeno"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried pose first, then walk or idle depending on whether the entity is moving, blended
        // over 5 ticks. Speed comes from WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            return state.isMoving() ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.himeno.walk"))
                    : state.setAndContinue(RawAnimation.begin().thenLoop("animation.himeno.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // This controller stays stopped until triggered. The four trigger names must match the
        // strings passed to triggerAnim below.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.himeno.attack"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.himeno.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.himeno.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719, 0.36D)
                .method_26868(class_5134.field_23721, 9.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // In each selector, a lower method_6277 priority number wins when goals compete.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last target goal only accepts class_1308 mobs that are class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // KitEngine.tick runs on every call, before the timers and even with no target, so
        // whatever it tracks keeps advancing while the entity is idle.
        KitEngine.tick(this);

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Squared radii: 81 is 9 blocks, 49 is 7 and 16 is 4. Ultimate first, then special,
            // then normal. Example: at distance 6 (distSq 36) with every timer at 0, only the
            // ultimate fires. The special follows on the next call, and the normal attack waits
            // until the target is within 4 blocks.
            if (ultimateCooldown <= 0 && distSq <= 81.0D) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 49.0D) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The Specs are static: they are built once and shared by every HimenoEntity, and
     * KitEngine.run reads them on each use. KIT_E carries no dmg call, only owner entries.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(8.0f).phys();
    private static final KitEngine.Spec KIT_E = KitEngine.spec().owner(KitEngine.ABS, 3, 260).owner(KitEngine.STR, 1, 200);
    /**
     * Built through KitEngine.ultimate with this class, rather than spec() like the other two.
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(HimenoEntity.class).area(8.0).dmg(24.0f).fx(KitEngine.WEAK, 2, 160).healOwner(12.0f);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // 24-call cooldown, set before the hit resolves, so it applies whatever KitEngine.run
        // does.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "himeno/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The special waits 280 calls before it can fire again.
        this.specialSkillCooldown = 280;
        VfxNet.play(this, "himeno/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 720;

        // The owner may be null; only a class_1657 owner receives the translated message.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.himeno.1"));
        }

        VfxNet.play(this, "himeno/ultimate");
        // performUltimate takes no argument, so it reads the current target again through
        // method_5968.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
