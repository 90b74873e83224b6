/*
 * Drives a GeckoLib-animated fighter through a small state machine. On the server, method_6007
 * counts down cooldowns, picks one of three Attack values by range and readiness, and beginAttack
 * records that attack with its target. Each later tick goes to tickAttack, which advances
 * attackTick and fires strikes only on fixed keyframe ticks until the Attack's duration ends it.
 * Strikes may land at a looser range than the one needed to start. The strike helpers place
 * effects using points built by chest and pass damage and status effects to KitEngine through
 * static specs shared by every instance.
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

public class NicoRobinEntity extends AbstractWaifuEntity implements GeoEntity {
    /**
     * The radius of the ultimate's gather and clutch. Squared it is 10.5625, the bound that gather
     * compares against.
     */
    private static final double CLUTCH_RADIUS = 3.25D;

    /**
     * Each constant pairs the attack_controller key it triggers with its length in ticks.
     * tickAttack ends the attack once attackTick reaches that length.
     */
    private enum Attack {
        NORMAL("attack", 13), GIGANTE("special", 36), DEMONIO("ultimate", 60);
        private final String clip; private final int duration;
        Attack(String clip, int duration) { this.clip = clip; this.duration = duration; }
    }

    /** A single sprouted-hand strike of the normal attack. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
            com.solvolia.entity.kit.KitEngine.spec().dmg(3f).phys();
    /** Special grip: damage plus slowness and weakness. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E = com.solvolia.entity.kit.KitEngine
        .spec().dmg(10f).phys().fx(com.solvolia.entity.kit.KitEngine.SLOW, 10, 24)
        .fx(com.solvolia.entity.kit.KitEngine.WEAK, 4, 24).clear();
    /**
     * gather applies this to each captive. It carries the same two effect kinds as KIT_E but deals
     * no damage, and as a static field it is built once for all instances.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec CLUTCH_HOLD =
            com.solvolia.entity.kit.KitEngine.spec().fx(com.solvolia.entity.kit.KitEngine.SLOW, 8, 20)
                    .fx(com.solvolia.entity.kit.KitEngine.WEAK, 4, 20);
    /** Ultimate clutch: area damage around the target plus slowness. */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
        com.solvolia.entity.kit.KitEngine.ultimate(NicoRobinEntity.class).areaT(CLUTCH_RADIUS).dmg(32f).phys()
            .fx(com.solvolia.entity.kit.KitEngine.SLOW, 4, 40);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * A new entity waits 120 ticks for its first special and 360 for its first ultimate.
     * beginAttack resets the three cooldowns to 24, 240 and 720.
     */
    private int normalAttackCooldown = 0, specialSkillCooldown = 120, ultimateCooldown = 360;
    /**
     * Non-null while an attack is running. beginAttack sets it together with attackTarget and
     * attackTick, and finishAttack clears it together with attackTarget.
     */
    private Attack attack;
    private class_1309 attackTarget;
    private int attackTick;

    public NicoRobinEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("\u00a75Nico Robin"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Same layering as the other fighters: the carried pose first, then walk, then idle, with
        // speed set by WaifuGeoWalk::cadence.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nico_robin.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nico_robin.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The base state returns PlayState.STOP, so only the keys named in beginAttack's
        // triggerAnim calls play.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nico_robin.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nico_robin.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nico_robin.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    /**
     * Starts from class_1308.method_26828 and overrides five attribute values.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828().method_26868(class_5134.field_23716, 110.0).method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0).method_26868(class_5134.field_23724, 5.0).method_26868(class_5134.field_23717, 32.0);
    }

    @Override protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // This goal is typed for class_1308, but its predicate accepts only class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override public void method_6007() {
        super.method_6007();
        // In any level that is not a class_3218, or when method_5805 fails, the method returns
        // before the cooldowns, so cooldowns only advance past this check.
        if (!(this.method_37908() instanceof class_3218 level) || !this.method_5805()) return;
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // Any of these conditions aborts a running attack. Its cooldown was already set in
        // beginAttack, so it stays spent.
        if (!canFight() || this.method_24345() || this.isCarried()) { finishAttack(); return; }
        // While an attack runs, no new attack is chosen and method_5968 is not read again.
        if (attack != null) { tickAttack(level); return; }

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || !com.solvolia.entity.kit.KitEngine.isFoe(this, target)) return;
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        // This is the same method_6369 check that every keyframe repeats before striking.
        if (!this.method_5985().method_6369(target)) return;
        double distance = this.method_5858(target);
        // The thresholds 64, 49 and 16 are 8, 7 and 4 squared, tried ultimate first. At distance 6
        // with all cooldowns ready, DEMONIO starts. With only the normal ready, nothing starts
        // until the target is within 4.
        if (ultimateCooldown <= 0 && distance <= 64.0D) beginAttack(Attack.DEMONIO, target);
        else if (specialSkillCooldown <= 0 && distance <= 49.0D) beginAttack(Attack.GIGANTE, target);
        else if (normalAttackCooldown <= 0 && distance <= 16.0D) beginAttack(Attack.NORMAL, target);
    }

    private void beginAttack(Attack next, class_1309 target) {
        triggerAnim("attack_controller", next.clip);
        // tickAttack increments attackTick before reading it, so the first tick it handles is 1.
        this.attack = next; this.attackTarget = target; this.attackTick = 0; this.method_5942().method_6340();
        // Cooldown, voice line and opening effects for each attack.
        switch (next) {
            case NORMAL:
                this.normalAttackCooldown = 24;
                playVoice("attack");
                break;
            case GIGANTE:
                this.specialSkillCooldown = 240;
                notifySpecialUsed();
                playVoice("attack");
                // These opening effects play at once, between Robin's position and the target's
                // position at the moment the attack starts.
                com.solvolia.vfx.VfxNet.playBetween(this, "nico_robin/special", "bloom", this.method_19538(), target.method_19538());
                break;
            case DEMONIO:
                this.ultimateCooldown = 720;
                notifyUltimateUsed();
                playVoice("attack", true);
                if (this.method_35057() instanceof class_1657 p)
                    p.method_43496(class_2561.method_43471("message.solvolia.nico_robin.1"));
                com.solvolia.vfx.VfxNet.playBetween(this, "nico_robin/ultimate", "summon", this.method_19538(), target.method_19538());
                break;
        }
    }

    /** Every impact is tied to its keyframed strike, never dealt when the command begins. */
    private void tickAttack(class_3218 level) {
        class_1309 target = this.attackTarget;
        // Ends on the tick attackTick reaches the duration, so NORMAL handles ticks 1 to 12. Every
        // keyframe below falls inside its attack's duration.
        if (++this.attackTick >= this.attack.duration) { finishAttack(); return; }
        // A target that fails these tests does not end the attack early. The remaining ticks are
        // skipped, and method_6340 is not called on them.
        if (!target.method_5805() || target.method_37908() != level || !com.solvolia.entity.kit.KitEngine.isFoe(this, target)) return;
        this.method_5942().method_6340();
        this.method_5988().method_6226(target, 45.0F, 40.0F);
        // A keyframe tick that fails this check or the range check below is skipped, not deferred
        // to a later tick.
        if (!this.method_5985().method_6369(target)) return;
        switch (this.attack) {
            case NORMAL:
                // 22.5625 is 4.75 squared, a little beyond the 4 needed to start. A target that
                // backs off slightly still takes the strikes at ticks 4, 7 and 10.
                if (this.method_5858(target) <= 22.5625D
                        && (this.attackTick == 4 || this.attackTick == 7 || this.attackTick == 10)) sproutingStrike(level, target);
                break;
            case GIGANTE:
                // The attack starts within 7 and strikes within 8 (64). The reach plays at tick 7
                // and the grip at 12.
                if (this.method_5858(target) <= 64.0D) {
                    if (this.attackTick == 7) reachFor(target, "nico_robin/special", "reach", 2.65D);
                    else if (this.attackTick == 12) grip(level, target);
                }
                break;
            case DEMONIO:
                // The attack starts within 8 and strikes within 9.5 (90.25). The reach plays at
                // tick 20, the gather at 24, and the damaging clutch at 42 of 60.
                if (this.method_5858(target) <= 90.25D) {
                    if (this.attackTick == 20) reachFor(target, "nico_robin/ultimate", "reach", 3.0D);
                    else if (this.attackTick == 24) gather(target);
                    else if (this.attackTick == 42) clutch(level, target);
                }
                break;
        }
    }

    /**
     * attackTick is left unchanged here because beginAttack resets it.
     */
    private void finishAttack() { this.attack = null; this.attackTarget = null; }

    /** A sprouted hand strikes at the target's chest, offset right, then left, then centred. */
    private void sproutingStrike(class_3218 level, class_1309 target) {
        class_243 center = chest(target);
        // forward is the horizontal unit vector from Robin toward the chest point. right takes
        // forward's two non-vertical components, swapped with one negated, which makes it
        // perpendicular to forward.
        class_243 forward = center.method_1020(this.method_19538()).method_18805(1.0D, 0.0D, 1.0D).method_1029();
        class_243 right = new class_243(-forward.field_1350, 0.0D, forward.field_1352);
        // Tick 4 gives 1, tick 7 gives -1 and tick 10 gives 0. If the target's method_17681 is
        // 0.6, the first two palms sit 0.45 to either side of the chest and the third sits at its
        // centre.
        double side = this.attackTick == 4 ? 1.0D : (this.attackTick == 7 ? -1.0D : 0.0D);
        class_243 palm = center.method_1019(right.method_1021(side * target.method_17681() * 0.75D));
        com.solvolia.vfx.VfxNet.play(this, "nico_robin/normal", "hit", palm);
        level.method_43129(null, target, class_3417.field_14625, class_3419.field_15254, 0.44F, 1.05F);
        // Each of the three keyframes runs KIT_N once, so a full combo applies it three times.
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    /** The arm effect runs from behind Robin's shoulders to the target's chest. */
    private void reachFor(class_1309 target, String effect, String stage, double height) {
        class_243 forward = target.method_19538().method_1020(this.method_19538()).method_18805(1.0D, 0.0D, 1.0D).method_1029();
        // Starts 0.85 behind Robin along forward, raised by height: 2.65 for the special and 3.0
        // for the ultimate.
        class_243 shoulders = this.method_19538().method_1020(forward.method_1021(0.85D)).method_1031(0.0D, height, 0.0D);
        com.solvolia.vfx.VfxNet.playBetween(this, effect, stage, shoulders, chest(target));
    }

    /** One hand seizes the main target and halts its horizontal motion. */
    private void grip(class_3218 level, class_1309 target) {
        class_243 center = chest(target);
        // Only class_1308 targets get method_6340 on their method_5942, but every target's motion
        // is changed on the next line.
        if (target instanceof class_1308 m) m.method_5942().method_6340();
        // Multiplying by (0, 1, 0) zeroes both horizontal components and keeps the vertical one.
        target.method_18799(target.method_18798().method_18805(0.0D, 1.0D, 0.0D));
        target.field_6037 = true;
        com.solvolia.vfx.VfxNet.play(this, "nico_robin/special", "grip", center);
        level.method_43129(null, target, class_3417.field_14840, class_3419.field_15254, 0.7F, 0.8F);
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    /** Pulls visible foes around the target together and holds them in place. */
    private void gather(class_1309 target) {
        class_243 center = target.method_19538();
        // The box query is a coarse prefilter. The squared-distance test against the target's
        // position trims the box corners to a true 3.25 radius. The main target passes at distance
        // zero if the other tests accept it.
        for (class_1309 enemy : this.method_37908().method_8390(class_1309.class, target.method_5829().method_1014(CLUTCH_RADIUS),
                entity -> entity.method_5707(center) <= CLUTCH_RADIUS * CLUTCH_RADIUS
                && com.solvolia.entity.kit.KitEngine.isFoe(this, entity)
                && this.method_5985().method_6369(entity))) {
            // The pull is 0.21 of the horizontal offset to the target, so an enemy 3 blocks away
            // gains 0.63 toward it. Its existing horizontal motion is first cut to a fifth.
            class_243 pull = center.method_1020(enemy.method_19538()).method_18805(1.0D, 0.0D, 1.0D).method_1021(0.21D);
            // Damp horizontal motion and pull each captive toward the target.
            enemy.method_18799(enemy.method_18798().method_18805(0.2D, 1.0D, 0.2D).method_1019(pull));
            enemy.field_6037 = true;
            if (enemy instanceof class_1308 m) m.method_5942().method_6340();
            com.solvolia.entity.kit.KitEngine.run(this, enemy, CLUTCH_HOLD);
        }
        com.solvolia.vfx.VfxNet.play(this, "nico_robin/ultimate", "hold", chest(target));
    }

    /** The closing clutch that deals the ultimate's damage. */
    private void clutch(class_3218 level, class_1309 target) {
        com.solvolia.vfx.VfxNet.play(this, "nico_robin/ultimate", "clutch", target.method_19538());
        level.method_43129(null, target, class_3417.field_14840, class_3419.field_15254, 0.95F, 0.58F);
        // Only this step deals the ultimate's damage, through KIT_U's area around the target.
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_U);
    }

    private static class_243 chest(class_1309 entity) {
        // Raises the position by 0.57 of method_17682. For a value of 1.8, that is 1.026.
        return entity.method_19538().method_1031(0.0D, entity.method_17682() * 0.57D, 0.0D);
    }
}
