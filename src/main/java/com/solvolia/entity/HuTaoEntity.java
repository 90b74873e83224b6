/*
 * Drives a tamed combat companion with three abilities chosen each tick by cooldown and distance:
 * a four-hit combo, a transform-based skill and an area ultimate. method_6007 counts cooldowns
 * down, ages blood-blossom marks, and then either advances the running cast or starts a new one.
 * Each ability calls startCast, and tickCast then steps castTick once per tick until finishCast
 * clears the cast state. While activeCast is set no other ability can start. Being carried,
 * method_24345 or a false method_5805 aborts the cast at once. Blooms are kept apart from the cast
 * state, so marks outlive the combo that placed them.
 */
package com.solvolia.entity;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class HuTaoEntity extends AbstractWaifuEntity implements GeoEntity {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are in ticks and are counted down only in method_6007; the nonzero starting values
     * hold back the special for 160 ticks and the ultimate for 500 ticks after the entity is
     * created.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 160;
    private int ultimateCooldown = 500;

    /**
     * Horizontal unit vector for the empowered combo's dash; the zero vector means no dash, and
     * finishCast resets it so a later combo does not inherit it.
     */
    private net.minecraft.class_243 dashDirection = net.minecraft.class_243.field_1353;
    /**
     * Set once a dash sub-step fails; it halts further dashStep calls until finishCast clears it.
     */
    private boolean dashBlocked;
    // blood-blossom marks: target → ticks left; the mark deals damage every BLOOM_PERIOD ticks.
    private final java.util.Map<net.minecraft.class_1309, Integer> blooms = new java.util.HashMap<>();

    public HuTaoEntity(net.minecraft.class_1299<? extends net.minecraft.class_1321> entityType,
                       net.minecraft.class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(net.minecraft.class_2561.method_43470("§0Hu Tao"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Checked in order: the carried animation wins over walking, and walking wins over idle;
        // the 5 is the GeckoLib transition length in ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (this.isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hu_tao.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.hu_tao.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // Its state handler returns STOP, so this controller plays only animations fired by
        // triggerAnim, whose keys must match the names registered here ("attack_fire" is used by
        // the empowered combo).
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.hu_tao.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.hu_tao.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.hu_tao.ultimate"))
                .triggerableAnim("attack_fire", RawAnimation.begin().thenPlay("animation.hu_tao.attack_fire")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    public static net.minecraft.class_5132.class_5133 createAttributes() {
        return net.minecraft.class_1308.method_26828()
                .method_26868(net.minecraft.class_5134.field_23716, 92.0D)
                .method_26868(net.minecraft.class_5134.field_23719, 0.33D)
                .method_26868(net.minecraft.class_5134.field_23721, 11.0D)
                .method_26868(net.minecraft.class_5134.field_23724, 5.0D)
                .method_26868(net.minecraft.class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new net.minecraft.class_1347(this));
        this.field_6201.method_6277(2, new net.minecraft.class_1386(this));
        this.field_6201.method_6277(3, new net.minecraft.class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new net.minecraft.class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new net.minecraft.class_1361(this, net.minecraft.class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new net.minecraft.class_1376(this));
        this.field_6185.method_6277(1, new net.minecraft.class_1403(this));
        this.field_6185.method_6277(2, new net.minecraft.class_1406(this));
        this.field_6185.method_6277(3, new net.minecraft.class_1399(this));
        // This selector picks only class_1308 entities that are also class_1569.
        this.field_6185.method_6277(4, new net.minecraft.class_1400(this, net.minecraft.class_1308.class, 10, true, false,
                entity -> entity instanceof net.minecraft.class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // Everything below runs only when the level's field_9236 is false, so cooldowns, blooms
        // and casts advance on one side only.
        if (this.method_37908().field_9236) return;
        if (this.normalAttackCooldown > 0) this.normalAttackCooldown--;
        if (this.specialSkillCooldown > 0) this.specialSkillCooldown--;
        if (this.ultimateCooldown > 0) this.ultimateCooldown--;
        // Blooms age before the abort checks, so marks keep ticking while this entity is carried.
        tickBlooms();

        // Any running cast is cancelled; the paramita transform is stopped only for being carried,
        // not for the other two causes.
        if (this.method_24345() || this.isCarried() || !this.method_5805()) {
            finishCast();
            if (this.isCarried()
                    && com.solvolia.entity.transform.WaifuTransform.isActive(this, "paramita")) {
                com.solvolia.entity.transform.WaifuTransform.stop(this);
            }
            return;
        }
        // A running cast owns the tick, and no new ability is chosen until finishCast clears
        // activeCast.
        if (this.activeCast != null) { tickCast(); return; }

        net.minecraft.class_1309 target = this.method_5968();
        if (target == null || !com.solvolia.entity.kit.KitEngine.isFoe(this, target)) return;
        this.method_5988().method_6226(target, 30.0F, 30.0F);
        // Squared distance, the same measure canHit compares with range * range: the limits 64, 36
        // and 16 allow ranges of 8, 6 and 4.
        double distSq = this.method_5858(target);

        // The first ready ability in this order wins, so the ultimate has priority; only the
        // normal attack also requires method_6057.
        if (this.ultimateCooldown == 0 && distSq <= 64.0D) {
            performUltimate();
        } else if (this.specialSkillCooldown == 0 && distSq <= 36.0D) {
            performSpecialSkill();
        } else if (this.normalAttackCooldown == 0 && distSq <= 16.0D && this.method_6057(target)) {
            performNormalAttack(target);
        }
    }

    /**
     * Combo timeline in castTick units: swings land at 5, 13, 22 and DASH_IMPACT, the dash is
     * aimed at DASH_START and moves on ticks 32 to 34, and the cast ends at COMBO_LENGTH.
     */
    private static final int COMBO_LENGTH = 44;
    private static final int DASH_START = 31;
    private static final int DASH_IMPACT = 34;
    /**
     * A mark starts at BLOOM_DURATION and pulses each time its count reaches a multiple of
     * BLOOM_PERIOD, which happens at 80 left and at 0 left, so it pulses twice.
     */
    private static final int BLOOM_PERIOD = 80;
    private static final int BLOOM_DURATION = 160;
    private enum Cast { COMBO, PARAMITA, ULTIMATE }
    private Cast activeCast;
    private int castTick;
    private net.minecraft.class_1309 comboTarget;
    /**
     * Fixed when the combo starts, so leaving the paramita form mid-combo changes neither its
     * damage nor its dash.
     */
    private boolean empoweredCombo;

    /**
     * Both startCast and tickCast call method_6340 on method_5942, so the call is repeated on
     * every tick of a cast.
     */
    private void startCast(Cast cast) {
        activeCast = cast;
        castTick = 0;
        this.method_5942().method_6340();
    }

    /**
     * castTick and empoweredCombo are not reset here; startCast and performNormalAttack set them
     * before they are read again.
     */
    private void finishCast() {
        activeCast = null;
        comboTarget = null;
        dashDirection = net.minecraft.class_243.field_1353;
        dashBlocked = false;
    }

    private void tickCast() {
        this.method_5942().method_6340();
        switch (activeCast) {
            // Pre-increment hands tickCombo the ticks 1 to COMBO_LENGTH, so tick 0 is never
            // passed.
            case COMBO -> tickCombo(++castTick);
            case PARAMITA -> {
                castTick++;
                // The paramita burst lands at tick 10 only if the transform is still active;
                // either way the cast lasts 22 ticks.
                if (castTick == 10 && com.solvolia.entity.transform.WaifuTransform.isActive(this, "paramita")) awakenParamita();
                if (castTick >= 22) finishCast();
            }
            case ULTIMATE -> {
                castTick++;
                // Damage lands 21 ticks into a 45-tick cast.
                if (castTick == 21) spiritImpact();
                if (castTick >= 45) finishCast();
            }
        }
    }

    /**
     * All checks must pass; range is compared squared, so canHit(t, 4.25) accepts a squared
     * distance up to 18.0625.
     */
    private boolean canHit(net.minecraft.class_1309 target, double range) {
        return target != null && target.method_37908() == this.method_37908()
                && com.solvolia.entity.kit.KitEngine.isFoe(this, target)
                && this.method_5858(target) <= range * range && this.method_6057(target);
    }

    private java.util.List<net.minecraft.class_1309> foes(double radius) {
        // The box inflated by radius is trimmed by the squared-distance filter to a sphere, so
        // entities in the box corners are dropped.
        net.minecraft.class_238 area = this.method_5829().method_1014(radius);
        return this.method_37908().method_8390(net.minecraft.class_1309.class, area,
                t -> com.solvolia.entity.kit.KitEngine.isFoe(this, t) && this.method_5858(t) <= radius * radius);
    }

    private void performNormalAttack(net.minecraft.class_1309 target) {
        empoweredCombo = com.solvolia.entity.transform.WaifuTransform.inForm(this, "paramita");
        triggerAnim("attack_controller", empoweredCombo ? "attack_fire" : "attack");
        playVoice("attack");
        // 46 exceeds COMBO_LENGTH, and the cooldown keeps counting during the cast, so 2 ticks
        // remain when the combo ends.
        normalAttackCooldown = 46;
        comboTarget = target;
        startCast(Cast.COMBO);
    }

    /** One tick of the four-hit combo; the empowered combo dashes into the last hit and marks a bloom. */
    private void tickCombo(int tick) {
        net.minecraft.class_1309 target = comboTarget;
        // Facing follows the target only before the dash tick, so it stays fixed while dashing.
        if (tick < DASH_START && target != null && target.method_5805()
                && target.method_37908() == this.method_37908()) {
            this.method_5988().method_6226(target, 30.0F, 30.0F);
        }

        // The dash is aimed only if the target is within 5 at tick 31, and the vertical part of
        // the offset is dropped before normalising.
        if (empoweredCombo && tick == DASH_START && canHit(target, 5.0D)) {
            net.minecraft.class_243 toward = target.method_19538().method_1020(this.method_19538());
            dashDirection = new net.minecraft.class_243(toward.field_1352, 0.0D, toward.field_1350).method_1029();
            if (dashDirection.method_1027() > 0.0D) {
                this.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5905, 3, 0, false, false));
                com.solvolia.vfx.VfxNet.play(this, "hu_tao/attack_fire", "departure", this.method_19538());
            }
        }
        // Runs on ticks 32, 33 and 34, so the move finishes on the impact tick before that tick's
        // swing is checked.
        if (tick > DASH_START && tick <= DASH_IMPACT && !dashBlocked && dashDirection.method_1027() > 0.0D) {
            dashStep();
        }

        // These are multipliers of the attribute value. With 11.0, the first hit deals 0.50 * 11 =
        // 5.5 and the empowered last hit deals 0.76 * 11 * 1.24 ≈ 10.37.
        float swing = switch (tick) {
            case 5 -> 0.50f;
            case 13 -> 0.43f;
            case 22 -> 0.50f;
            case DASH_IMPACT -> empoweredCombo ? 0.76f : 0.66f;
            default -> 0f;
        };
        if (swing > 0 && canHit(target, 4.25D)) {
            float damage = swing * (float) this.method_45325(net.minecraft.class_5134.field_23721)
                    * (empoweredCombo ? 1.24f : 1.0f);
            // The last hit calls method_5643 directly so its boolean result can gate the bloom: a
            // mark is placed only when it returned true in an empowered combo that aimed a dash.
            if (tick == DASH_IMPACT) {
                if (target.method_5643(this.method_48923().method_48812(this), damage)
                        && empoweredCombo && dashDirection.method_1027() > 0.0D) markBloom(target);
                this.method_37908().method_8396(null, this.method_24515(), net.minecraft.class_3417.field_14706,
                        net.minecraft.class_3419.field_15248, 0.70f, 0.88f);
            } else {
                // The first three hits go through KitEngine as physical damage.
                com.solvolia.entity.kit.KitEngine.run(this, target,
                        com.solvolia.entity.kit.KitEngine.spec().dmg(damage).phys());
            }
        }
        // The arrival effect plays whenever a dash was aimed, even if the swing above did not pass
        // canHit.
        if (tick == DASH_IMPACT && empoweredCombo && dashDirection.method_1027() > 0.0D) {
            com.solvolia.vfx.VfxNet.play(this, "hu_tao/attack_fire", "arrival");
        }
        if (tick >= COMBO_LENGTH) finishCast();
    }

    /** Moves up to seven sub-steps along the dash, stopping at unloaded chunks, the world border, walls or missing ground. */
    private void dashStep() {
        // Seven sub-steps of this stride move about 1.667 per tick, and over ticks 32 to 34 that
        // adds up to 5.0, the reach checked when the dash was aimed.
        net.minecraft.class_243 stride = dashDirection.method_1021(0.23809523809523808D);
        net.minecraft.class_243 moved = net.minecraft.class_243.field_1353;
        // Each sub-step is tested as the running total plus one stride, so the move stops at the
        // last clear point instead of skipping past a wall.
        for (int i = 0; i < 7; i++) {
            net.minecraft.class_243 testMove = moved.method_1019(stride);
            net.minecraft.class_238 testBox = this.method_5829().method_997(testMove);
            if (!this.method_37908().method_22340(net.minecraft.class_2338.method_49638(
                    this.method_19538().method_1019(testMove))) ||
                    !this.method_37908().method_8621().method_11966(testBox) ||
                    !this.method_37908().method_8587(this, testBox) ||
                    this.method_37908().method_8587(this, testBox.method_989(0, -0.36D, 0))) {
                // Once set, later ticks of this combo do not try to dash again.
                dashBlocked = true;
                break;
            }
            moved = testMove;
        }
        // The distance already cleared is still applied, in a single method_5784 call.
        if (moved.method_1027() > 0.0D) this.method_5784(net.minecraft.class_1313.field_6308, moved);
    }

    private void markBloom(net.minecraft.class_1309 target) {
        // putIfAbsent keeps an existing mark's remaining time, so a second empowered hit does not
        // refresh it.
        if (!target.method_5805() || blooms.putIfAbsent(target, BLOOM_DURATION) != null) return;
        com.solvolia.vfx.VfxNet.play(target, "hu_tao/bloom", "mark");
    }

    private void tickBlooms() {
        blooms.entrySet().removeIf(e -> {
            net.minecraft.class_1309 target = e.getKey();
            // A mark is dropped when either entity fails method_5805 or when the target is in
            // another level.
            if (!this.method_5805() || !target.method_5805() || target.method_37908() != this.method_37908()) return true;
            int left = e.getValue() - 1;
            // Starting from 160, left reaches 80 after 80 ticks and 0 after 160, which gives two
            // 3.0 pulses; a target that is no longer a foe keeps ageing but takes no pulse.
            if (left % BLOOM_PERIOD == 0 && com.solvolia.entity.kit.KitEngine.isFoe(this, target)) {
                target.method_5643(this.method_48923().method_48831(), 3.0f);
                com.solvolia.vfx.VfxNet.play(target, "hu_tao/bloom", "pulse",
                        target.method_19538().method_1031(0, target.method_17682() * 0.6, 0));
            }
            e.setValue(left);
            // The entry is removed on the tick its second pulse fires.
            return left == 0;
        });
    }

    private void performSpecialSkill() {
        // If the transform does not start, nothing is spent, and the skill is tried again on the
        // next tick the range check passes.
        if (!com.solvolia.entity.transform.WaifuTransform.start(this, "paramita")) return;
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 220;
        startCast(Cast.PARAMITA);
    }

    private void awakenParamita() {
        // Costs 15% of method_6032 but never leaves less than 1: 60 becomes 51, and 1 stays 1.
        this.method_6033(Math.max(1.0f, this.method_6032() * 0.85f));

        // Each foe within 4 takes 14 and a 160-tick effect at amplifier 1.
        for (net.minecraft.class_1309 enemy : foes(4.0D)) {
            enemy.method_5643(this.method_48923().method_48831(), 14.0f);
            enemy.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5911, 160, 1));
        }
        this.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5904, 120, 1));
        this.method_37908().method_8396(null, this.method_24515(), net.minecraft.class_3417.field_15013,
                net.minecraft.class_3419.field_15248, 0.85f, 1.10f);
    }

    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 700;
        startCast(Cast.ULTIMATE);
    }

    private void spiritImpact() {
        // Decided once per impact: at or under half of method_6063, each foe takes 45 instead of
        // 36.
        boolean sanzuZone = this.method_6032() <= this.method_6063() * 0.50f;

        int hits = 0;
        for (net.minecraft.class_1309 enemy : foes(7.0D)) {
            if (enemy.method_5643(this.method_48923().method_48831(), sanzuZone ? 45.0f : 36.0f)) {
                hits++;
                enemy.method_5639(5.0f);
                enemy.method_6092(new net.minecraft.class_1293(net.minecraft.class_1294.field_5911, 200, 2));
            }
        }
        // Only hits whose method_5643 returned true count, capped at 5: seven hits inside the zone
        // give 5 * 3.0 = 15, and two hits outside it give 2 * 2.4 = 4.8.
        if (hits > 0) this.method_6025(Math.min(hits, 5) * (sanzuZone ? 3.0f : 2.4f));

        // The message is sent only when the owner is a class_1657.
        if (this.method_35057() instanceof net.minecraft.class_1657 player) {
            player.method_43496(net.minecraft.class_2561.method_43471("message.solvolia.hu_tao.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(), net.minecraft.class_3417.field_14858,
                net.minecraft.class_3419.field_15248, 1.10f, 0.90f);
    }

}
