/*
 * Defines a tamed melee companion whose per-tick update counts down four cooldowns and then either
 * advances a running flurry or picks at most one attack against a living target. The ultimate
 * starts the flurry by setting flurryTicks to 0. On the server, tickFlurry then takes over every
 * following tick until it resets flurryTicks to -1, which hands control back to attack selection.
 * Incoming damage goes through method_5643. There, qualifying melee hits heal her and other damage
 * is halved. A lethal hit may be replaced by lastStand, whose cooldown is counted down in the same
 * tick as the others.
 */
package com.solvolia.entity;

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
import net.minecraft.class_1799;
import net.minecraft.class_1802;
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
import net.minecraft.class_8103;
import net.minecraft.class_8111;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class DarknessEntity extends AbstractWaifuEntity implements GeoEntity {
    
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are counted in ticks, and 0 means ready. The special first becomes ready 80 ticks
     * (4 s) after construction, and the ultimate after 260 ticks (13 s).
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 80;
    private int ultimateCooldown = 260;

    // Flurry (ultimate): she stands in place and slashes around her target for
    // FLURRY_TICKS without landing a hit.
    private static final int FLURRY_TICKS = 60;          // ~3 seconds of swinging
    /**
     * With FLURRY_TICKS 60, swings land when the counter reaches 4, 8, … 60, giving 15 slashes per
     * flurry.
     */
    private static final int FLURRY_SWING_EVERY = 4;     // one sword slash per 4 ticks (~5/sec)
    // Last Stand: a hit that would kill her instead leaves her at 30% of max health,
    // then goes on cooldown.
    private static final int LAST_STAND_COOLDOWN = 20 * 120;
    /**
     * -1 means no flurry is running. Between ticks the counter holds 0 to 59 while one runs, and
     * it reaches 60 only inside the tick that ends it. LAST_STAND_COOLDOWN is 2400 ticks, which is
     * 120 s.
     */
    private int flurryTicks = -1;
    /**
     * Captured when the ultimate starts. tickFlurry falls back to the current target when this one
     * is null or dead, and it is cleared when the flurry ends.
     */
    private class_1309 flurryTarget = null;
    /**
     * lastStand may fire only while this is 0, and it is counted down by the tick method.
     */
    private int lastStandCooldown = 0;

    // Chance that a normal attack misses outright.
    private static final float NORMAL_MISS_CHANCE = 0.10F;

    public DarknessEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        // Starts her out already tamed.
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§4Darkness"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.darkness.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.darkness.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The handler always returns STOP, so only triggerAnim calls with these keys play anything
        // here. The "ultimate" key plays the flurry animation.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.darkness.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.darkness.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.darkness.flurry")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public static class_5132.class_5133 createAttributes() {
        // Max health 150 is the base for lastStand, which sets health to 150 × 0.3 = 45.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 150.0D)
                .method_26868(class_5134.field_23719, 0.28D)
                .method_26868(class_5134.field_23721, 16.0D)
                .method_26868(class_5134.field_23724, 8.0D)
                .method_26868(class_5134.field_23725, 2.0D)
                .method_26868(class_5134.field_23718, 0.6D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        // Lower numbers are higher priority. Monster targeting sits last, after the owner-linked
        // and retaliation goals.
        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        // The Last Stand cooldown drops every tick, including ticks spent in a flurry.
        if (lastStandCooldown > 0) lastStandCooldown--;

        // The item clearing and the flurry run only on the server. On the client, execution always
        // falls through to attack selection.
        if (!this.method_37908().field_9236) {
            // She never keeps this item in her main hand.
            if (this.method_6047().method_31574(class_1802.field_8802)) {
                // The check repeats every tick, so that item is removed again whenever it
                // reappears in her main hand.
                this.method_6122(class_1268.field_5808, class_1799.field_8037);
            }

            // While the flurry runs it replaces the normal attack selection.
            if (flurryTicks >= 0) {
                // Returning here skips attack selection for the whole flurry, but the cooldowns
                // above still drop. The ultimate's 800 is already down to 740 when the flurry
                // ends.
                tickFlurry();
                return;
            }
        }

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Squared distances 49, 25 and 16 mean 7, 5 and 4 blocks. The ultimate is tried first,
            // so a target 4.5 blocks away (20.25) gets the ultimate when it is ready.
            if (ultimateCooldown <= 0 && distSq <= 49) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && distSq <= 25) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && distSq <= 16) {
                performNormalAttack(target);
            }
        }
    }

    /**
     * The voice, the animation and the 26-tick cooldown all happen before the miss roll. A miss
     * therefore costs a full attack cycle. With NORMAL_MISS_CHANCE 0.10, about one normal attack
     * in ten misses.
     */
    private void performNormalAttack(class_1309 target) {
        this.playVoice("attack");
        this.triggerAnim("attack_controller", "attack");
        this.normalAttackCooldown = 26;

        // A miss lands an offset slash and a swing sound, but no damage.
        if (this.field_5974.method_43057() < NORMAL_MISS_CHANCE) {
            if (this.method_37908() instanceof class_3218 serverLevel) {
                // The slash hangs to one side of the target.
                double side = this.field_5974.method_43056() ? 1.3 : -1.3;
                // Adding (-z, +x) of her facing, times side, offsets the slash sideways from her
                // view. Facing along +x with side 1.3 puts it at the target's x and 1.3 blocks
                // toward +z.
                class_243 toward = this.method_5720();
                double sx = target.method_23317() - toward.field_1350 * side;
                double sz = target.method_23321() + toward.field_1352 * side;
                // One slash particle hangs at chest height, and four more spread low near the
                // ground.
                serverLevel.method_14199(class_2398.field_11227, sx, target.method_23318() + 0.8, sz, 1, 0.0, 0.0, 0.0, 0.0);
                serverLevel.method_14199(class_2398.field_11204, sx, target.method_23318() + 0.1, sz, 4, 0.2, 0.02, 0.2, 0.02);
            }
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14914, class_3419.field_15248, 1.0F, 0.9F);
            // Returning here skips the melee attack and the knockback, so a miss deals no damage.
            return;
        }

        // The damage comes from the attack damage attribute (16) through the regular melee path.
        this.method_6121(target);
        // Pulls the target toward her.
        target.method_6005(0.6, this.method_23317() - target.method_23317(), this.method_23321() - target.method_23321());
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11205, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 10, 0.3D, 0.5D, 0.3D, 0.1D);
        }
        // Two sounds are layered, each with its own volume and pitch.
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14840, class_3419.field_15248, 1.0F, 0.9F);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016, class_3419.field_15248, 0.8F, 0.8F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.playVoice("attack");
        this.triggerAnim("attack_controller", "special");
        this.specialSkillCooldown = 260;
        // Deals a fixed 13 as a mob attack from her, so the attack damage attribute plays no part
        // here.
        target.method_5643(this.method_48923().method_48812(this), 13.0F);
        target.method_6005(0.8, this.method_23317() - target.method_23317(), this.method_23321() - target.method_23321());
        // The 200-tick effect with amplifier 1 goes to her, not to the target.
        this.method_6092(new class_1293(class_1294.field_5907, 200, 1));
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_22247, target.method_23317(), target.method_23318() + 1.0, target.method_23321(), 14, 0.5D, 0.6D, 0.5D, 0.1D);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14833, class_3419.field_15248, 0.9F, 1.2F);
    }

    private void performUltimate() {
        this.playVoice("attack", true);
        this.triggerAnim("attack_controller", "ultimate");
        // 800 ticks is 40 s. Sixty of those ticks are spent inside the flurry that starts here.
        this.ultimateCooldown = 800;
        // Setting 0 arms tickFlurry for the next server tick. The current target is stored so the
        // flurry can keep facing it.
        this.flurryTicks = 0;
        this.flurryTarget = this.method_5968();
        class_1309 owner = this.method_35057();
        // The message and the two effects go to the owner only when the owner is a player.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.darkness.1"));
            player.method_6092(new class_1293(class_1294.field_5898, 600, 2));
            player.method_6092(new class_1293(class_1294.field_5907, 400, 1));
        }
        // Every living hostile nearby turns on her.
        class_238 area = this.method_5829().method_1014(10.0D);
        // Covers her bounding box grown by 10 blocks. Only living mobs that implement the monster
        // interface are kept.
        List<class_1308> enemies = this.method_37908().method_8390(class_1308.class, area,
                entity -> entity instanceof class_1569 && entity.method_5805());
        for (class_1308 enemy : enemies) {
            // Each of them switches its target to her, whatever it was targeting before.
            enemy.method_5980(this);
        }
        // She gets a 100-tick effect of her own, with amplifier 1.
        this.method_6092(new class_1293(class_1294.field_5907, 100, 1));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15103.comp_349(), class_3419.field_15248, 1.4F, 1.0F);
    }

    private void tickFlurry() {
        this.flurryTicks++;
        // The stored target is kept while it is alive. Otherwise her current target is used, which
        // may be null.
        class_1309 target = (this.flurryTarget != null && this.flurryTarget.method_5805()) ? this.flurryTarget : this.method_5968();

        // Frozen in place for the whole flurry, facing her target.
        this.method_5942().method_6340();
        class_243 motion = this.method_18798();
        this.method_18800(0.0, motion.field_1351, 0.0);
        if (target != null) {
            this.method_5988().method_6226(target, 30.0F, 30.0F);
        }

        // Slashes are spawned only on the server, once every FLURRY_SWING_EVERY ticks.
        if (this.flurryTicks % FLURRY_SWING_EVERY == 0 && this.method_37908() instanceof class_3218 serverLevel) {
            // A slash appears around the target, or in front of her if there is none.
            class_243 aim;
            if (target != null) {
                aim = target.method_19538();
            } else {
                // With no target, the aim point is 2 blocks ahead along her look direction.
                aim = this.method_19538().method_1019(this.method_5720().method_1021(2.0D));
            }
            // Scatter each slash on a ring around the aim point so it never hits the centre.
            double angle = this.field_5974.method_43058() * Math.PI * 2.0D;
            // The radius falls between 1.2 and 2.0. For example, an angle of 0 with radius 1.5
            // places the slash 1.5 blocks along +x from the aim point.
            double radius = 1.2D + this.field_5974.method_43058() * 0.8D;
            double x = aim.field_1352 + Math.cos(angle) * radius;
            double z = aim.field_1350 + Math.sin(angle) * radius;
            // The slash height is 0.4 to 1.4 blocks above the aim point, and the dust stays at
            // 0.1.
            double y = aim.field_1351 + 0.4D + this.field_5974.method_43058();
            serverLevel.method_14199(class_2398.field_11227, x, y, z, 1, 0.0D, 0.0D, 0.0D, 0.0D);
            serverLevel.method_14199(class_2398.field_11204, x, aim.field_1351 + 0.1D, z, 2, 0.15D, 0.02D, 0.15D, 0.02D);
            // Pitch jitter keeps the repeated swings from sounding identical.
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14706, class_3419.field_15248, 0.8F, 0.8F + this.field_5974.method_43057() * 0.5F);
            // Pitch varies from 0.9 to 1.2 here and from 0.8 to 1.3 on the swing above.
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14914, class_3419.field_15248, 0.9F, 0.9F + this.field_5974.method_43057() * 0.3F);
        }

        // At 60 the flurry ends. Both fields reset, and a player owner is told the flurry missed.
        if (this.flurryTicks >= FLURRY_TICKS) {
            this.flurryTicks = -1;
            this.flurryTarget = null;
            if (this.method_35057() instanceof class_1657 player) {
                player.method_43496(class_2561.method_43471("message.solvolia.darkness.miss"));
            }
        }
    }

    /**
     * Whether this is a direct hit of one of the attack damage types, dealt by the
     * attacking entity itself.
     */
    private static boolean isMelee(class_1282 source) {
        // True for any of three specific damage types.
        boolean meleeish = source.method_49708(class_8111.field_42360)
                || source.method_49708(class_8111.field_42320)
                || source.method_49708(class_8111.field_42319);
        // The attacker must exist and be the direct source too. A projectile's source is the
        // projectile rather than its shooter, so projectile hits are excluded, as is damage in the
        // excluded tag.
        return meleeish && source.method_5529() != null && source.method_5526() == source.method_5529()
                && !source.method_48789(class_8103.field_42247);
    }

    /**
     * Damage takes the normal path on the client, when she is invulnerable to it, for the excluded
     * tag, from her owner, or from another waifu. The owner check compares attackers directly.
     * With no owner, damage that has no attacker also matches and takes the normal path. With an
     * owner, such damage goes through the handling below.
     */
    @Override
    public boolean method_5643(class_1282 source, float amount) {
        // Hits from her owner or other waifus take the normal path.
        if (!this.method_37908().field_9236 && !this.method_5679(source) && !source.method_48789(class_8103.field_42242)
                && source.method_5529() != this.method_35057() && !(source.method_5529() instanceof AbstractWaifuEntity)) {
            // Melee hits heal her instead of hurting her.
            if (isMelee(source)) {
                // Heals by the full incoming amount and returns false, so no damage is reported.
                this.method_6025(amount);
                if (source.method_5529() instanceof class_1309 attacker) {
                    // The attacker is still recorded, so retaliation can target it even though she
                    // took no damage.
                    this.method_6015(attacker);
                }
                if (this.method_37908() instanceof class_3218 serverLevel) {
                    serverLevel.method_14199(class_2398.field_11201, this.method_23317(), this.method_23318() + 2.1, this.method_23321(), 2, 0.3, 0.15, 0.3, 0.0);
                }
                this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15150, class_3419.field_15248, 0.8F, 1.3F);
                return false;
            }
            // Other damage is halved; a lethal hit triggers Last Stand when it is ready.
            float reduced = amount * 0.5F;
            // Example: a 20-damage hit becomes 10. At health 8 with the cooldown ready, lastStand
            // runs instead of the hit. If the cooldown is not ready, the halved 10 goes through
            // and may kill her.
            if (reduced >= this.method_6032() && lastStandCooldown <= 0) {
                lastStand();
                return false;
            }
            // Only the halved amount reaches the superclass.
            return super.method_5643(source, reduced);
        }
        // The full, unhalved amount goes through here.
        return super.method_5643(source, amount);
    }

    private void lastStand() {
        // The cooldown is set first, so a further lethal hit in the next 2400 ticks goes through
        // halved.
        this.lastStandCooldown = LAST_STAND_COOLDOWN;
        // Health is set rather than added to. Example: max health 150 gives 45, whatever her
        // health was before the hit.
        this.method_6033(this.method_6063() * 0.3F);
        this.method_6092(new class_1293(class_1294.field_5907, 120, 2));
        this.method_6092(new class_1293(class_1294.field_5924, 160, 1));
        this.field_6008 = 20;   // flinch animation
        if (this.method_37908() instanceof class_3218 serverLevel) {
            serverLevel.method_14199(class_2398.field_11220, this.method_23317(), this.method_23318() + 1.0, this.method_23321(), 40, 0.5, 0.8, 0.5, 0.3);
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14833, class_3419.field_15248, 1.0F, 0.6F);
        // A player owner receives the Last Stand message.
        if (this.method_35057() instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.darkness.last_stand"));
        }
    }
}
