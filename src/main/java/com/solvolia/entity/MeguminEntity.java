/*
 * Megumin is a combat entity with two abilities. The close-range special hits the target, applies
 * a status effect and can queue a small crater. The charged ultimate holds her and her target in
 * place for ULTIMATE_CHARGE ticks, then damages an area and queues a larger crater. method_6007
 * drives everything each tick: cooldowns, crater digging, the charge loop and the choice of
 * ability. Server-side state reaches clients only through the synced cast fields, which
 * setCastPoint and markCast write and the Vfx accessors read.
 */
package com.solvolia.entity;

import com.solvolia.audio.SoundCooldowns;
import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.registry.ModSounds;
import com.solvolia.vfx.VfxCasting;
import com.solvolia.vfx.VfxTargeted;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1268;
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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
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

public class MeguminEntity extends AbstractWaifuEntity implements VfxCasting, VfxTargeted, GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    // Synced cast state: clients read the sequence, kind and point to play the effect locally.
    private static final class_2940<Integer> DATA_CAST_SEQ =
            class_2945.method_12791(MeguminEntity.class, class_2943.field_13327);
    /**
     * The kind value decides which effect id vfxEffectId reports. The point is sent as three
     * floats, so clients receive it at float precision.
     */
    private static final class_2940<Byte> DATA_CAST_KIND =
            class_2945.method_12791(MeguminEntity.class, class_2943.field_13319);
    private static final class_2940<Float> DATA_CAST_X =
            class_2945.method_12791(MeguminEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_CAST_Y =
            class_2945.method_12791(MeguminEntity.class, class_2943.field_13320);
    private static final class_2940<Float> DATA_CAST_Z =
            class_2945.method_12791(MeguminEntity.class, class_2943.field_13320);

    // Charge duration in ticks before the explosion fires.
    private static final int ULTIMATE_CHARGE = 692;
    // Maximum target distance for starting the ultimate.
    private static final double ULTIMATE_RANGE = 32.0;
    /**
     * Only KIND_SPECIAL selects the special effect; any other kind value, including the tracker
     * default, reports the ultimate effect.
     */
    private static final byte KIND_SPECIAL = 1;
    private static final byte KIND_ULTIMATE = 2;

    /**
     * These starting values mean a new entity waits 140 and 500 method_6007 calls before its first
     * special and first ultimate.
     */
    private int specialSkillCooldown = 140;
    private int ultimateCooldown = 500;

    /** Ticks elapsed in the cast, or -1 while idle. */
    private int castTicks = -1;
    /** Point the cast aims at; the explosion lands here. */
    private class_243 castPoint = class_243.field_1353;
    /** The target being charged at; the cast point follows it. */
    private class_1309 castTarget = null;

    /** Bumped per cast; synced so clients can tell casts apart. */
    private int castSeq = 0;

    /** Pending craters, dug a slice per server tick. */
    private final List<ExplosionMagic.Crater> craters = new ArrayList<>();

    /** Ticks of post-explosion aftermath; no fall damage while positive. */
    private int afterglow = 0;

    public MeguminEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        method_5665(class_2561.method_43470("\u00a75Megumin"));
        method_5880(true);
    }

    // --- Geckolib animations ---
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Being carried overrides both walking and idle. The speed handler scales the playback
        // rate of whichever loop is active.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.megumin.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.megumin.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The controller's own handler always returns STOP, so this controller only plays the
        // named animations that triggerAnim starts. Those names must match the strings passed to
        // triggerAnim.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.megumin.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.megumin.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.megumin.ultimate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 70.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 14.0)
                .method_26868(class_5134.field_23724, 1.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // Each synced key needs a default here before it is read or set. A sequence default of 0
        // matches castSeq's starting value, so clients see no new cast until the first markCast
        // moves it to 1.
        builder.method_56912(DATA_CAST_SEQ, 0);
        builder.method_56912(DATA_CAST_KIND, KIND_ULTIMATE);
        builder.method_56912(DATA_CAST_X, 0f);
        builder.method_56912(DATA_CAST_Y, 0f);
        builder.method_56912(DATA_CAST_Z, 0f);
    }

    // --- VfxCasting / VfxTargeted ---
    @Override
    public String vfxEffectId() {
        // Compares the synced kind against KIND_SPECIAL only.
        return field_6011.method_12789(DATA_CAST_KIND) == KIND_SPECIAL ? "megumin/special" : "megumin/ultimate";
    }

    @Override
    public int vfxCastSeq() {
        return field_6011.method_12789(DATA_CAST_SEQ);
    }

    @Override
    public class_243 vfxTarget() {
        return new class_243(
                field_6011.method_12789(DATA_CAST_X), field_6011.method_12789(DATA_CAST_Y),
                field_6011.method_12789(DATA_CAST_Z));
    }

    // --- AI Goals ---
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
        // The lambda limits this targeting goal to class_1569 instances.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The cooldowns count down before the side check, so they drop on every call and also
        // during a charge.
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Craters keep digging on the server.
        if (!method_37908().field_9236) tickCraters();

        // While a charge is running, the early return skips the afterglow countdown and the
        // ability choice. Neither ability can start again until detonate sets castTicks back to
        // -1.
        if (castTicks >= 0) {
            // Hold still and face the cast point while charging.
            method_5942().method_6340();
            // Only horizontal speed is zeroed. The vertical component is kept, so she can still
            // fall while charging.
            class_243 again = method_18798();
            method_18800(0.0, again.field_1351, 0.0);
            method_5988().method_20248(castPoint.field_1352, castPoint.field_1351, castPoint.field_1350);
            if (!method_37908().field_9236) tickCast();
            return;
        }

        // Aftermath sounds.
        if (afterglow > 0) {
            // The decrement comes before the checks. Starting from 100 (set in detonate), the
            // first sound plays at 90, 60, 30 and 0, and the second plays once at 20.
            afterglow--;
            if (afterglow % 30 == 0) {
                method_5783(class_3417.field_14993, 1.1f, 0.65f);
            }
            if (afterglow == 20) {
                method_5783(class_3417.field_15102, 1.4f, 0.7f);
            }
        }

        class_1309 target = method_5968();
        if (target != null && target.method_5805() && !method_24345()) {
            double distanceSquared = method_5858(target);
            this.method_5988().method_6226(target, 30.0f, 30.0f);

            // The ultimate is tested first, so it wins when both abilities are ready and the
            // target is within 16 blocks. Squared distances are compared: 32 blocks becomes 1024
            // and 16 becomes 256.
            if (ultimateCooldown <= 0 && distanceSquared <= ULTIMATE_RANGE * ULTIMATE_RANGE) {
                beginUltimate(target);
            } else if (specialSkillCooldown <= 0 && distanceSquared <= 16.0 * 16.0) {
                performSpecialSkill(target);
            }
        }
    }

    /** Close-range burst: damages and debuffs the target, optionally leaving a small crater. */
    private void performSpecialSkill(class_1309 target) {
        this.triggerAnim("attack_controller", "special");
        playVoice("attack");
        // This cooldown is fixed, unlike the ultimate's, which comes from the config.
        specialSkillCooldown = 300;
        this.method_23667(class_1268.field_5808, true);

        // Sync the point so clients play the special effect there.
        class_243 point = target.method_19538().method_1031(0, 0.6, 0);
        setCastPoint(point);
        // The point is written before the sequence is bumped, so both change in the same tick and
        // clients read the new point for the new cast.
        markCast(KIND_SPECIAL);

        target.method_5643(method_48923().method_48812(this), WaifuTraining.fixedDamage(this, 22.0f));
        target.method_6092(new class_1293(class_1294.field_5911, 140, 0));

        // Optional small crater, if griefing is allowed.
        if (method_37908() instanceof class_3218 sl && ExplosionMagic.griefing(sl)) {
            double specialRadius = MeguminConfig.specialCrater();
            // A configured value of 0 disables the special crater.
            if (specialRadius > 0) {
                craters.add(ExplosionMagic.crater(sl, point, specialRadius));
            }
        }

        method_37908().method_8396(null, method_24515(), class_3417.field_15152.comp_349(),
                class_3419.field_15248, 0.9f, 1.3f);
    }

    @Override
    public boolean method_5679(class_1282 source) {
        // Invulnerable while charging.
        return castTicks >= 0 || super.method_5679(source);
    }

    @Override
    public boolean method_5747(float fallDistance, float multiplier, class_1282 source) {
        // No fall damage while slow-falling, charging or in the aftermath.
        if (method_6059(class_1294.field_5906) || afterglow > 0 || castTicks >= 0) {
            // Returning false here means super is never called, so no fall damage is applied.
            return false;
        }
        return super.method_5747(fallDistance, multiplier, source);
    }


    private void beginUltimate(class_1309 target) {
        this.triggerAnim("attack_controller", "ultimate");

        // The cooldown is set when the charge starts, and it keeps counting down during the
        // charge. For example, a cooldown of 1000 leaves 1000 − 692 = 308 ticks after the
        // detonation; anything at or below 692 is already 0 by then.
        ultimateCooldown = MeguminConfig.cooldown();
        // castTicks goes from -1 to 0 here, which puts method_6007 into the charge branch.
        // tickCast increments before it checks, so detonate runs on the 692nd server tick.
        castTicks = 0;
        castTarget = target;
        // detonate calls this again with false.
        method_5684(true);
        setCastPoint(target.method_19538().method_1031(0, 0.6, 0));

        // Sync the cast so tracking clients play the effect.
        markCast(KIND_ULTIMATE);

        playVoice("attack", true);
        if (method_37908() instanceof class_3218 sl) {
            SoundCooldowns.play(sl, this.method_23317(), this.method_23318(), this.method_23321(), ModSounds.MEGUMIN_EXPLOSION.get(), class_3419.field_15248, 5.0f, 1.0f);
        }
        SoundCooldowns.play(method_37908(), method_24515(), ModSounds.MEGUMIN_EXPLOSION.get(), class_3419.field_15248, 5.0f, 1.0f);

        SoundCooldowns.play(method_37908(), method_24515(), ModSounds.MEGUMIN_EXPLOSION_CHARGE.get(), class_3419.field_15248, 2.5f, 1.0f);
        method_5783(class_3417.field_14703, 1.2f, 0.5f);
        method_5783(class_3417.field_14702, 1.6f, 0.6f);

        // The message is sent only when method_35057 is a player.
        if (method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.megumin.1"));
        }
    }

    private void tickCast() {
        castTicks++;

        // Follow the target and hold it in place; keep the last point if it is gone.
        class_1309 who = castTarget != null && castTarget.method_5805() ? castTarget : method_5968();
        if (who != null && who.method_5805()) {
            setCastPoint(who.method_19538().method_1031(0, 0.6, 0));
            // The 30-tick effect is applied again on every tick, so it never runs out while the
            // charge lasts. The target's horizontal speed is also zeroed.
            who.method_6092(new class_1293(class_1294.field_5909, 30, 6, false, false));
            class_243 v = who.method_18798();
            who.method_18800(0.0, v.field_1351, 0.0);
        }

        if (castTicks == 30) {
            method_5783(class_3417.field_38831, 1.1f, 0.55f);
        }

        // Repeats at ticks 20, 40, 60 and so on up to the detonation.
        if (castTicks % 20 == 0) {
            method_23667(class_1268.field_5808, true);
        }

        // Using >= rather than == means the detonation still happens if castTicks ever passes the
        // limit.
        if (castTicks >= ULTIMATE_CHARGE) {
            detonate();
        }
    }

    /** Fires the explosion: damage now, the crater over the following ticks. */
    private void detonate() {
        // The charge state is cleared before the level check, so even the early return ends the
        // charge.
        castTicks = -1;
        castTarget = null;
        method_5684(false);

        if (!(method_37908() instanceof class_3218 sl)) {
            return;
        }
        int radius = MeguminConfig.radius();
        class_243 at = castPoint;

        // The damage centre sits one block above the cast point, and the damage radius is two more
        // than the crater radius. With radius 4, damage reaches 6 blocks.
        ExplosionMagic.damage(sl, at.method_1031(0, 1.0, 0), radius + 2.0,
                MeguminConfig.damage(), this, method_35057());

        if (ExplosionMagic.griefing(sl)) {
            // The crater is queued and dug later by tickCraters, not removed at once.
            craters.add(ExplosionMagic.crater(sl, at.method_1031(0, 0.8, 0), radius));
        }

        method_6092(new class_1293(class_1294.field_5906, 400, 0));
        method_6092(new class_1293(class_1294.field_5909, 400, 4));
        method_6092(new class_1293(class_1294.field_5911, 300, 2));

        // Starts the 100-tick aftermath that method_6007 counts down and that method_5747 uses to
        // block fall damage.
        afterglow = 100;

        SoundCooldowns.play(sl, at.field_1352, at.field_1351, at.field_1350, ModSounds.MEGUMIN_EXPLOSION_RAY.get(), class_3419.field_15248, 6.0f, 1.0f);
        SoundCooldowns.play(method_37908(), method_24515(), ModSounds.MEGUMIN_EXPLOSION_RAY.get(), class_3419.field_15248, 4.0f, 1.0f);
        method_5783(class_3417.field_14803, 4.0f, 1.0f);
        method_5783(class_3417.field_15152.comp_349(), 4.0f, 0.6f);
        method_5783(class_3417.field_14865, 3.0f, 0.5f);
    }

    /** Advances pending craters by the per-tick block budget, dropping finished ones. */
    private void tickCraters() {
        if (craters.isEmpty()) {
            return;
        }
        int budget = MeguminConfig.blocksPerTick();
        // Looping backwards lets remove(i) run without shifting entries that have not been visited
        // yet.
        for (int i = craters.size() - 1; i >= 0; i--) {
            ExplosionMagic.Crater crater = craters.get(i);
            // Each crater gets the full budget rather than a share of it, so two pending craters
            // can use up to twice the budget in one tick.
            crater.tick(budget);
            if (crater.done()) {
                craters.remove(i);
            }
        }
    }

    private void setCastPoint(class_243 point) {
        // The local field updates on every side, but only the server writes the synced values that
        // clients read through vfxTarget.
        castPoint = point;
        if (!method_37908().field_9236) {
            field_6011.method_12778(DATA_CAST_X, (float) point.field_1352);
            field_6011.method_12778(DATA_CAST_Y, (float) point.field_1351);
            field_6011.method_12778(DATA_CAST_Z, (float) point.field_1350);
        }
    }

    /** Bumps the synced cast sequence so tracking clients replay the effect, even for a repeat. */
    private void markCast(byte kind) {
        if (method_37908().field_9236) {
            return;
        }
        // The sequence only ever goes up. A second cast of the same kind at the same point still
        // changes the synced value, so clients replay it.
        castSeq++;
        field_6011.method_12778(DATA_CAST_KIND, kind);
        field_6011.method_12778(DATA_CAST_SEQ, castSeq);
    }
}
