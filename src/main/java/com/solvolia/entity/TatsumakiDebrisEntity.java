/*
 * Lifts a block-shaped debris piece from a start point and eases it toward a hover point that
 * circles the caster's chest, or, in swirl mode, spirals up around the target. When its age
 * reaches releaseTick it sets the synced LAUNCHED flag and is thrown at the target's body, or hits
 * at once if it is already inside the target's box. Before launch, the server discards it on any
 * tick where the owner is not a living PsychicCaster in the same level that may still attack a
 * living target. After launch, the client draws a dust trail in the synced colour, and the server
 * removes the debris after 18 ticks. A hit deals damage through WaifuTraining.fixedDamage, then
 * plays block particles, a sound and VFX before the debris is discarded.
 */
package com.solvolia.entity;

import com.solvolia.entity.training.WaifuTraining;
import com.solvolia.registry.ModEntities;
import com.solvolia.vfx.VfxNet;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1682;
import net.minecraft.class_1937;
import net.minecraft.class_2246;
import net.minecraft.class_2388;
import net.minecraft.class_239;
import net.minecraft.class_2390;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3966;

import org.joml.Vector3f;

/**
 * A block lifted by a psychic caster. It hovers around the caster (or swirls around
 * the target) until its release tick, then is thrown at the target.
 */
public final class TatsumakiDebrisEntity extends class_1682 {
    /**
     * Equal to the COLOR default, so trail() can reuse the shared TRAIL dust when the colour was
     * never changed.
     */
    public static final int TATSUMAKI_GREEN = 0x35ff7b;

    /**
     * MATERIAL, LAUNCHED, COLOR and SCALE live in synced entity data, so the getters and the
     * client-side trail read the values set on the server; the plain fields below drive only the
     * server branch of the tick.
     */
    private static final class_2940<class_2680> MATERIAL =
        class_2945.method_12791(TatsumakiDebrisEntity.class, class_2943.field_13312);
    private static final class_2940<Boolean> LAUNCHED =
        class_2945.method_12791(TatsumakiDebrisEntity.class, class_2943.field_13323);
    /**
     * Shared default dust effect, size 0.9, used when the colour is still TATSUMAKI_GREEN.
     */
    private static final class_2390 TRAIL =
        new class_2390(new Vector3f(0.26f, 1.0f, 0.48f), 0.9f);
    private static final class_2940<Integer> COLOR =
        class_2945.method_12791(TatsumakiDebrisEntity.class, class_2943.field_13327);
    private static final class_2940<Float> SCALE =
        class_2945.method_12791(TatsumakiDebrisEntity.class, class_2943.field_13320);

    private class_1309 target;
    private class_243 liftedFrom;
    private double angle;
    /**
     * Age in ticks at which the debris is thrown; swirl() replaces the slot-based value.
     */
    private int releaseTick;
    /**
     * Counts launched ticks on the server only, up to the 18-tick lifetime.
     */
    private int flightTicks;
    private float damage = 3.0f;
    private float launchSpeed = 0.95f;
    private boolean swirl;
    /**
     * Starts as the shared TRAIL and is replaced by a per-colour dust on the first launched client
     * tick with a non-green colour.
     */
    private class_2390 trail = TRAIL;

    public TatsumakiDebrisEntity(class_1299<? extends TatsumakiDebrisEntity> type, class_1937 level) {
        super(type, level);
        method_5875(true);
    }

    <C extends class_1309 & PsychicCaster> TatsumakiDebrisEntity(
        C caster,
        class_1309 target,
        class_2680 material,
        class_243 start,
        double angle,
        int slot
    ) {
        this(ModEntities.TATSUMAKI_DEBRIS.get(), caster.method_37908());
        method_7432(caster);
        field_6011.method_12778(MATERIAL, material);
        this.target = target;
        this.liftedFrom = start;
        this.angle = angle;
        // Staggers throws by slot: slot 0 releases at age 10 and slot 2 at age 18, so pieces leave
        // one after another.
        this.releaseTick = 10 + slot * 4;
        method_33574(start);
    }

    /**
     * Returns this so it can be chained after the constructor; colour and scale go to synced data,
     * while damage and speed stay on the server.
     */
    TatsumakiDebrisEntity style(int rgb, float scale, float damage, float speed) {
        field_6011.method_12778(COLOR, rgb);
        field_6011.method_12778(SCALE, scale);
        this.damage = damage;
        this.launchSpeed = speed;
        return this;
    }

