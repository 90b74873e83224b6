/*
 * Defines a GeckoLib-animated companion whose method_6007 counts down three skill cooldowns and
 * two delayed-impact timers, then picks at most one of three attacks against its current target.
 * The normal attack fires an EtherBlastEntity at once. The special and ultimate only start an
 * animation and a timer, and their area effects land when that timer reaches zero, in
 * specialImpact or ultimateImpact. While either impact is pending, no new skill starts. A
 * class_1657 returned by method_35057 receives messages and effects, and nearby class_1569
 * instances or the current target take damage.
 */
package com.solvolia.entity;

import java.util.List;

import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1282;
import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1296;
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
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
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

public class AstraYaoEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache so the
     * controllers registered below have somewhere to keep their playback.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * These ranges are compared with a squared distance in method_6007, so each is squared there;
     * for example, 30 becomes 900.
     */
    private static final double NORMAL_RANGE = 30.0;
    private static final double SPECIAL_RANGE = 10.0;
    private static final double ULTIMATE_RANGE = 14.0;

    /**
     * Starting values of 0, 100 and 300 let a new instance use its normal attack immediately,
     * while the special waits 100 countdown steps and the ultimate waits 300.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 300;

    /**
     * Countdowns to the delayed area effects. A nonzero value means an effect is pending and
     * blocks skill selection; the perform methods set them to 23 or 36.
     */
    private int specialImpactTicks = 0;
    private int ultimateImpactTicks = 0;

    public AstraYaoEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Carried pose takes precedence over walking, and walking over idle; the 5 is the
        // transition length GeckoLib blends over, and playback speed comes from
        // WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.astra_yao.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.astra_yao.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler always returns STOP, so this controller plays only the named
        // animations fired through triggerAnim, as the perform methods do with attack, special and
        // ultimate.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.astra_yao.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.astra_yao.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.astra_yao.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 8.0)
                .method_26868(class_5134.field_23724, 10.0)
                .method_26868(class_5134.field_23717, 48.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers take priority within each selector.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.25, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The predicate limits this target rule to class_1569 instances; the same class check also
        // decides who both area impacts hit.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                target -> target instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Cooldowns stop at zero instead of going negative, so the <= 0 checks below stay true
        // until a perform method resets them.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // The pre-decrement fires each impact exactly once, on the step its timer goes from 1 to
        // 0; for example, a specialImpactTicks of 23 calls specialImpact on the 23rd call after
        // performSpecialSkill.
        if (specialImpactTicks > 0 && --specialImpactTicks == 0) specialImpact();
        if (ultimateImpactTicks > 0 && --ultimateImpactTicks == 0) ultimateImpact();

        // No new skill while a delayed impact is still pending
        if (specialImpactTicks > 0 || ultimateImpactTicks > 0) return;

        class_1309 target = this.method_5968();
        // The countdowns above have already run, so cooldowns keep falling even when there is no
        // live target or method_24345 is true.
        if (target == null || !target.method_5805() || this.method_24345()) return;

        double distanceSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0f, 30.0f);

        // Priority is ultimate, then special, then normal, and at most one fires per call. At
        // distance 12 (144) with all cooldowns ready, 144 <= 196 picks the ultimate; at distance
        // 20 (400) only the normal attack qualifies, since 400 exceeds both 196 and 100.
        if (ultimateCooldown <= 0 && distanceSq <= ULTIMATE_RANGE * ULTIMATE_RANGE) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distanceSq <= SPECIAL_RANGE * SPECIAL_RANGE) {
            performSpecialSkill();
        } else if (normalAttackCooldown <= 0 && distanceSq <= NORMAL_RANGE * NORMAL_RANGE) {
            performNormalAttack(target);
        }
    }

    /**
     * The 9 passed here becomes the blast's damage, and the 25-step cooldown starts counting on
     * the next call.
     */
    private void performNormalAttack(class_1309 target) {
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 25;

        class_243 eyePos = this.method_33571();
        class_243 targetPos = target.method_33571();
        // Normalising gives a vector of length 1, so the distance to the target does not change
        // what method_7485 receives; only the 1.6 argument scales it.
        class_243 direction = targetPos.method_1020(eyePos).method_1029();

        EtherBlastEntity blast = new EtherBlastEntity(this.method_37908(), this, 9.0f);
        // The blast spawns at this entity's eye position, lowered by 0.1, not near the target.
        blast.method_5814(eyePos.field_1352, eyePos.field_1351 - 0.1, eyePos.field_1350);
        blast.method_7485(direction.field_1352, direction.field_1351, direction.field_1350, 1.6f, 1.0f);
        this.method_37908().method_8649(blast);

        this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_38923, class_3419.field_15248, 1.0f, 1.6f);
    }

    /**
     * The 280 cooldown and the 23-step impact timer both start counting from the next call, so the
     * cooldown has 257 steps left when the impact lands.
     */
    private void performSpecialSkill() {
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 280;
        this.specialImpactTicks = 23;
    }

    /**
     * Positions, the target and method_35057 are read when the timer expires, not when the skill
     * began.
     */
    private void specialImpact() {
        this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_17265, class_3419.field_15248, 1.8f, 1.2f);

        if (this.method_35057() instanceof class_1657 player) {
            player.method_7353(class_2561.method_43471("message.solvolia.astra_yao_special"), true);
            player.method_6092(new class_1293(class_1294.field_5910, 200, 1));
            player.method_6092(new class_1293(class_1294.field_5904, 200, 1));
        }

        // The box is this entity's bounds grown by 10 on every side, so its corners reach further
        // than SPECIAL_RANGE, which only gated starting the skill.
        class_238 aabb = this.method_5829().method_1014(10.0);
        List<class_1309> nearby = this.method_37908().method_18467(class_1309.class, aabb);
        for (class_1309 e : nearby) {
            // Self and the method_35057 entity are skipped first, so neither can be hit even if it
            // matches the check below.
            if (e == this || e == this.method_35057()) continue;
            // Hits class_1569 instances plus whatever the current target is, even when that target
            // is not a class_1569; other entities in the box are untouched.
            if (e instanceof class_1569 || e == this.method_5968()) {
                class_1282 source = this.method_48923().method_48812(this);
                e.method_5643(source, 16.0f);
                e.method_6092(new class_1293(class_1294.field_5909, 100, 2));

                // The offset from this entity to e is normalised in three dimensions and scaled to
                // 0.8, and only its x and z are used, so a target above or below is pushed less
                // sideways; a target 3 blocks east at the same height gets (0.8, 0.3, 0).
                class_243 push = e.method_19538().method_1020(this.method_19538()).method_1029().method_1021(0.8);
                e.method_5762(push.field_1352, 0.3, push.field_1350);
            }
        }

        // The particle step runs only when the level is a class_3218.
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_38908, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 1, 0, 0, 0, 0);
            serverLevel.method_14199(class_2398.field_11224, this.method_23317(), this.method_23318() + 1.2, this.method_23321(), 12, 1.5, 0.5, 1.5, 0.2);
        }
    }

    /**
     * The message is sent now, while the effects wait 36 steps for ultimateImpact; the 700
     * cooldown runs alongside that timer.
     */
    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 700;
        this.ultimateImpactTicks = 36;

        if (this.method_35057() instanceof class_1657 player) {
            player.method_7353(class_2561.method_43471("message.solvolia.astra_yao_ultimate"), true);
        }
    }

    private void ultimateImpact() {
        this.method_37908().method_43128(null, this.method_23317(), this.method_23318(), this.method_23321(),
                class_3417.field_15195, class_3419.field_15248, 2.0f, 1.1f);

        if (this.method_35057() instanceof class_1657 player) {
            player.method_6025(20.0f);
            player.method_6092(new class_1293(class_1294.field_5924, 200, 1));
            player.method_6092(new class_1293(class_1294.field_5898, 400, 2));
            player.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        }

        // Uses the same selection rules as specialImpact but a larger box (14 instead of 10), 38
        // damage from a source built without a reference to this entity, and no knockback.
        class_238 aabb = this.method_5829().method_1014(14.0);
        List<class_1309> nearby = this.method_37908().method_18467(class_1309.class, aabb);
        for (class_1309 e : nearby) {
            if (e == this || e == this.method_35057()) continue;
            if (e instanceof class_1569 || e == this.method_5968()) {
                class_1282 source = this.method_48923().method_48831();
                e.method_5643(source, 38.0f);
                e.method_6092(new class_1293(class_1294.field_5912, 160, 0));
                e.method_6092(new class_1293(class_1294.field_5911, 160, 1));
            }
        }

        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11220, this.method_23317(), this.method_23318() + 1.5, this.method_23321(), 40, 2.0, 1.0, 2.0, 0.4);
            serverLevel.method_14199(class_2398.field_17909, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 3, 0.5, 0.5, 0.5, 0);
        }
    }

    @Override
    public class_1269 method_5992(class_1657 player, class_1268 hand) {
        class_1799 itemstack = player.method_5998(hand);

        // Sit toggling needs all of these: method_6171 true for the player, a non-client level,
        // the field_5808 hand, an empty stack and method_5715 false. Any other combination, and
        // every client-side call, goes to the parent handler.
        if (this.method_6171(player) && !this.method_37908().field_9236) {
            if (hand == class_1268.field_5808 && itemstack.method_7960() && !player.method_5715()) {
                this.toggleSitFromPet();
                this.field_6282 = false;
                this.field_6189.method_6340();
                // Returning here skips the parent handler for this interaction.
                return class_1269.field_5812;
            }
        }

        return super.method_5992(player, hand);
    }

    @Override
    public boolean method_6481(class_1799 itemStack) {
        // Always false, so no item stack passes this check.
        return false;
    }

    @Override
    public class_1296 method_5613(class_3218 serverLevel, class_1296 ageableMob) {
        // Returns null for every input.
        return null;
    }
}
