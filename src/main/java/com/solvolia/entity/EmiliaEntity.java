/*
 * Defines a companion mob with three attacks, chosen on each method_6007 call: a three-step combo,
 * an area skill and a channelled ultimate. Each attack starts its clip on the triggerable attack
 * controller at once and delays its hits through later, which stores world-time deadlines in
 * pending. runPending fires those deadlines from method_6007 when the level's field_9236 flag is
 * false. Cooldown fields count down once per method_6007 call, and ultimateCastTicks freezes
 * movement and target choice while the ultimate charges. Area hits go through enemiesIn, so no
 * class_1657 is ever struck by them.
 */
package com.solvolia.entity;

import com.solvolia.vfx.VfxNet;

import java.util.ArrayList;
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
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_5132;
import net.minecraft.class_5134;

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class EmiliaEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * Static particle options shared by all instances. FROST draws the ground ring in
     * ultimateRelease and the low cloud of the special skill; LILAC draws the burst above Emilia
     * in ultimateRelease.
     */
    private static final class_2390 FROST =
            new class_2390(new Vector3f(0.72f, 0.90f, 1.00f), 1.0f);
    private static final class_2390 LILAC =
            new class_2390(new Vector3f(0.78f, 0.62f, 1.00f), 1.2f);

    private int normalAttackCooldown = 0;
    /**
     * Both skill cooldowns start above zero, so a newly constructed instance waits 150 and 500
     * method_6007 calls before its first special and ultimate. Normal attacks are ready at once.
     */
    private int specialSkillCooldown = 150;
    private int ultimateCooldown = 500;
    /**
     * Index from 0 to 2 of the next combo hit; performNormalAttack advances it modulo 3.
     */
    private int comboStep = 0;
    /**
     * Set to 52 by performUltimate. While it is positive, method_6007 counts it down, stops
     * navigation and skips target choice.
     */
    private int ultimateCastTicks = 0;

    public EmiliaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§fEmilia"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Uses a 5-tick transition. The carried pose outranks walking, and walking outranks idle.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.emilia.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.emilia.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default state returns STOP, so this controller plays only clips fired through
        // triggerAnim. The keys here must match the names passed in performNormalAttack,
        // performSpecialSkill and performUltimate.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.emilia.attack"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.emilia.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.emilia.attack3"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.emilia.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.emilia.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 96.0D)
                .method_26868(class_5134.field_23719, 0.31D)
                .method_26868(class_5134.field_23721, 7.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Lower numbers win when goals compete. The last target goal picks only class_1308 mobs
        // that also implement class_1569.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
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
        // The cooldowns are decremented before the cast-lock return below, so they keep running
        // during the ultimate.
        super.method_6007();
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;
        // Deferred hits run only when the level's field_9236 flag is false; otherwise pending is
        // left untouched.
        if (!this.method_37908().field_9236) runPending();

        if (this.ultimateCastTicks > 0) {
            this.ultimateCastTicks--;
            // Navigation is halted on every cast tick. The return keeps any other attack from
            // starting until the 52-tick cast ends.
            this.method_5942().method_6340();
            return;
        }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        boolean sees = this.method_6057(target);
        // Priority is ultimate, then special, then combo. The squared ranges are 8 blocks (64), 9
        // blocks (81) and 10 blocks (100), and only the ultimate ignores line of sight. For
        // example, at distSq 90 with every cooldown ready, only the combo can fire.
        if (this.ultimateCooldown <= 0 && distSq <= 64.0D) performUltimate();
        else if (this.specialSkillCooldown <= 0 && distSq <= 81.0D && sees) performSpecialSkill(target);
        else if (this.normalAttackCooldown <= 0 && distSq <= 100.0D && sees) performNormalAttack(target);
    }

    private void performNormalAttack(class_1309 target) {
        // Reads the step before advancing it, so successive calls run steps 0, 1, 2, 0. Each array
        // is indexed by that step: for example, step 1 plays attack2 and hits after 6 ticks for 7
        // damage.
        int step = this.comboStep;
        this.comboStep = (step + 1) % 3;
        final String[] clips = {"attack", "attack2", "attack3"};
        final int[] hitTicks = {9, 6, 9};
        final float[] dmg = {6.0F, 7.0F, 10.0F};
        this.triggerAnim("attack_controller", clips[step]);
        playVoice("attack");
        // The third hit closes the combo with a 28-tick cooldown instead of 20, and it uses the
        // larger effect values and particle count below.
        this.normalAttackCooldown = (step == 2) ? 28 : 20;
        final float damage = dmg[step];
        final boolean last = step == 2;
        // The hit lands after the swing. The lambda rechecks the captured target and skips it if
        // it died or moved beyond 12 blocks (144 squared), a wider margin than the 10-block start
        // range.
        later(hitTicks[step], () -> {
            if (!target.method_5805() || this.method_5858(target) > 144.0D) return;
            target.method_5643(this.method_48923().method_48815(this, this), damage);
            target.method_6092(new class_1293(class_1294.field_5909, last ? 60 : 40, last ? 1 : 0));
            // Raises the target's method_32312 value to at least 140 and never lowers a larger
            // value.
            if (last) target.method_32317(Math.max(target.method_32312(), 140));
            if (this.method_37908() instanceof class_3218 sv) sv.method_14199(
                    class_2398.field_28013, target.method_23317(),
                    target.method_23318() + target.method_17682() * 0.6,
                    target.method_23321(), last ? 14 : 6, 0.25, 0.25, 0.25, 0.04);
            this.method_37908().method_8396(null, target.method_24515(),
                    last ? class_3417.field_15081 : class_3417.field_26982,
                    class_3419.field_15248, 0.9F, last ? 1.4F : 1.6F);
        });
        // The swing sound plays at once at Emilia's position. The impact sound plays at the target
        // only when the deferred hit lands.
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14706, class_3419.field_15248, 0.7F, 1.5F);
    }

    /**
     * Holds delayed actions with their absolute world-time deadlines; later fills it and
     * runPending drains it.
     */
    private final List<Pending> pending = new ArrayList<>();

    private record Pending(long at, Runnable run) {}

    private void later(int ticks, Runnable run) {
        // The deadline is current world time plus the delay: at time 1000 with 9 ticks it is 1009,
        // and runPending fires it on its first call at or after 1009.
        this.pending.add(new Pending(this.method_37908().method_8510() + ticks, run));
    }

    private void runPending() {
        if (this.pending.isEmpty()) return;
        long now = this.method_37908().method_8510();
        List<Pending> due = new ArrayList<>();
        // Due entries are moved to a separate list before any runs. Callbacks that schedule more
        // work through later, as the special skill does, therefore add to pending after this
        // iteration has finished, and those new entries run on a later call.
        this.pending.removeIf(p -> {
            if (p.at() <= now) {
                due.add(p);
                return true;
            }
            return false;
        });
        // The due entries have already been removed, so if Emilia is no longer alive they are
        // dropped rather than kept for later.
        if (!this.method_5805()) return;
        for (Pending p : due) p.run().run();
    }

    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The owner gets a 200-tick effect if alive. The crystal burst lands 15 ticks later and a
        // second pulse follows 20 ticks after that, 35 ticks in all.
        this.specialSkillCooldown = 220;
        class_1309 owner = this.method_35057();
        if (owner != null && owner.method_5805())
            owner.method_6092(new class_1293(class_1294.field_5898, 200, 0));
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14858, class_3419.field_15248, 0.8F, 1.5F);
        later(15, () -> {
            // If the target died during the wind-up, both the burst and the nested follow-up pulse
            // are skipped.
            if (!target.method_5805()) return;
            // Captured here so the follow-up pulse strikes where the target stood at impact, not
            // where it is 20 ticks later.
            class_243 impact = target.method_19538();
            VfxNet.play(target, "emilia/crystals");
            // Each enemy whose box meets the target's box grown by 3 on every side takes 9 damage,
            // and its method_32312 value is raised to at least 200.
            for (class_1309 e : enemiesIn(target.method_5829().method_1014(3.0), owner)) {
                e.method_5643(this.method_48923().method_48815(this, this), 9.0F);
                e.method_6092(new class_1293(class_1294.field_5909, 80, 2));
                e.method_32317(Math.max(e.method_32312(), 200));
            }
            if (this.method_37908() instanceof class_3218 sv) {
                sv.method_14199(class_2398.field_28013, impact.field_1352,
                        impact.field_1351 + 1.0, impact.field_1350, 30, 1.2, 0.8, 1.2, 0.02);
                sv.method_14199(FROST, impact.field_1352, impact.field_1351 + 0.6,
                        impact.field_1350, 20, 1.2, 0.4, 1.2, 0.0);
            }
            this.method_37908().method_8396(null, target.method_24515(),
                    class_3417.field_27851, class_3419.field_15248, 1.0F, 0.8F);
            later(20, () -> {
                // Grows a zero-size box at the impact point by 3 horizontally and 2 vertically.
                // Any enemy inside takes 4 more damage, including enemies that arrived after the
                // first burst.
                for (class_1309 e : enemiesIn(new class_238(impact, impact).method_1009(3.0, 2.0, 3.0), owner)) {
                    e.method_5643(this.method_48923().method_48815(this, this), 4.0F);
                }
                this.method_37908().method_8396(null, class_2338.method_49638(impact),
                        class_3417.field_15081, class_3419.field_15248, 1.0F, 1.3F);
            });
        });
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // Timeline from this call: the first sound plays at once, the second at 20 ticks, the
        // release at 46, and the cast lock ends at 52.
        this.ultimateCooldown = 700;
        this.ultimateCastTicks = 52;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player)
            player.method_43496(class_2561.method_43471("message.solvolia.emilia.1"));
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_14891, class_3419.field_15248, 1.0F, 1.6F);
        later(20, () -> this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_43154, class_3419.field_15248, 1.4F, 0.7F));
        later(46, this::ultimateRelease);
    }

    private void ultimateRelease() {
        class_1309 owner = this.method_35057();
        class_238 area = this.method_5829().method_1014(7.0);
        int blades = 0;
        // Each enemy within 7 of Emilia's box takes 24 damage. The post-increment limits the blade
        // effect to the first three enemies (counts 0, 1 and 2).
        for (class_1309 e : enemiesIn(area, owner)) {
            if (blades++ < 3) VfxNet.play(e, "emilia/blades");
            e.method_5643(this.method_48923().method_48815(this, this), 24.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 120, 3));
            e.method_32317(Math.max(e.method_32312(), 320));
        }
        // Allies are the owner and any live AbstractWaifuEntity in the same area. Each ally gets a
        // 160-tick effect and a method_5646 call.
        List<class_1309> allies = this.method_37908().method_8390(class_1309.class, area,
                e -> e.method_5805() && (e == owner || e instanceof AbstractWaifuEntity));
        for (class_1309 e : allies) {
            e.method_6092(new class_1293(class_1294.field_5924, 160, 1));
            e.method_5646();
        }
        if (this.method_37908() instanceof class_3218 sv) {
            for (int i = 0; i < 40; i++) {
                // Places forty points 2π/40 apart on a radius-7 circle, matching the damage reach.
                // For example, i = 10 gives a = π/2, the point 7 blocks along +z from Emilia.
                double a = Math.PI * 2.0 * i / 40;
                double cx = this.method_23317() + Math.cos(a) * 7.0;
                double cz = this.method_23321() + Math.sin(a) * 7.0;
                sv.method_14199(FROST, cx, this.method_23318() + 0.2, cz, 2, 0.1, 0.3, 0.1, 0.0);
            }
            sv.method_14199(LILAC, this.method_23317(), this.method_23318() + 2.2,
                    this.method_23321(), 30, 0.3, 0.3, 0.3, 0.0);
            sv.method_14199(class_2398.field_28013, this.method_23317(),
                    this.method_23318() + 1.0, this.method_23321(), 80, 3.5, 1.0, 3.5, 0.03);
        }
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_27851, class_3419.field_15248, 1.2F, 0.6F);
        this.method_37908().method_8396(null, this.method_24515(),
                class_3417.field_15081, class_3419.field_15248, 1.0F, 0.6F);
    }

    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        // Keeps only entities that canHarm accepts, and excludes any class_1657 even when canHarm
        // would allow it.
        return this.method_37908().method_8390(class_1309.class, area,
                e -> canHarm(e) && !(e instanceof class_1657));
    }
}