    /**
     * Switches the tick to the target-centred spiral and sets an explicit release age.
     */
    TatsumakiDebrisEntity swirl(int releaseTick) {
        this.swirl = true;
        this.releaseTick = releaseTick;
        return this;
    }

    public int getColor() {
        return field_6011.method_12789(COLOR);
    }

    public float getScale() {
        return field_6011.method_12789(SCALE);
    }

    /**
     * Defaults for every synced key; the default colour matches TATSUMAKI_GREEN and the default
     * scale is 0.48.
     */
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        builder.method_56912(MATERIAL, class_2246.field_10340.method_9564());
        builder.method_56912(LAUNCHED, false);
        builder.method_56912(COLOR, 0x35ff7b);
        builder.method_56912(SCALE, 0.48f);
    }

    public class_2680 getMaterial() {
        return field_6011.method_12789(MATERIAL);
    }

    public boolean isLaunched() {
        return field_6011.method_12789(LAUNCHED);
    }

    @Override
    public void method_5773() {
        if (isLaunched()) {
            // Captures the position before the parent tick moves the debris, so a second dust puff
            // can be placed halfway along this tick's path.
            class_243 previous = method_19538();
            super.method_5773();
            if (method_37908().field_9236 && !method_31481()) {
                class_243 middle = previous.method_35590(method_19538(), 0.5d);
                class_2390 dust = trail();
                method_37908().method_8406(dust, middle.field_1352, middle.field_1351, middle.field_1350, 0d, 0d, 0d);
                method_37908().method_8406(dust, method_23317(), method_23318(), method_23321(), 0d, 0d, 0d);
            } else if (!method_37908().field_9236 && ++flightTicks >= 18) {
                method_31472();
            }
            return;
        }
        // Runs only method_5670 while held, because the position is set directly below on each
        // tick.
        super.method_5670();
        if (method_37908().field_9236) {
            return;
        }
        // Any failed check (wrong owner, other level, attack no longer allowed, missing or
        // unhittable target) removes the debris before it moves.
        if (!(method_24921() instanceof class_1309 caster)
            || !(caster instanceof PsychicCaster psychic)
            || caster.method_37908() != method_37908()
            || !psychic.canUsePsychicAttack()
            || target == null
            || target.method_37908() != method_37908()
            || !psychic.canHitWithPsychicAttack(target)) {
            method_31472();
            return;
        }
        if (swirl) {
            tickSwirl(caster, psychic);
            return;
        }
        // Advances 0.048 radians per tick from this piece's own start angle, so pieces with
        // different angles keep their spacing on the ring.
        double orbit = angle + field_6012 * 0.048d;
        class_243 chest = caster.method_19538().method_1031(0d, caster.method_17682() * 0.82d, 0d);
        class_243 hover = chest.method_1031(
            Math.cos(orbit) * 1.15d,
            0.26d + Math.sin(orbit * 2d) * 0.28d,
            Math.sin(orbit) * 1.15d
        );
        // Traces from the chest to the hover point so the debris is not placed inside a wall.
        class_239 obstruction = method_37908().method_17742(new class_3959(
            chest, hover,
            class_3959.class_3960.field_17558,
            class_3959.class_242.field_1348,
            caster
        ));
        if (obstruction.method_17783() == class_239.class_240.field_1332) {
            // Pulls the hover point 26% of the way from the hit point back toward the chest.
            hover = obstruction.method_17784().method_35590(chest, 0.26d);
        }
        // Eased rise over 9 ticks: at age 3 lift is 1/3 and lift*(2-lift) is 5/9, so most of the
        // distance is covered early, reaching the hover point at age 9.
        double lift = class_3532.method_15350(field_6012 / 9.0d, 0d, 1d);
        method_33574(liftedFrom.method_35590(hover, lift * (2d - lift)));
        if (field_6012 >= releaseTick) {
            class_243 aim = target.method_19538()
                .method_1031(0d, target.method_17682() * 0.55d, 0d)
                .method_1020(method_19538());
            field_6011.method_12778(LAUNCHED, true);
            // When the debris already sits inside the target's box, a throw could pass through, so
            // the hit is applied directly.
            if (target.method_5829().method_1006(method_19538())) {
                method_7488(new class_3966(target, method_19538()));
                return;
            }
            method_7485(aim.field_1352, aim.field_1351, aim.field_1350, launchSpeed, 0f);
            field_6007 = true;
            VfxNet.playBetween(caster, psychic.debrisVfx(), "release", method_19538(),
                method_19538().method_1019(aim.method_1029().method_1021(1.7)));
            method_37908().method_43128(
                null, method_23317(), method_23318(), method_23321(),
                net.minecraft.class_3417.field_47195, net.minecraft.class_3419.field_15248, 0.5f, 1.45f
            );
        }
    }

    // The debris spirals up around the target, tightening its radius, before it is thrown.
    private void tickSwirl(class_1309 caster, PsychicCaster psychic) {
        // Fraction of the wait that has passed, kept in 0..1; the max(1, ...) avoids dividing by
        // zero when releaseTick is 0.
        double t = class_3532.method_15350((double) field_6012 / Math.max(1, releaseTick), 0d, 1d);
        double orbit = angle + field_6012 * 0.32d;
        // Radius shrinks from 1.75 to 1.30 while height eases from 0.2 to 2.5; at t = 0.5 the
        // height is 0.2 + 2.3 * 0.75 = 1.925.
        double radius = 1.75d - 0.45d * t;
        class_243 base = target.method_19538();
        class_243 hover = base.method_1031(
            Math.cos(orbit) * radius,
            0.2d + 2.3d * t * (2d - t),
            Math.sin(orbit) * radius
        );
        // Unlike the chest orbit, the move off the start point is linear and finishes by age 6.
        double lift = class_3532.method_15350(field_6012 / 6.0d, 0d, 1d);
        method_33574(liftedFrom.method_35590(hover, lift));
        if (field_6012 >= releaseTick) {
            class_243 aim = target.method_19538()
                .method_1031(0d, target.method_17682() * 0.45d, 0d)
                .method_1020(method_19538());
            field_6011.method_12778(LAUNCHED, true);
            // The target box is grown by 0.4 here, so a piece swirling close to the target counts
            // as already touching it.
            if (target.method_5829().method_1014(0.4d).method_1006(method_19538())) {
                method_7488(new class_3966(target, method_19538()));
                return;
            }
            method_7485(aim.field_1352, aim.field_1351, aim.field_1350, launchSpeed, 0f);
            field_6007 = true;
        }
    }

    /**
     * Splits the packed colour into channels: 0xff8000 gives (1.0, about 0.502, 0.0); the result
     * is built once and reused on later ticks.
     */
    private class_2390 trail() {
        int rgb = getColor();
        if (rgb == TATSUMAKI_GREEN) return TRAIL;
        if (trail == TRAIL) {
            trail = new class_2390(new Vector3f(
                ((rgb >> 16) & 255) / 255f,
                ((rgb >> 8) & 255) / 255f,
                (rgb & 255) / 255f
            ), 0.9f);
        }
        return trail;
    }

    @Override
    protected boolean method_26958(class_1297 entity) {
        // Only living entities the caster is allowed to attack can be hit.
        return method_24921() instanceof PsychicCaster caster
            && entity instanceof class_1309 living
            && caster.canHitWithPsychicAttack(living)
            && super.method_26958(entity);
    }

    @Override
    protected void method_7488(class_239 hit) {
        // Impact runs only on the server, only after launch, and only once, since the debris is
        // marked removed at the end.
        if (!(method_37908() instanceof class_3218 level) || !isLaunched() || method_31481()) return;
        if (hit instanceof class_3966 result
            && result.method_17782() instanceof class_1309 enemy
            && method_24921() instanceof class_1309 caster
            && caster instanceof PsychicCaster) {
            // Resets field_6008 only when this caster was the enemy's last attacker, so the reset
            // never affects hits from others.
            if (enemy.method_6065() == caster) enemy.field_6008 = 0;
            enemy.method_5643(method_48923().method_48815(this, caster), WaifuTraining.fixedDamage(caster, damage));
        }
        class_243 point = hit.method_17784();
        // Seven block-textured particles of the carried material burst with 0.13 spread and speed
        // at the hit point.
        level.method_14199(new class_2388(class_2398.field_11217, getMaterial()),
            point.field_1352, point.field_1351, point.field_1350, 7, 0.13d, 0.13d, 0.13d, 0.13d);
        level.method_43128(null, point.field_1352, point.field_1351, point.field_1350,
            net.minecraft.class_3417.field_15026, net.minecraft.class_3419.field_15248, 0.52f, 1.15f);
        if (method_24921() instanceof class_1309 caster && caster instanceof PsychicCaster psychic) {
            VfxNet.playBetween(caster, psychic.debrisVfx(), "impact", point, point);
        }
        method_31472();
    }
}
