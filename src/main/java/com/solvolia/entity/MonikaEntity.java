/*
 * Defines a combat companion with the same structure as MomoYaoyorozuEntity but its own ranges,
 * cooldowns and kit specs. On each call, method_6007 ticks KitEngine, lowers three cooldown
 * counters and, given a live target and method_24345 false, picks one action by priority:
 * ultimate, special, then normal. Each action plays a triggered clip and a voice line, resets its
 * counter, starts a VFX key and runs a static KitEngine spec against the target. Two GeckoLib
 * controllers split looping movement clips from one-shot combat clips.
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

public class MonikaEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Each entity gets its own GeckoLib cache, which getAnimatableInstanceCache returns unchanged.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * These counters fall by one per method_6007 call and stop at 0, which means ready. The
     * special first becomes usable after 120 calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MonikaEntity(class_1299<? extends class_1321> type, class_1937 world) {
        super(type, world);
        this.method_6173(true, false);
        // The § prefix is a formatting code applied to the displayed name.
        this.method_5665(class_2561.method_43470("§aMonika"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // CARRIED_ANIM wins over movement. The walk or idle loop is chosen only when the entity is
        // not carried, and WaifuGeoWalk::cadence scales playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.monika.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.monika.idle"));
        })
                .setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // Returning STOP means nothing plays here unless triggerAnim names one of these clips. The
        // string keys must stay in step with the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.monika.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.monika.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.monika.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Sets the same five attribute values as MomoYaoyorozuEntity on top of
     * class_1308.method_26828.
     */
    public static class_5132.class_5133 createAttributes() {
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
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only class_1569 instances pass this goal's filter.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        
        class_1309 target = this.method_5968();
        // Without a target that passes method_5805, or while method_24345 is true, no action
        // fires, though the cooldowns above have already dropped.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);
            
            // Here the limits nest: 81, 49 and 16 are 9, 7 and 4 squared, so the ultimate reaches
            // farthest. At distSq 30 with only the normal attack ready, nothing fires, because 30
            // exceeds 16. At distSq 10 with the special and normal both ready, the special wins.
            if (ultimateCooldown <= 0 && distSq <= 81.0) performUltimate();
            else if (specialSkillCooldown <= 0 && distSq <= 49.0) performSpecialSkill(target);
            else if (normalAttackCooldown <= 0 && distSq <= 16.0) performNormalAttack(target);
        }
    }

    /**
     * The specs are built once per class load and shared by every instance. KIT_E adds area(6.0),
     * and KIT_U chains area, freeze, healOwner and owner calls on KitEngine.ultimate.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(6f).fx(KitEngine.SLOW, 3, 40);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().area(6.0).dmg(20f).fx(KitEngine.SLOW, 4, 60);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(MonikaEntity.class)
            .area(8.0).freeze(60).healOwner(20f).owner(KitEngine.REGEN, 1, 100);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // The normal attack waits 24 calls before it can fire again, the special 240 and the
        // ultimate 900.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "monika/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        this.specialSkillCooldown = 240;
        VfxNet.play(this, "monika/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        this.ultimateCooldown = 900;

        // The message is sent only when the owner is a class_1657; instanceof also rejects null.
        class_1309 owner = method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.monika.1"));
        }
        VfxNet.play(this, "monika/ultimate");
        // performUltimate reads the target through method_5968 because it receives no parameter.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
