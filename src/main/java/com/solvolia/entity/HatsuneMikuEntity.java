/*
 * Runs an entity's combat. Each tick, method_6007 picks one of three attacks by cooldown and by
 * squared distance to the current target. Each attack fires a named GeckoLib animation at once but
 * applies its effect only when the hit is due. The perform methods store pendingTarget and start a
 * timer. On the server, tickPendingHits advances the timers and calls the matching hit method,
 * which checks the target again through livePendingTarget where it uses one. While any timer runs
 * on the server, the cooldowns freeze and no new attack can start, so at most one hit is pending
 * there.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;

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
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_3414;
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

public class HatsuneMikuEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns in ticks, lowered once per method_6007 call that gets past the pending-hit and
     * isSinging checks. The starting values 0, 100 and 360 make the normal attack usable at once,
     * the special after 100 such calls and the ultimate after 360.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 100;
    private int ultimateCooldown = 360;

    /**
     * Ticks between triggering an attack animation and its hit landing.
     * The ultimate lands after 32 ticks (1.6 s) of song build-up.
     */
    private static final int ATTACK_HIT_DELAY = 4;
    /**
     * Delays are counted in method_6007 calls. ultimateTicks starts at 1 and is incremented before
     * it is compared with ULTIMATE_HIT_DELAY + 1, so the blast fires on the 32nd call after the
     * trigger.
     */
    private static final int SPECIAL_HIT_DELAY = 10;
    private static final int ULTIMATE_HIT_DELAY = 32;

    /**
     * The ultimate phase ends once ultimateTicks passes 60, which is the 60th call after the
     * trigger, so the entity keeps standing still for 28 calls after the blast at 33.
     */
    private static final int ULTIMATE_LENGTH = 60;
    /**
     * Passed to method_1014 on the entity's own box to form the area that hitUltimate searches.
     */
    private static final double ULTIMATE_RADIUS = 10.0;

    /**
     * A hit is pending while any of these is above 0. attackHitTicks and specialHitTicks count
     * down to 0, while ultimateTicks counts up from 1 and is set back to 0 when the phase ends.
     */
    private int attackHitTicks = 0;
    private int specialHitTicks = 0;
    private int ultimateTicks = 0;

    /**
     * Stored when an attack starts and read by the hit methods and by the facing step during the
     * ultimate. It is cleared only when the ultimate phase ends, and otherwise stays until the
     * next attack overwrites it.
     */
    @Nullable
    private class_1309 pendingTarget = null;

    public HatsuneMikuEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        // The literal carries a leading § text formatting code.
        this.method_5665(class_2561.method_43470("§bHatsune Miku"));
        this.method_5880(true);
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 100.0D)
                .method_26868(class_5134.field_23719, 0.33D)
                .method_26868(class_5134.field_23721, 7.0D)
                .method_26868(class_5134.field_23724, 7.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The checks run in order, so being carried wins over moving. Each branch returns a
        // looping animation, with 5 transition ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hatsune_miku.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hatsune_miku.idle"));
        }));
        // The state handler always returns STOP, so this controller plays only what triggerAnim
        // fires by name. These names must match the strings passed to triggerAnim in the perform
        // methods.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hatsune_miku.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hatsune_miku.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hatsune_miku.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    /**
     * Registers goals in two selectors with rising priority numbers. The last field_6185 entry
     * only takes class_1308 instances that are also class_1569.
     */
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.4, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, 
            entity -> entity instanceof class_1569));
    }

    /**
     * super runs first. Only when field_9236 is false does tickPendingHits run, and a pending hit
     * then ends the call before any cooldown ticks. When field_9236 is true, the timers are not
     * advanced here. isSinging() also ends the call.
     */
    @Override
    public void method_6007() {
        super.method_6007();
        // Server side: while a hit is still pending, no cooldowns tick and no new attack starts.
        if (!method_37908().field_9236 && tickPendingHits()) return;
        if (isSinging()) return;

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        class_1309 target = this.method_5968();
        // No attack starts without a target that passes method_5805, or while method_24345 is
        // true. The look-at call runs even when no attack is ready.
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // The ultimate is tried first, then the special, then the normal attack. Each needs
            // its cooldown at 0 and distSq within 64, 36 or 16 (distances 8, 6, 4). Example:
            // distSq 30 with all ready starts the ultimate; with the ultimate cooling it starts
            // the special; distSq 20 with only the normal attack ready starts nothing.
            if (ultimateCooldown <= 0 && distSq <= 64.0) {
                performUltimate(target);
            } else if (specialSkillCooldown <= 0 && distSq <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * Advances the pending-hit timers. Returns true while a hit is still
     * pending, so the attack logic in method_6007 waits until the strike
     * has landed.
     */
    private boolean tickPendingHits() {
        // The predecrement fires the hit on the call where the timer reaches 0, so a normal attack
        // set to 4 lands on the fourth call after its trigger. A timer already at 0 is left alone.
        if (attackHitTicks > 0 && --attackHitTicks == 0) hitNormalAttack();
        if (specialHitTicks > 0 && --specialHitTicks == 0) hitSpecialSkill();
        if (ultimateTicks > 0) {
            ultimateTicks++;
            // Stand still and keep facing the target while the song builds up.
            this.method_5942().method_6340();
            // Facing needs a stored target that passes method_5805. The blast itself does not read
            // pendingTarget.
            if (pendingTarget != null && pendingTarget.method_5805()) {
                this.method_5988().method_6226(pendingTarget, 30.0F, 30.0F);
            }
            // Equality fires hitUltimate once per phase, when ultimateTicks is 33.
            if (ultimateTicks == ULTIMATE_HIT_DELAY + 1) hitUltimate();
            if (ultimateTicks > ULTIMATE_LENGTH) {
                ultimateTicks = 0;
                pendingTarget = null;
            }
        }
        // This is checked after the timers move, so the call on which a hit lands already returns
        // false. method_6007 then goes on to tick cooldowns and may start a new attack in that
        // same call.
        return attackHitTicks > 0 || specialHitTicks > 0 || ultimateTicks > 0;
    }

    /** The attack's target may have died or walked out of range mid-animation. */
    @Nullable
    private class_1309 livePendingTarget(double range) {
        // Returns null when no target is stored, when it fails method_5805, or when it is in
        // another level. The distance test compares against range squared, e.g. 25 for range 5.
        class_1309 t = pendingTarget;
        if (t == null || !t.method_5805() || t.method_37908() != this.method_37908()) return null;
        if (this.method_5858(t) > range * range) return null;
        return t;
    }

    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        // Cooldowns freeze until the hit lands, so the next normal attack can start 23 calls after
        // this trigger at the earliest.
        normalAttackCooldown = 20;
        pendingTarget = target;
        attackHitTicks = ATTACK_HIT_DELAY;
    }

    private void hitNormalAttack() {
        // Range 5 is wider than the 4 needed to start the attack, so a target that stepped
        // slightly away still takes the hit. The sound plays even when no one is hit.
        class_1309 target = livePendingTarget(5.0);
        if (target != null) this.method_6121(target);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14725.comp_349(), class_3419.field_15248, 1.0F, 1.4F);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        // The hit lands 10 calls later and checks range 8, against the 6 needed to start.
        specialSkillCooldown = 220;
        pendingTarget = target;
        specialHitTicks = SPECIAL_HIT_DELAY;
    }

    private void hitSpecialSkill() {
        class_1309 target = livePendingTarget(8.0);
        if (target != null) {
            // The target takes 12 damage and a 100-tick effect at amplifier 1.
            target.method_5643(method_48923().method_48831(), 12.0F);
            target.method_6092(new class_1293(class_1294.field_5909, 100, 1));
        }

        class_1309 owner = this.method_35057();
        // The owner gets both effects only if it exists and passes method_5805. The entity gives
        // the first effect to itself in every case.
        if (owner != null && owner.method_5805()) {
            owner.method_6092(new class_1293(class_1294.field_5924, 120, 1));
            owner.method_6092(new class_1293(class_1294.field_5904, 160, 0)); 
        }
        this.method_6092(new class_1293(class_1294.field_5924, 120, 1));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14793.comp_349(), class_3419.field_15248, 1.2F, 1.6F);
    }

    /**
     * target is stored even if null. A null pendingTarget only skips the facing step in
     * tickPendingHits.
     */
    private void performUltimate(@Nullable class_1309 target) {
        triggerAnim("attack_controller", "ultimate");
        // Play the ultimate song sting if one is registered; otherwise fall
        // back to the attack voice line.
        class_3414 sting = WaifuSongs.lookupUltimate("hatsune_miku");
        if (sting != null) {
            SoundCooldowns.play(this.method_37908(), this.method_24515(),
                    sting, class_3419.field_15254, 2.0F, 1.0F);
        } else {
            playVoice("attack", true);
        }

        // Cooldowns freeze for 59 calls during the ultimate phase, so the next ultimate comes that
        // much later than 650 alone suggests.
        ultimateCooldown = 650;
        // Remember the target: the blast lands after the song's build-up, and
        // by then the mob may have moved or died.
        pendingTarget = target;
        // Starting at 1 lets tickPendingHits see a running phase on the very next call.
        ultimateTicks = 1;
    }

    /**
     * The blast hits every entity in the area that passes canHarm, not pendingTarget. The message
     * and the four owner effects need the owner to be a class_1657. The entity's own two effects
     * always apply.
     */
    private void hitUltimate() {
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.hatsune_miku.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 260, 2));
            owner.method_6092(new class_1293(class_1294.field_5910, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5904, 300, 1));
            owner.method_6092(new class_1293(class_1294.field_5922, 60, 0));
        }
        this.method_6092(new class_1293(class_1294.field_5924, 260, 2));
        this.method_6092(new class_1293(class_1294.field_5904, 300, 1));

        class_238 area = this.method_5829().method_1014(ULTIMATE_RADIUS);
        // Each entity found takes 30 damage and a 160-tick effect at amplifier 2.
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, area, this::canHarm);
        for (class_1309 e : enemies) {
            e.method_5643(method_48923().method_48831(), 30.0F);
            e.method_6092(new class_1293(class_1294.field_5909, 160, 2));
        }

        // The fallback sound plays only when lookupUltimate returns null, the same test
        // performUltimate used to pick the voice line over a sting.
        if (WaifuSongs.lookupUltimate("hatsune_miku") == null) {
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15195, class_3419.field_15248, 1.2F, 1.5F);
        }
    }
}
