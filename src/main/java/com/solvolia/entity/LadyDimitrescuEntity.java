/*
 * Defines a combat companion that runs KitEngine abilities and summons helper entities. Each call
 * to method_6007 runs KitEngine.tick and counts down three cooldowns. With a live target and
 * method_24345 false, it then fires at most one ability chosen by readiness and squared distance.
 * The special also spawns one DimitrescuDaughterEntity per name in DAUGHTERS, in a ring around
 * this entity, sets their owner to this entity's method_35057 result and points them at the
 * target. The animation controllers mirror the other companions, with lady_dimitrescu animation
 * keys.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.registry.ModEntities;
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
import net.minecraft.class_3218;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class LadyDimitrescuEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * A per-instance GeckoLib cache that getAnimatableInstanceCache returns unchanged.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Counted in method_6007 calls; normal is ready at once, the special after 120 calls and the
     * ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    /**
     * Superclass setup, then three calls on itself, including a literal name with a § formatting
     * prefix.
     */
    public LadyDimitrescuEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§8Lady Dimitrescu"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried beats moving: CARRIED_ANIM is chosen before the walk check, and idle is the
        // fallback.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lady_dimitrescu.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.lady_dimitrescu.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Always returns STOP, so only triggerAnim starts these four named animations; the names
        // must match the perform methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.lady_dimitrescu.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.lady_dimitrescu.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.lady_dimitrescu.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * The same five base values as KomiShoukoEntity, set on the builder from
     * class_1308.method_26828.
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
        // Registers six entries on field_6201 numbered 1 to 6, then four on field_6185 numbered 1
        // to 4.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Only candidates that are instances of class_1569 pass the lambda.
        this.field_6185.method_6277(4, new class_1400<>(
                this, class_1308.class, 10, true, false, (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Called before the target check, so it runs on every call even with no target.
        KitEngine.tick(this);

        // Cooldowns fall before the early return and keep recovering while idle.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // Her skills reach further than Komi's: both need distSq ≤ 64 (8²), while normal still
        // needs ≤ 16. At distSq 50 with both skills ready, the ultimate fires; the special can
        // fire on a later call if still in range.
        if (ultimateCooldown <= 0 && distSq <= 64.0D) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 64.0D) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0D) {
            performNormalAttack(target);
        }
    }


    // Lady Dimitrescu: poisoning double strike on normal, weakening/blinding area blast plus her daughters on special,
    // delayed pulling area slam that heals her and her owner on ultimate.
    private static final KitEngine.Spec KIT_N = KitEngine.spec()
            .lunge(0.60D).cone(3.5D).hits(2, 5)
            .dmg(6).phys().fx(KitEngine.POISON, 1, 60).healSelf(2);
    /**
     * Built once and shared by all instances; KIT_U is tied to this class through
     * KitEngine.ultimate and carries a delay of 13.
     */
    private static final KitEngine.Spec KIT_E = KitEngine.spec()
            .area(6).dmg(10).fx(KitEngine.WEAK, 2, 160).fx(KitEngine.BLIND, 1, 60);
    private static final KitEngine.Spec KIT_U = KitEngine.ultimate(LadyDimitrescuEntity.class)
            .delay(13)
            .pull(0.80D)
            .area(8).dmg(32).knock(1.2D)
            .healSelf(18).healOwner(6)
            .self(KitEngine.STR, 2, 160);

    // Names of the daughters summoned by the special, one entity per name.
    private static final String[] DAUGHTERS = {"Bela", "Cassandra", "Daniela"};

    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        // Reset to 24 before the kit runs.
        this.normalAttackCooldown = 24;
        VfxNet.play(this, "lady_dimitrescu/normal");
        KitEngine.run(this, target, KIT_N);
    }

    /**
     * Resets the special to 240 calls, then runs KIT_E before the summon, so the kit effects and
     * the daughters both come from one trigger.
     */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 240;
        VfxNet.play(this, "lady_dimitrescu/special");
        KitEngine.run(this, target, KIT_E);

        // Summon all daughters in a ring around her and send them at the target
        summonDaughters(target);
    }

    /**
     * Does nothing unless the level is a class_3218. Each slot's angle depends on i, not on how
     * many spawns succeeded, so a null from method_5883 leaves a gap instead of shifting the
     * others.
     */
    private void summonDaughters(class_1309 target) {
        if (!(this.method_37908() instanceof class_3218 sl)) return;
        for(int i = 0; i < DAUGHTERS.length; i++) {
            DimitrescuDaughterEntity daughter = ModEntities.DIMITRESCU_DAUGHTER.get().method_5883(sl);
            if(daughter != null) {
                // Evenly spaced angles, 2π·i/3: 0, about 2.09 and about 4.19 radians. With radius
                // 1.6 the offsets are (1.6, 0), about (−0.8, 1.39) and about (−0.8, −1.39) on the
                // x and z axes.
                double angle = 2 * Math.PI * i / DAUGHTERS.length;
                double sx = this.method_23317() + Math.cos(angle) * 1.6;
                double sz = this.method_23321() + Math.sin(angle) * 1.6;
                // Uses this entity's method_23318 value for height and passes method_36454() and
                // 0.0F, so all three share this entity's reading.
                daughter.method_5808(sx, this.method_23318(), sz, this.method_36454(), 0.0F);
                // Gives the daughter this entity's owner, its name from DAUGHTERS and the number
                // 140.
                daughter.configure(method_35057(), DAUGHTERS[i], 140);
                // Only a non-null target that passes method_5805 is handed on; otherwise the
                // daughter spawns with none.
                if (target != null && target.method_5805()) daughter.method_5980(target);
                // The daughter is placed, configured and given its target before it is handed to
                // method_8649.
                sl.method_8649(daughter);
            }
        }
    }

    /**
     * Resets the ultimate to 720 calls and re-reads method_5968 rather than taking a parameter.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 720;
        class_1309 owner = this.method_35057();
        // Only an owner that is a class_1657 gets the message; the rest of the ultimate runs
        // regardless.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.lady_dimitrescu.1"));
        }
        VfxNet.play(this, "lady_dimitrescu/ultimate");
        KitEngine.run(this, this.method_5968(), KIT_U);
    }

}
