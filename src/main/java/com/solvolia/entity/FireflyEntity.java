/*
 * Defines an owned combat companion whose update counts down its cooldowns, runs the meteoro
 * transform timeline, and then picks at most one action per call: ultimate first, then special,
 * then normal attack, each limited by range. Attacks are not applied on the spot. Each action
 * triggers a named clip on the attack controller and hands damage specs to KitEngine.run, and the
 * KitEngine.tick call in the update advances them. WaifuTransform state decides which branch each
 * skill takes. The special starts meteoro, whose elapsed count drives tickMeteor, and the ultimate
 * starts the default transform. castTicks and the meteor fields are shared between the skills and
 * the update loop.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

import java.util.List;

import net.minecraft.class_1282;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.jetbrains.annotations.Nullable;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FireflyEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed back by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Each cooldown drops by one per update call and allows its action only at zero or below; each
     * action resets its own, e.g. the third combo step sets normalAttackCooldown to 22.
     */
    private int normalAttackCooldown = 0;
    /**
     * The starting values delay the first special by 100 update calls and the first ultimate by
     * 360.
     */
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;
    private int combustionTicks      = 0;

    /** Normal attack cycles 1 → 2 → 3. */
    private int comboStep = 0;

    /**
     * While positive, method_6007 decrements it, halts navigation and returns before target
     * selection, so no new action starts. The alternate-form special sets it to 80 and
     * performUltimate clears it.
     */
    private int castTicks = 0;
    /**
     * Set when the special starts meteoro; tickMeteor prefers it at the drop step while it is
     * alive, and clears it once the transform is no longer active.
     */
    @Nullable private class_1309 meteorTarget;
    /** Whether Firefly is currently hidden by the "meteoro" transform. */
    private boolean meteorHidden = false;

    public FireflyEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§aFirefly"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried animation takes precedence over walk and idle, and the loop's speed comes
        // from WaifuGeoWalk::cadence.
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isCarried()) {
                        return state.setAndContinue(CARRIED_ANIM);
                    }
                    return state.isMoving()
                            ? state.setAndContinue(RawAnimation.begin().thenLoop("animation.firefly.walk"))
                            : state.setAndContinue(RawAnimation.begin().thenLoop("animation.firefly.idle"));
                }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // The default state returns STOP, so this controller plays only clips fired through
        // triggerAnim; the keys registered here are the names those calls pass, such as attack3
        // and sam_special.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack",   RawAnimation.begin().thenPlay("animation.firefly.attack"))
                        .triggerableAnim("special",  RawAnimation.begin().thenPlay("animation.firefly.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.firefly.ultimate"))
                        .triggerableAnim("attack2",  RawAnimation.begin().thenPlay("animation.firefly.attack2"))
                        .triggerableAnim("attack3",  RawAnimation.begin().thenPlay("animation.firefly.attack3"))
                        .triggerableAnim("transform", RawAnimation.begin().thenPlay("animation.firefly.transform"))
                        .triggerableAnim("salida",    RawAnimation.begin().thenPlay("animation.firefly.salida"))
                        .triggerableAnim("sam_attack",  RawAnimation.begin().thenPlay("animation.firefly.sam_attack"))
                        .triggerableAnim("sam_special", RawAnimation.begin().thenPlay("animation.firefly.sam_special"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Base attribute values for this entity type, built with one method_26868 call per attribute
     * on the method_26828 builder.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0D)
                .method_26868(class_5134.field_23719,  0.31D)
                .method_26868(class_5134.field_23721, 10.0D)   // attack damage 5 ❤
                .method_26868(class_5134.field_23724,  9.0D)   // armor 4.5 🛡
                .method_26868(class_5134.field_23717, 32.0D);  // follow range
    }

    @Override
    protected void method_5959() {
        // The integer passed to method_6277 orders the entries within the selector it is added to.
        this.field_6201.method_6277(1, new class_1347(this));                      // water
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));   // follow owner
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));                // wander
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));                       // protect owner
        this.field_6185.method_6277(2, new class_1406(this));                       // assist owner
        this.field_6185.method_6277(3, new class_1399(this));                       // retaliate
        // The last entry only accepts class_1308 candidates that the lambda confirms are also
        // class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before any new action is chosen, so hits queued by earlier calls
        // advance first.
        KitEngine.tick(this);

        if (normalAttackCooldown  > 0) normalAttackCooldown--;
        if (specialSkillCooldown  > 0) specialSkillCooldown--;
        if (ultimateCooldown      > 0) ultimateCooldown--;
        if (combustionTicks       > 0) combustionTicks--;

        // Runs only when the level's field_9236 flag is false, and before the cast-lock check, so
        // the meteoro timeline keeps advancing while castTicks is positive.
        if (!this.method_37908().field_9236) tickMeteor();

        if (castTicks > 0) {
            castTicks--;
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        // No action without a living target, while method_24345 holds, or while WaifuTransform
        // reports this entity locked.
        if (target == null || !target.method_5805() || this.method_24345() || WaifuTransform.isLocked(this)) return;

        // distSq is squared, so the limits 36, 64 and 16 below are radii of 6, 8 and 4 blocks.
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        boolean sees = this.method_6057(target);

        // The else-if chain fires at most one action per call. Example: at distSq 50 with every
        // cooldown at zero, the ultimate is out of range, so the special runs if sees is true. The
        // ultimate also needs no transform to be running, but it ignores sees.
        if (ultimateCooldown <= 0 && distSq <= 36.0 && WaifuTransform.active(this) == null) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 64.0 && sees) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= 16.0 && sees) {
            performNormalAttack(target);
        }
    }

    /**
     * Normal attack: a 3-step combo (the third step hits an area), or a two-hit lunge
     * followed by an area hit while in the "" form.
     */
    private void performNormalAttack(class_1309 target) {
        // Damage in both branches is scaled by WaifuTransform.damageMultiplier.
        aimVfx(target);
        this.playVoice("attack");
        float mult = WaifuTransform.damageMultiplier(this);
        // In the alternate form one call queues two specs: a lunge at delay 7 with hits(2, 6),
        // then an area hit at delay 28 with double the base damage (16 against 8). comboStep is
        // left untouched.
        if (WaifuTransform.inForm(this, "")) {
            triggerAnim("attack_controller", "sam_attack");
            normalAttackCooldown = 36;
            KitEngine.run(this, target, KitEngine.spec().dmg(8f * mult).delay(7)
                    .hits(2, 6).reach(5.0).lunge(0.5).phys().healSelf(2f));
            KitEngine.run(this, target, KitEngine.spec().areaT(3.5).dmg(16f * mult).delay(28).knock(0.6).phys());
        } else {
            // step is read before comboStep advances, so successive calls index the arrays as 0,
            // 1, 2, 0 and so on; because comboStep only changes here, the cycle carries over
            // between targets. Example: step 2 plays attack3, sets cooldown 22 and queues 13 ×
            // mult damage at delay 7.
            int step = this.comboStep;
            this.comboStep = (step + 1) % 3;
            String[] clips  = {"attack", "attack2", "attack3"};
            int[]    delays = {5, 6, 7};
            int[]    cds    = {16, 18, 22};
            float[]  dmg    = {9f, 10f, 13f};
            triggerAnim("attack_controller", clips[step]);
            normalAttackCooldown = cds[step];
            KitEngine.Spec s = KitEngine.spec().dmg(dmg[step] * mult).delay(delays[step]).phys();
            // Steps 0 and 1 use cones of 3.0 and 3.5; step 2 switches to a 3.5 area.
            KitEngine.run(this, target, step == 2 ? s.area(3.5) : s.cone(3.0 + step * 0.5));
        }
        // This sound plays after either branch.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 1.0F, 1.2F);
    }

    /**
     * Special: in the "" form, teleports next to the target and channels a multi-hit area
     * attack; otherwise starts the "meteoro" transform against the target.
     */
    private void performSpecialSkill(class_1309 target) {
        aimVfx(target);
        this.playVoice("attack");
        // This runs before the branch, so it is also reached on the meteoro paths that return
        // early.
        this.notifySpecialUsed();

        if (WaifuTransform.inForm(this, "")) {
            // Stays in place while the channel resolves (castTicks).
            float mult = WaifuTransform.damageMultiplier(this);
            // Navigation stops, then the entity moves to the target's y and to its x and z, each
            // shifted by up to one block either way at random.
            this.method_5942().method_6340();
            this.method_5859(target.method_23317() + (this.field_5974.method_43058() - 0.5) * 2.0,
                    target.method_23318(),
                    target.method_23321() + (this.field_5974.method_43058() - 0.5) * 2.0);
            triggerAnim("attack_controller", "sam_special");
            // This freezes the update loop for 80 calls, longer than the 46-call delay before the
            // queued spec begins.
            castTicks = 80;
            specialSkillCooldown = 170;
            KitEngine.run(this, target, KitEngine.spec().areaT(4.0).dmg(4f * mult).delay(46)
                    .hits(6, 3).fin(36f * mult, 6.0).fx(KitEngine.WEAK, 2, 120)
                    .healSelf(6f).phys());
            this.method_37908().method_8396(null, this.method_24515(),
                    class_3417.field_14891, class_3419.field_15248, 1.0F, 1.4F);
            return;
        }

        if (WaifuTransform.active(this) != null) return;   // another transform is running
        // meteorTarget and the 220 cooldown are set before start, so a start that returns false
        // still uses up the special.
        this.meteorTarget = target;
        this.specialSkillCooldown = 220;
        // On a failed start nothing else happens. Once meteoro begins, health is cut as follows:
        // 14 becomes 12, 20 becomes 16, and 12 or less is left alone.
        if (!WaifuTransform.start(this, "meteoro")) return;

        // Costs up to 4 health, never dropping below 12.
        if (this.method_6032() > 12f) this.method_6033(Math.max(12f, this.method_6032() - 4f));
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14703, class_3419.field_15248, 0.8F, 1.6F);
    }

    /** Meteoro timeline: hides Firefly at tick 8, then reappears above the target and drops at tick 26. */
    private void tickMeteor() {
        // t is the elapsed count while meteoro is active and -1 otherwise; only the exact values 8
        // and 26 act, so each step fires only if this runs on the call where elapsed equals it.
        int t = WaifuTransform.isActive(this, "meteoro") ? WaifuTransform.elapsed(this) : -1;
        if (t < 0) {
            // Once meteoro ends, any hide from step 8 is undone and the stored target is dropped,
            // even when the transform ended before step 26.
            if (this.meteorHidden) {
                this.meteorHidden = false;
                this.method_5648(false);
            }
            this.meteorTarget = null;
            return;
        }
        if (t == 8) {
            this.meteorHidden = true;
            this.method_5648(true);
        } else if (t == 26) {
            // Prefers the stored meteor target while it is alive, falling back to the current
            // method_5968 target.
            class_1309 tgt = (this.meteorTarget != null && this.meteorTarget.method_5805())
                    ? this.meteorTarget : this.method_5968();
            // Repositions only when the target is within 24 blocks (576 squared).
            if (tgt != null && tgt.method_5858(this) < 24.0 * 24.0) {
                // Takes the horizontal direction from the target to this entity, scaled to 1.4,
                // and places the drop point 3 above the target. Example: with this entity at x=10,
                // the target at x=0 and the same z, back=(10,0,0) becomes (1.4,0,0), so x=1.4. A
                // squared length under 1.0E-4 uses class_243.field_1353 instead.
                class_243 back = this.method_19538().method_1020(tgt.method_19538());
                back = new class_243(back.field_1352, 0, back.field_1350);
                back = back.method_1027() < 1.0E-4 ? class_243.field_1353 : back.method_1029().method_1021(1.4);
                double x = tgt.method_23317() + back.field_1352;
                double z = tgt.method_23321() + back.field_1350;
                double y = tgt.method_23318() + 3.0;
                // Moves only if method_8587 accepts this entity's box shifted to the drop point;
                // otherwise the drop starts from the current position.
                if (this.method_37908().method_8587(this, this.method_5829()
                        .method_989(x - this.method_23317(), y - this.method_23318(), z - this.method_23321()))) {
                    // The atan2 of the offset toward the target, minus 90, gives the yaw. In the
                    // example dx=-1.4 and dz=0, giving 180 - 90 = 90.
                    float yaw = (float) Math.toDegrees(Math.atan2(tgt.method_23321() - z, tgt.method_23317() - x)) - 90f;
                    this.method_5808(x, y, z, yaw, 0f);
                }
            }
            // Reappearing and the downward velocity of 1.0 happen whether or not the move ran, and
            // field_6007 is set after the velocity change.
            this.meteorHidden = false;
            this.method_5648(false);
            this.method_18800(0, -1.0, 0);
            this.field_6007 = true;
        }
    }

    /** No fall damage while the "meteoro" transform is active. */
    @Override
    public boolean method_5747(float distance, float multiplier, class_1282 source) {
        if (WaifuTransform.isActive(this, "meteoro")) return false;
        return super.method_5747(distance, multiplier, source);
    }

    /**
     * Ultimate: starts the transform, heals, applies timed effects and shortens the
     * special skill cooldown.
     */
    private void performUltimate() {
        // Calls start with no form name; on false it returns before touching cooldowns, so the
        // ultimate is tried again on the next eligible call.
        if (!WaifuTransform.start(this)) return;
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        this.ultimateCooldown = 900;

        // Clears any channel lock left by the alternate-form special.
        this.castTicks = 0;
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) p.method_43496(class_2561.method_43471("message.solvolia.firefly.1"));
        this.method_6025(8.0F);
        // Two effects of 430 each, with amplifiers 1 and 0.
        this.method_6092(new class_1293(class_1294.field_5904, 430, 1));
        this.method_6092(new class_1293(class_1294.field_5918, 430, 0));
        // Caps the special cooldown at 100 without raising it: 170 becomes 100, and 40 stays 40.
        this.specialSkillCooldown = Math.min(this.specialSkillCooldown, 100);
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14703, class_3419.field_15248, 1.2F, 0.8F);
    }

    @SuppressWarnings("unused")
    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        // Returns the class_1309 entities in area that pass canHarm; owner is not consulted.
        return this.method_37908().method_8390(class_1309.class, area, this::canHarm);
    }

    @SuppressWarnings("unused")
    private List<class_1309> alliesIn(class_238 area, class_1309 owner) {
        // Keeps living entities in area that are the owner or any AbstractWaifuEntity, which
        // includes this entity when it is inside the box.
        return this.method_37908().method_8390(class_1309.class, area,
                e -> e.method_5805() && (e == owner || e instanceof AbstractWaifuEntity));
    }
}
