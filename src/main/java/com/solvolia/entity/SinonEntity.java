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

/**
 * Sinon's moves go through KitEngine and VfxNet instead of acting on the target directly.
 */
public class SinonEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Created once per instance from this; getAnimatableInstanceCache returns this same object
     * each time.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Counters drop by one per method_6007 call and gate each move at zero. Starting at 0, 120 and
     * 360, normal is ready at once and the first ultimate is possible on call 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public SinonEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§aSinon"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried wins over moving, so CARRIED_ANIM plays even in motion; otherwise walk or idle
        // loops at WaifuGeoWalk::cadence speed, with a 5-tick transition.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sinon.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.sinon.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The handler always returns STOP, so this controller only plays names fired through
        // triggerAnim, which must match attack, special and ultimate as used below.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.sinon.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.sinon.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.sinon.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Sinon's five values are 110.0, 0.36, 9.0, 5.0 and 32.0, set on the
        // class_1308.method_26828() builder.
        return class_1308.method_26828()
            .method_26868(class_5134.field_23716, 110.0)
            .method_26868(class_5134.field_23719, 0.36)
            .method_26868(class_5134.field_23721, 9.0)
            .method_26868(class_5134.field_23724, 5.0)
            .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Predicate keeps this last entry to class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs on every call, before the counters and whether or not there is a
        // target, right after the inherited logic.
        KitEngine.tick(this);

        // Counters stop at zero, so waiting never stores extra uses.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // All three limits are 400.0 (20 squared), so within that range the choice depends
            // only on the counters: ultimate, then special, then normal. Example: distSq 300 with
            // all three ready fires the ultimate, and the other two wait for later calls.
            if (ultimateCooldown <= 0 && distSq <= 400.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 400.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 400.0) {
                performNormalAttack(target);
            }
        }
    }

    // Kit specs for the normal attack, special skill and ultimate.
    private static final KitEngine.Spec KIT_N = KitEngine.spec().shot(8f);
    /**
     * Built once when the class loads and shared by every Sinon. This spec chains
     * fx(KitEngine.SLOW, 2, 40) after shot(20f).
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec().shot(20f).fx(KitEngine.SLOW, 2, 40);
    /**
     * Starts from KitEngine.ultimate(SinonEntity.class) rather than spec(), and adds delay(40).
     */
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(SinonEntity.class).shot(45f).delay(40);

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // With the decrement at the top of method_6007, normal attacks come 20 calls apart.
        // VfxNet.play runs before KitEngine.run on the same target.
        normalAttackCooldown = 20;
        VfxNet.play(this, "sinon/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // Unlike the normal attack, the special and ultimate call an inherited notify method
        // before their counter reset.
        notifySpecialUsed();
        // 240 calls between specials once the first has fired.
        specialSkillCooldown = 240;
        VfxNet.play(this, "sinon/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // With the initial 360, a target always within 400 gives ultimates on calls 360 and 1160,
        // 800 apart.
        ultimateCooldown = 800;
        class_1309 owner = this.method_35057();
        // The message goes only to a class_1657 owner; VfxNet and KitEngine run either way.
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561
                    .method_43471("message.solvolia.sinon.1"));
        }
        VfxNet.play(this, "sinon/ultimate");
        // Reads the target again with method_5968() instead of taking it as a parameter, then runs
        // KIT_U.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
