package com.solvolia.entity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1297;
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
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2489;
import net.minecraft.class_2494;
import net.minecraft.class_2499;
import net.minecraft.class_2509;
import net.minecraft.class_2512;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_4590;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;
import net.minecraft.class_811;
import net.minecraft.class_8113;

import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class TobichiOrigamiEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns, queued strikes, the beam and the ultimate state are not saved, so a reloaded
     * entity starts again from these values. A fresh one waits 120 ticks before its special and
     * 360 before its ultimate.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;

    // Delayed strike: a strike stored at cast time, resolved a few ticks later.
    // kind: 1=melee, 2=special, 3=ranged.
    private class_1309 pendingStrikeTarget = null;
    private int pendingStrikeTicks = 0;
    private int pendingStrikeKind = 0;

    // Ticks until the ultimate beam fires, plus the target and impact point locked at cast time.
    private int pendingUltimateTicks = 0;
    private class_1309 pendingUltimateTarget = null;
    private class_243 pendingUltimateImpact = null;
    // Locks movement and ability use while the ultimate is cast.
    private int castLockTicks = 0;

    // During the ultimate she rises, hovers at the apex and lands again while the beam fires.
    private int ultimateElapsed = 0;          // 0 = inactive, else ticks since the cast
    private double ultimateStartY = 0;
    private double ultimateRise = 0;
    private static final int ULTIMATE_IMPACT_TICKS = 55; // ticks from the cast to the beam start
    private static final int ULTIMATE_LEVITATE_TICKS = 164; // rise + hover + land
    private static final int ULTIMATE_RISE_END = 40;
    private static final int ULTIMATE_HOVER_END = 96;
    private static final int ULTIMATE_LAND_TICK = 124;
    private static final double ULTIMATE_RISE = 16.0;

    // Beam state.
    private int beamTicks = 0;
    private class_243 beamOrigin = class_243.field_1353;
    private class_243 beamDir = class_243.field_1353;
    private double beamLength = 0;
    private final Set<Integer> beamHits = new HashSet<>();
    private static final int BEAM_TICKS = 18;
    private static final int BEAM_RADIUS = 2;

    // Weapon state phase (synced). CARRIED → PLANTING (plant anim) → PLANTED (sword stands in world).
    public static final int WEAPON_CARRY = 0;
    public static final int WEAPON_PLANTING = 1;
    public static final int WEAPON_PLANTED = 2;

    /**
     * Holds one of the WEAPON_* values, 0 to 2, stored as a byte.
     */
    private static final class_2940<Byte> DATA_WEAPON_PHASE =
            class_2945.method_12791(TobichiOrigamiEntity.class, class_2943.field_13319);

    // Plant after this many calm ticks, hold the PLANTING pose for this many ticks,
    // then place the sword in the world (where it stands until combat returns).
    private static final int CALM_TICKS_TO_PLANT = 60;
    private static final int PLANT_HANDOFF_TICKS = 20;
    private int plantTicks = 0;
    private int calmTicks = 0;

    // Combat flight: hover at a fixed height above the ground and glide toward the target while it's
    // out of reach. Gravity returns the moment combat ends.
    private boolean hovering = false;
    private static final double HOVER_HEIGHT = 2.0;

    private UUID plantedSword = null;
    // Swords that combat could not pull because their chunk was unloaded; each is removed once it loads.
    private final Set<UUID> strandedSwords = new HashSet<>();

    // Maximum squared distance for a ranged shot.
    private static final double SHOOT_RANGE = 400.0;

    public TobichiOrigamiEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§7Tobichi Origami"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            } else if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tobichi_origami.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.tobichi_origami.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Its default state is STOP, so it plays only the names fired through triggerAnim, and
        // those names must match the ones registered here.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin()
                        .thenPlay("animation.tobichi_origami.attack"))
                .triggerableAnim("shoot", RawAnimation.begin()
                        .thenPlay("animation.tobichi_origami.shoot"))
                .triggerableAnim("special", RawAnimation.begin()
                        .thenPlay("animation.tobichi_origami.special"))
                .triggerableAnim("plant", RawAnimation.begin()
                        .thenPlay("animation.tobichi_origami.plant"))
                .triggerableAnim("ultimate", RawAnimation.begin()
                        .thenPlay("animation.tobichi_origami.ultimate")));
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        builder.method_56912(DATA_WEAPON_PHASE, (byte) WEAPON_CARRY);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 105.0)
                .method_26868(class_5134.field_23719, 0.32)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 8.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // Lower numbers mean higher priority in each goal selector.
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
                (entity) -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        // Decrement cooldowns
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (castLockTicks > 0) castLockTicks--;

        if (!this.method_37908().field_9236) {
            // The ultimate's elevation takes over from the combat hover while it runs.
            if (ultimateElapsed > 0) {
                tickUltimateElevation();
            } else {
                tickCombatHover();
            }
            tickWeaponState();
            // Execute a queued strike once its delay runs out.
            if (pendingStrikeTicks > 0 && --pendingStrikeTicks == 0) {
                class_1309 t = pendingStrikeTarget;
                int k = pendingStrikeKind;
                // The slot is cleared before resolving, so it ends up empty even when the target
                // has died and nothing is applied.
                pendingStrikeTarget = null;
                pendingStrikeKind = 0;
                if (t != null && t.method_5805()) {
                    if (k == 1) applyNormalStrike(t);
                    else if (k == 2) applySpecialStrike(t);
                    else applyRangedStrike(t);
                }
            }
            if (pendingUltimateTicks > 0 && --pendingUltimateTicks == 0) startUltimateBeam();
            tickBeamDestruction();
        }

        class_1309 target = this.method_5968();
        // While locked, the method returns before ability selection, so nothing new is chosen.
        // Queued strikes and the beam still resolve above.
        if (castLockTicks > 0) {
            // Rooted mid-cast: hold position and keep facing the locked target while it lives.
            this.method_5942().method_6340();
            // She faces the target locked at cast time, not the current target.
            class_1309 aim = pendingUltimateTarget;
            if (aim != null && aim.method_5805()) {
                this.method_5988().method_6226(aim, 30.0F, 30.0F);
            }
            return;
        }
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Smart ability selection
            if (ultimateCooldown <= 0 && distSq <= 8 * 8) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 6 * 6) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && pendingStrikeTicks <= 0 && distSq <= 4 * 4) {
                performNormalAttack(target);
            } else if (normalAttackCooldown <= 0 && pendingStrikeTicks <= 0 && distSq <= SHOOT_RANGE) {
                // Out of melee reach: shoot instead.
                performRangedShot(target);
            }
        }
    }

    private void performNormalAttack(class_1309 target) {
        aimVfx(target);
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 34;
        // Deliver the blade swing ~0.15s into the animation.
        this.pendingStrikeTarget = target;
        this.pendingStrikeKind = 1;
        this.pendingStrikeTicks = 3;
    }

    // Resolves the queued melee strike.
    private void applyNormalStrike(class_1309 target) {
        // The swing is chosen within 4 blocks. This 6-block gate lets the target drift about 2
        // blocks during the 3-tick delay.
        if (this.method_5858(target) > 6 * 6) return; // target drifted out of reach — no hit
        this.method_6121(target);
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0,
                    target.method_23321(), 8, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performSpecialSkill(class_1309 target) {
        aimVfx(target);
        this.triggerAnim("attack_controller", "special");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 240;
        // The special hits 20 ticks into its animation.
        this.pendingStrikeTarget = target;
        this.pendingStrikeKind = 2;
        this.pendingStrikeTicks = 20;
    }

    // Resolves the queued special: a hard blade hit plus a status effect.
    private void applySpecialStrike(class_1309 target) {
        // There is no range gate: the special lands wherever the target is after 20 ticks, as long
        // as it lives.
        target.method_5643(this.method_48923().method_48812(this), 12.0F);
        target.method_6092(new class_1293(class_1294.field_5909, 200, 1));
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0,
                    target.method_23321(), 5, 0.3, 0.5, 0.3, 0.1);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performRangedShot(class_1309 target) {
        aimVfx(target);
        this.triggerAnim("attack_controller", "shoot");
        this.normalAttackCooldown = 32;
        // The shot lands 10 ticks into the shoot animation.
        this.pendingStrikeTarget = target;
        this.pendingStrikeKind = 3;
        this.pendingStrikeTicks = 10;
    }

    // Resolves the queued shot. Range-gated so a target that moved far away takes no damage.
    private void applyRangedStrike(class_1309 target) {
        // 464 is about 21.5 blocks squared. That is slightly over the 20-block SHOOT_RANGE used
        // when the shot was chosen, allowing for drift during the 10-tick delay.
        if (this.method_5858(target) > 464.0) return;
        target.method_5643(this.method_48923().method_48831(), 8.0F);
        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_22246, target.method_23317(), target.method_23318() + 1.0,
                    target.method_23321(), 8, 0.25, 0.4, 0.25, 0.02);
        }
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_26982,
                class_3419.field_15248, 0.9F, 1.6F);
    }

    // ── Combat hover flight ───────────────────────────────────────────────────────────────────────

    /** True while she should be up and fighting: has a target, or was struck recently. */
    private boolean inCombatNow() {
        class_1309 t = this.method_5968();
        if (t != null && t.method_5805()) return true;
        class_1309 attacker = this.method_6065();
        // This counts ticks since method_6117(); 120 ticks is 6 seconds at 20 ticks per second.
        return attacker != null && this.field_6012 - this.method_6117() < 120; // ~6s, an engaged fight
    }

    /** Hover at a fixed height above the ground while in combat (slow bob, never rising into blocks),
     *  and hand control back to gravity the moment combat ends. Owns the Y. */
    private void tickCombatHover() {
        boolean want = inCombatNow() && !this.method_24345() && !this.method_5799()
                && weaponPhase() != WEAPON_PLANTING;
        if (!want) {
            // Gravity is given back only if the hover took it, so this does not undo the
            // ultimate's own switch.
            if (hovering) {
                this.hovering = false;
                this.method_5875(false);
            }
            return;
        }
        this.hovering = true;
        this.method_5875(true); // the hover owns the Y; gravity would just be fought
        this.method_5942().method_6340(); // we move directly; stop pathing so it doesn't fight the glide
        // Bob above the real ground: target = ground + HOVER_HEIGHT (ground probed straight down),
        // closing the gap by at most 0.28/tick so she glides smoothly instead of snapping.
        double bob = Math.sin((this.field_6012 % 720) * 0.11) * 0.1;
        double targetY = groundClearanceY() + HOVER_HEIGHT + bob;
        // Each step is clamped to ±0.28 per tick; being 1.4 blocks below the target height takes 5
        // ticks to close.
        double nextY = this.method_23318() + class_3532.method_15350(targetY - this.method_23318(), -0.28, 0.28);
        // method_8587 is true when the moved box is free of collisions. Only upward steps are
        // checked.
        if (nextY > this.method_23318() && !this.method_37908().method_8587(this,
                this.method_5829().method_989(0, nextY - this.method_23318(), 0))) {
            nextY = this.method_23318(); // solid overhead — never rise into it
        }
        this.method_5814(this.method_23317(), nextY, this.method_23321());
        // Glide toward the target once it's more than 3 blocks away, with the speed capped.
        double vx = 0, vz = 0;
        class_1309 target = this.method_5968();
        if (target != null) {
            class_243 delta = new class_243(target.method_23317() - this.method_23317(), 0,
                    target.method_23321() - this.method_23321());
            double dist = delta.method_1033();
            if (dist > 3.0) {
                // Speed grows by 0.042 per block beyond 3: at 5 blocks it is 0.134 per tick, and
                // it reaches the 0.28 cap near 8.5 blocks.
                double speed = class_3532.method_15350(0.05 + (dist - 3.0) * 0.042, 0.05, 0.28);
                // This scales the flat offset to length speed. dist is above 3 here, so there is
                // no division by zero.
                class_243 step = delta.method_1021(speed / dist);
                vx = step.field_1352;
                vz = step.field_1350;
            }
        }
        // Vertical velocity stays 0 because the Y is set directly above.
        this.method_18800(vx, 0, vz);
        this.method_38785();
    }

    /** Height just above the first solid ground found within 4 blocks below her feet. */
    private double groundClearanceY() {
        for (double d = 0.2; d <= 4.0; d += 0.2) {
            if (!this.method_37908().method_8587(this, this.method_5829().method_989(0, -d, 0))) {
                // The first colliding probe marks the ground, and the result sits 0.3 above that
                // probe. Standing on flat ground, the probe hits at d=0.2 and returns Y+0.1, which
                // gives a hover target near Y+2.1.
                return this.method_23318() - d + 0.3;
            }
        }
        // With no ground within 4 blocks, the current Y is returned, so the hover holds its height
        // plus the bob.
        return this.method_23318(); // nothing below — stay level rather than plummet
    }

    // ── Weapon plant/unplant ──────────────────────────────────────────────────────────────────────

    public int weaponPhase() {
        return this.field_6011.method_12789(DATA_WEAPON_PHASE);
    }

    private void setWeaponPhase(int phase) {
        this.field_6011.method_12778(DATA_WEAPON_PHASE, (byte) phase);
    }

    private void tickWeaponState() {
        if (this.method_37908() instanceof class_3218 sw) this.strandedSwords.removeIf(id -> {
            class_1297 blade = sw.method_14190(id);
            if (blade != null) blade.method_31472();
            return blade != null;
        });
        int phase = weaponPhase();
        // The phase only advances while calm. Any combat tick returns it to CARRY, either removing
        // a planted sword or cancelling the windup.
        if (inCombatNow()) {
            // Any fight pulls the blade (or cancels the planting windup).
            this.calmTicks = 0;
            if (phase == WEAPON_PLANTED) {
                unplantSword();
            } else if (phase == WEAPON_PLANTING) {
                this.plantTicks = 0;
                setWeaponPhase(WEAPON_CARRY);
            }
            return;
        }
        // plantTicks is not saved, so a PLANTING phase loaded from a save finds it at 0 and plants
        // on the first tick.
        if (phase == WEAPON_PLANTING) {
            this.method_5942().method_6340();
            if (--this.plantTicks <= 0) {
                plantSword();
            }
            return;
        }
        if (phase != WEAPON_CARRY) {
            return; // planted
        }
        // Nearby hostile mobs hold off the planting.
        boolean enemiesNear = !this.method_37908().method_8390(
                class_1309.class, this.method_5829().method_1014(16.0),
                e -> e instanceof class_1569 && e.method_5805()).isEmpty();
        // Out of combat: after enough calm ticks standing on the ground, play the planting animation
        // and then place the sword in the world.
        if (this.method_24828() && !this.method_24345() && !enemiesNear) {
            // Planting needs 60 consecutive qualifying ticks; any failed condition resets the
            // count in the else branch.
            if (++this.calmTicks >= CALM_TICKS_TO_PLANT) {
                this.calmTicks = 0;
                this.triggerAnim("attack_controller", "plant");
                setWeaponPhase(WEAPON_PLANTING);
                this.plantTicks = PLANT_HANDOFF_TICKS;
            }
        } else {
            this.calmTicks = 0;
        }
    }

    /** Places the sword in the world as an item display entity in front of her. */
    private void plantSword() {
        // The phase becomes PLANTED before the checks below, so it stays PLANTED even if no sword
        // is spawned. unplantSword handles a null UUID.
        setWeaponPhase(WEAPON_PLANTED);
        if (!(this.method_37908() instanceof class_3218 sw)) return;
        class_1792 item = class_7923.field_41178.method_10223(
                class_2960.method_60655("solvolia", "tobichi_energy_sword"));
        // The lookup yields class_1802.field_8162 for an id that is not registered, and nothing is
        // spawned then.
        if (item == class_1802.field_8162) return;
        // 1.05 blocks ahead of her, 0.6 above her feet.
        float yawDeg = this.method_36454();
        // Converts degrees to radians (π/180).
        float yaw = yawDeg * 0.017453292f;
        // With yaw 0 the sword goes to (x, z+1.05); with yaw 90 it goes to (x-1.05, z).
        double px = this.method_23317() - class_3532.method_15374(yaw) * 1.05;
        double pz = this.method_23321() + class_3532.method_15362(yaw) * 1.05;
        // Display transformation (translation, left rotation, scale, right rotation): turned half a
        // turn around her yaw and scaled 1.5.
        Vector3f zero = new Vector3f();
        Quaternionf flipped = new Quaternionf().rotateY(yaw + (float) Math.PI);
        Vector3f scale = new Vector3f(1.5f, 1.5f, 1.5f);
        class_4590 transformation = new class_4590(zero, flipped, scale, new Quaternionf());
        class_2487 root = new class_2487();
        root.method_10566("Pos", doubleList(px, this.method_23318() + 0.6, pz));
        root.method_10566("Motion", doubleList(0, 0, 0));
        class_2499 rotation = new class_2499();
        rotation.add(class_2494.method_23244(yawDeg));
        rotation.add(class_2494.method_23244(0.0f));
        root.method_10566("Rotation", rotation);
        root.method_10566("item", new class_1799(item).method_57358(this.method_56673()));
        root.method_10582("item_display", class_811.field_4315.method_15434());
        root.method_10582("billboard", "fixed");
        // If encoding fails, no "transformation" key is written and the display keeps its default
        // transform.
        class_4590.field_42533.encodeStart(class_2509.field_11560, transformation).result()
                .ifPresent(value -> root.method_10566("transformation", value));
        class_8113.class_8122 spawned = new class_8113.class_8122(class_1299.field_42456, this.method_37908());
        // The tag is loaded before spawning, so the entity enters the world with its position and
        // item already set.
        spawned.method_5651(root);
        sw.method_8649(spawned);
        // The UUID is saved in method_5652, so the sword can still be found and removed after a
        // reload.
        this.plantedSword = spawned.method_5667();
    }

    private static class_2499 doubleList(double... values) {
        class_2499 list = new class_2499();
        for (double value : values) {
            list.add(class_2489.method_23241(value));
        }
        return list;
    }

    /** Removes the planted sword from the world for combat. */
    private void unplantSword() {
        // The lookup covers only loaded entities of this world. When it finds nothing, the sword is
        // kept as stranded, to be removed once it loads, and the phase still returns to CARRY.
        if (this.method_37908() instanceof class_3218 sw && this.plantedSword != null) {
            class_1297 blade = sw.method_14190(this.plantedSword);
            if (blade != null && blade.method_5805()) blade.method_31472();
            else this.strandedSwords.add(this.plantedSword);
        }
        this.plantedSword = null;
        setWeaponPhase(WEAPON_CARRY);
    }

    // ── Ultimate: beam ────────────────────────────────────────────────────────────────────────────

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.ultimateCooldown = 700;
        // The lock lasts exactly as long as the lift, so no movement or other ability starts until
        // she is back at her launch height.
        this.castLockTicks = ULTIMATE_LEVITATE_TICKS;

        // Lock the target at cast time.
        class_1309 target = this.method_5968();
        this.pendingUltimateTarget = target;
        if (target != null) aimVfx(target);
        // Remember where the beam should land: the locked target, or her own position when there is
        // no foe. startUltimateBeam() aims at this.
        this.pendingUltimateImpact = target != null ? target.method_19538() : this.method_19538();

        // Elevation: rise, hold suspended, then drop back down.
        this.ultimateStartY = this.method_23318();
        // The rise is measured once, at cast time; blocks placed later are not rechecked.
        this.ultimateRise = measureRise();
        this.ultimateElapsed = 1;
        this.method_5875(true);
        this.method_18800(0, 0, 0);
        this.method_5942().method_6340();
        this.notifyUltimateUsed(ULTIMATE_LEVITATE_TICKS);

        // Message the owner and give them a status effect.
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.tobichi_origami.1"));
            owner.method_6092(new class_1293(class_1294.field_5924, 300, 1));
        }

        // Fire the beam after the charge-up.
        this.pendingUltimateTicks = ULTIMATE_IMPACT_TICKS;
    }

    /** Highest lift (in 0.5 steps, up to ULTIMATE_RISE) her hitbox can reach without hitting a block
     *  above. Open sky returns the full rise. */
    private double measureRise() {
        if (!(this.method_37908() instanceof class_3218 sw)) return ULTIMATE_RISE;
        // The scan starts at 0.5, so the result is never below 0.5, even when the first step is
        // already blocked. For example, free space up to 3.0 with a block at 3.5 gives 3.0.
        double allowed = 0.5;
        for (double lift = 0.5; lift <= ULTIMATE_RISE; lift += 0.5) {
            if (sw.method_8587(this, this.method_5829().method_989(0, lift, 0))) {
                allowed = lift;
            } else {
                break; // the first blocked height ends the scan
            }
        }
        return allowed;
    }

    /** Eases her up under the cast and lowers her back to the height she started from. */
    private void tickUltimateElevation() {
        int t = ultimateElapsed;
        // Y is always derived from ultimateStartY, not from the ground below, so she ends at the
        // exact launch height. Ticks 125 to 163 hold an offset of 0 before gravity returns here.
        if (t >= ULTIMATE_LEVITATE_TICKS) {
            // Snap Y back to the launch height and land.
            this.method_5814(this.method_23317(), this.ultimateStartY, this.method_23321());
            this.method_18800(0, 0, 0);
            this.method_38785();
            // Gravity is only restored here, because tickCombatHover does not run while
            // ultimateElapsed is above 0.
            this.method_5875(false);
            this.ultimateElapsed = 0;
            return;
        }
        double offset;
        if (t <= ULTIMATE_RISE_END) {
            // Ease-out ascent, arriving at the apex.
            float p = t / (float) ULTIMATE_RISE_END;
            // Ease-out cubic: at t=20 (p=0.5) she is at 0.875 of the rise, and she reaches the
            // full rise at t=40.
            offset = ultimateRise * (1.0 - Math.pow(1.0 - p, 3.0));
        } else if (t <= ULTIMATE_HOVER_END) {
            // Suspended: hold at the apex.
            offset = ultimateRise;
        } else if (t <= ULTIMATE_LAND_TICK) {
            // Smooth descent back to the ground.
            float p = (t - ULTIMATE_HOVER_END) / (float) (ULTIMATE_LAND_TICK - ULTIMATE_HOVER_END);
            // Smoothstep over the 28 ticks from 96 to 124: at t=110 she is at half the rise, and
            // at 124 she is back at 0.
            offset = ultimateRise * (1.0 - (p * p * (3.0 - 2.0 * p)));
        } else {
            // Settled at the starting height.
            offset = 0;
        }
        this.method_5814(this.method_23317(), ultimateStartY + offset, this.method_23321());
        this.method_18800(0, 0, 0);
        this.method_38785();
        // Stop navigation every tick so the ascent and descent stay strictly vertical.
        this.method_5942().method_6340();
        ultimateElapsed = t + 1;
    }

    /** Starts the beam from her chest toward the locked impact point. */
    private void startUltimateBeam() {
        // Aim at the locked target if it still lives, else the stored impact point, else her own position.
        class_1309 lockedTarget = this.pendingUltimateTarget;
        class_243 impact = this.pendingUltimateImpact;
        class_243 aimpoint = (lockedTarget != null && lockedTarget.method_5805()) ? lockedTarget.method_19538()
                : (impact != null ? impact : this.method_19538());
        class_243 emitter = this.method_19538().method_1031(0, 1.35, 0);
        class_243 delta = aimpoint.method_1020(emitter);
        this.beamOrigin = emitter;
        // The beam is never shorter than 6 blocks. With no foe, the stored impact is her launch
        // position, so from a 16-block apex the beam runs straight down about 17.35 blocks.
        this.beamLength = Math.max(6, delta.method_1033());
        // An aim point within 0.01 blocks of the emitter cannot be normalised, so the beam points
        // straight down instead.
        this.beamDir = delta.method_1027() < 1e-4 ? new class_243(0, -1, 0) : delta.method_1029();
        this.beamTicks = BEAM_TICKS;
        // Clears the previous cast's hits so those entities can be struck again.
        this.beamHits.clear();
        if (lockedTarget != null && lockedTarget.method_5805()) aimVfx(lockedTarget);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_38830,
                class_3419.field_15248, 0.65F, 1.25F);
    }

    private boolean isBeamEnemy(class_1309 entity) {
        return canHarm(entity);
    }

    private void tickBeamDestruction() {
        if (beamTicks <= 0) return;
        beamTicks--;

        // Advance the beam's front along its path each tick.
        double reach = Math.min(beamLength, (beamLength / BEAM_TICKS) * (BEAM_TICKS - beamTicks));
        class_243 c = beamOrigin.method_1019(beamDir.method_1021(reach));

        if (this.method_37908() instanceof class_3218 sw) {
            // Carve terrain in a small sphere around the beam's front.
            if (CombatTerrain.canModify(sw)) {
                class_2338.class_2339 pos = new class_2338.class_2339();
                int cx = class_3532.method_15357(c.field_1352);
                int cy = class_3532.method_15357(c.field_1351);
                int cz = class_3532.method_15357(c.field_1350);
                for (int ox = -BEAM_RADIUS; ox <= BEAM_RADIUS; ox++) {
                    for (int oy = -BEAM_RADIUS; oy <= BEAM_RADIUS; oy++) {
                        for (int oz = -BEAM_RADIUS; oz <= BEAM_RADIUS; oz++) {
                            // Keeps offsets whose squared length is at most 5, which gives a rough
                            // sphere of 57 cells: the centre, 6 at distance 1, 12 at √2, 8 at √3,
                            // 6 at 2 and 24 like (2,1,0). Cells like (2,2,0) or (2,1,1) are
                            // skipped.
                            if (ox * ox + oy * oy + oz * oz > 5) continue;
                            pos.method_10103(cx + ox, cy + oy, cz + oz);
                            breakBlock(sw, pos);
                        }
                    }
                }
            }
            sw.method_14199(class_2398.field_11207, c.field_1352, c.field_1351, c.field_1350, 16, 0.9, 0.9, 0.9, 0.02);
            sw.method_14199(class_2398.field_22246, c.field_1352, c.field_1351, c.field_1350, 12, 0.8, 0.8, 0.8, 0.03);

            // Damage along the beam, once per entity per cast.
            class_238 hurtBox = new class_238(c, c).method_1014(2.2);
            for (class_1309 e : sw.method_8390(class_1309.class, hurtBox, this::isBeamEnemy)) {
                // HashSet.add returns false for an id already hit. Each entity therefore takes the
                // 22 damage once per cast, even if it stays in the 2.2-block box for several
                // ticks.
                if (beamHits.add(e.method_5628())) {
                    e.method_5643(this.method_48923().method_48831(), 22.0F);
                }
            }
        }

        // The beam bursts when it ends.
        if (beamTicks == 0) applyUltimateBlast(c);
    }

    /** The beam's climax: a heavy area hit at the impact point, plus the crater and shaft. */
    private void applyUltimateBlast(class_243 c) {
        // Consume the locked ultimate aim so it can't leak into a later cast.
        this.pendingUltimateImpact = null;
        this.pendingUltimateTarget = null;

        // Inflating by 9 gives an 18-block cube around the beam's end point.
        class_238 blast = new class_238(c, c).method_1014(9.0);
        class_1309 owner = this.method_35057();
        List<class_1309> enemies = this.method_37908().method_8390(class_1309.class, blast,
                candidate -> isBeamEnemy(candidate) && candidate != owner);
        for (class_1309 e : enemies) {
            e.method_5643(this.method_48923().method_48831(), 45.0F);
            // This only raises the value to 80 and never lowers a larger one.
            e.method_20803(Math.max(e.method_20802(), 80));
        }

        if (this.method_37908() instanceof class_3218 sw) {
            sw.method_14199(class_2398.field_11221, c.field_1352, c.field_1351 + 1.0, c.field_1350, 2, 1.2, 0.6, 1.2, 0.0);
            sw.method_14199(class_2398.field_11236, c.field_1352, c.field_1351 + 1.0, c.field_1350, 12, 2.4, 1.2, 2.4, 0.2);
            if (CombatTerrain.canModify(sw)) {
                breakImpactBlocks(sw, class_2338.method_49638(c));
            }
        }
        this.method_37908().method_8396(null, class_2338.method_49638(c), class_3417.field_15152.comp_349(),
                class_3419.field_15248, 2.0F, 0.9F);
    }

    // ── World destruction (instant break) ─────────────────────────────────────────────────────────

    /**
     * Carves a wide area (radius 5, from 3 below to 1 above the impact) plus a vertical shaft from
     * 2 to 30 blocks above the impact (radius 1). Skips unbreakable blocks (bedrock/barrier). Broken
     * blocks drop nothing.
     */
    private void breakImpactBlocks(class_3218 sw, class_2338 center) {
        class_2338.class_2339 pos = new class_2338.class_2339();
        int r = 5;
        for (int x = -r; x <= r; x++) {
            for (int z = -r; z <= r; z++) {
                // A disk of 81 columns (x² + z² ≤ 25), each 5 layers tall, gives 405 positions;
                // the shaft below adds 3×3×29 = 261.
                if (x * x + z * z > r * r) continue;
                for (int y = -3; y <= 1; y++) {
                    pos.method_10103(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);
                    breakBlock(sw, pos);
                }
            }
        }
        // Shaft above the impact.
        for (int y = 2; y <= 30; y++) {
            for (int x = -1; x <= 1; x++) {
                for (int z = -1; z <= 1; z++) {
                    pos.method_10103(center.method_10263() + x, center.method_10264() + y, center.method_10260() + z);
                    breakBlock(sw, pos);
                }
            }
        }
    }

    private static void breakBlock(class_3218 sw, class_2338 pos) {
        class_2680 state = sw.method_8320(pos);
        if (state.method_26215()) return;
        if (state.method_26214(sw, pos) < 0) return; // unbreakable (bedrock, barrier, end portal frame)
        sw.method_22352(pos, false);
    }

    // ── Persistence ───────────────────────────────────────────────────────────────────────────────

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10567("WeaponPhase", (byte) weaponPhase());
        if (plantedSword != null) tag.method_25927("PlantedSword", plantedSword);
        class_2499 stranded = new class_2499();
        for (UUID id : strandedSwords) stranded.add(class_2512.method_25929(id));
        tag.method_10566("StrandedSwords", stranded);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Hover and ultimate lift state are not saved, so gravity is handed back on load.
        this.method_5875(false);
        int phase = tag.method_10571("WeaponPhase");
        // A missing value reads as 0, and an out-of-range one falls back to CARRY.
        setWeaponPhase(phase >= 0 && phase <= WEAPON_PLANTED ? phase : WEAPON_CARRY);
        if (tag.method_25928("PlantedSword")) {
            this.plantedSword = tag.method_25926("PlantedSword");
        }
        class_2499 stranded = tag.method_10554("StrandedSwords", 11);
        for (int i = 0; i < stranded.size(); i++) this.strandedSwords.add(class_2512.method_25930(stranded.get(i)));
    }
}
