/*
 * Defines a GeckoLib-animated entity whose combat runs as a cooldown loop inside method_6007. Each
 * call lowers three counters, reads the current target and fires at most one move, preferring
 * ultimate, then special, then normal. Every move triggers a named clip on the attack controller,
 * plays voice and a VFX cue, resets its own counter and then hands a static KitEngine.Spec to
 * KitEngine.run, which applies the effects. The trigger names used by the perform methods must
 * match the names registered in registerControllers.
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

/**
 * Mikasa Ackerman — kit driven by {@link KitEngine}.
 * N multi-hit blade; E teleport-strike from behind; U five quick jumps + finisher.
 */
public class MikasaAckermanEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * GeckoLib per-instance animation state, built from this entity and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counters measured in method_6007 calls: each drops by one per call until it reaches 0, and a
     * move is ready at 0 or below. Normal starts at 0, so it is usable at once, while special
     * waits 120 calls and ultimate 360 after construction.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    public MikasaAckermanEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        // The leading § sequence is a Minecraft formatting code applied to the literal name text.
        this.method_5665(class_2561.method_43470("§8Mikasa Ackerman"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Picks the looping clip in priority order: the shared carried pose wins over walk, and
        // walk wins over idle. The 5 is the transition length, and WaifuGeoWalk::cadence scales
        // playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mikasa_ackerman.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.mikasa_ackerman.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller plays nothing by itself. Only
        // triggerAnim with one of these four names starts a clip, so renaming one here breaks the
        // matching perform method.
        controllers.add(new AnimationController<>(this, "attack_controller", 2,
            state -> PlayState.STOP)
            .triggerableAnim("work", WORK_ANIM)
            .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.mikasa_ackerman.attack"))
            .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.mikasa_ackerman.special"))
            .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.mikasa_ackerman.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Base attribute values for the builder; the three entity classes in this document use
     * identical numbers.
     */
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
        // Movement goals at priorities 1 to 6; when goals compete, the lower number is tried
        // first.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The lambda narrows this target goal to class_1308 mobs that are also class_1569
        // instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
            entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // KitEngine.tick runs on every call, even without a target, before the countdown and
        // before any new move can start.
        super.method_6007();
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        class_1309 target = this.method_5968();
        // No move fires without a live target or while method_24345 is true, but the cooldowns
        // above still count down in those cases.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            // Only one move per call, tested in a fixed order. distSq is a squared distance, so
            // 100.0 means up to 10 blocks and 16.0 up to 4. Example: a target 3 blocks away
            // (distSq 9), with special and normal both at 0 and ultimate still counting, gets the
            // special, and the normal waits for a later call.
            if (ultimateCooldown <= 0 && distSq <= 100.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 100.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Static and shared by every instance; a spec only describes a move, and KitEngine.run applies
     * it to the given target.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(5f).phys().hits(2, 4);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().tpBehind().dmg(14f).phys().self(KitEngine.SPEED, 1, 60);
    private static final KitEngine.Spec KIT_U =
        KitEngine.ultimate(MikasaAckermanEntity.class).jumps(5, 8f, 20).fin(18f, 4.0);

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // The counter is reset before KitEngine.run, so it stays reset even if the run throws. The
        // next normal attack comes 24 calls later.
        normalAttackCooldown = 24;
        VfxNet.play(this, "mikasa_ackerman/normal");
        KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        specialSkillCooldown = 240;
        VfxNet.play(this, "mikasa_ackerman/special");
        KitEngine.run(this, target, KIT_E);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // After the first ultimate, which waits 360 calls from construction, each later one needs
        // 720.
        ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // Only an owner that is a class_1657 gets the translated chat line. A null owner or any
        // other type fails the pattern match and is skipped.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.mikasa_ackerman.1"));
        }
        VfxNet.play(this, "mikasa_ackerman/ultimate");
        // Passes the current method_5968 result, the same source that method_6007 checked when it
        // picked this move.
        KitEngine.run(this, this.method_5968(), KIT_U);
    }
}
