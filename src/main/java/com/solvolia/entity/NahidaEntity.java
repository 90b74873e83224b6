/*
 * Runs a companion entity with a four-step normal combo, a delayed area-mark skill, and a
 * channelled ultimate that raises a timed zone at her own feet. Each method_6007 call counts down
 * the three cooldowns. On a class_3218 world it then runs the deferred skill impact, the mark
 * bookkeeping and the zone pulses, and finally either holds still during the ultimate cast or
 * picks one attack by cooldown and squared distance. The marked map, linkCooldown and palaceTicks
 * tie these together: skills add marks, tickKarma expires them and deals a linked burst when a
 * marked foe is struck, and an active zone shortens that cooldown and raises the burst damage. The
 * aim point reaches vfxTarget through the tracked DATA_VFX_TARGET value.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;
import com.solvolia.vfx.VfxTargeted;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
import net.minecraft.class_1937;
import net.minecraft.class_238;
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

import org.joml.Vector3f;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class NahidaEntity extends AbstractWaifuEntity implements GeoEntity, VfxTargeted {
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    private int normalAttackCooldown = 0;
    /**
     * The special and ultimate start partly charged at 170 and 560, so neither fires on spawn,
     * while their resets after use are 240 and 760; the normal attack is ready at once.
     */
    private int specialSkillCooldown = 170;
    private int ultimateCooldown = 560;

    /**
     * Tracked value registered against this class. It gets a zero vector as default in
     * method_5693, is written only by aimAt and is read back by vfxTarget.
     */
    private static final class_2940<Vector3f> DATA_VFX_TARGET =
            class_2945.method_12791(NahidaEntity.class, class_2943.field_42237);

    /** Marcados: UUID → tick de expiración de la marca. */
    private final Map<UUID, Long> marked = new HashMap<>();
    /**
     * Marks expire 240 ticks after they are set; the expiry is stored as absolute world time
     * (method_8510 plus this), not as a countdown.
     */
    private static final int MARK_TICKS = 20 * 12;
    /**
     * Caps how many distinct entities can hold a mark; an entity that is already marked can still
     * have its expiry refreshed when the map is full.
     */
    private static final int MAX_MARKS = 8;
    private static final int LINK_COOLDOWN = 50;
    /**
     * Used instead of LINK_COOLDOWN while palaceTicks is above zero.
     */
    private static final int LINK_COOLDOWN_PALACE = 30;
    private int linkCooldown = 0;
    /**
     * comboStep cycles 0..3 as the next combo position, and comboCount counts only the fourth
     * hits. lastAttackTime starts at -100, so the very first attack always sees a gap above 50.
     */
    private int comboStep = 0;
    private int comboCount = 0;
    private long lastAttackTime = -100L;
    /**
     * specialDelay counts down to the skill impact and specialTarget holds the entity it will land
     * on; both are consumed by tickSpecial.
     */
    private int specialDelay = 0;
    private class_1309 specialTarget = null;
    private int ultimateCast = 0;
    private static final int ULT_CAST_TICKS = 46;
    /**
     * The cast counts down from 46, and the zone rises when ultimateCast reaches 46 - 38 = 8, that
     * is, 38 calls after the cast begins.
     */
    private static final int ULT_IMPACT = 38;
    /**
     * palaceCenter is fixed at the moment of impact and does not follow her afterwards;
     * palaceTicks counts down from 240.
     */
    private class_243 palaceCenter = null;
    private int palaceTicks = 0;
    private static final int PALACE_TICKS = 240; // 12 s
    private static final double PALACE_RADIUS = 8.0;

    public NahidaEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§aNahida"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Movement controller with a transition of 5: the carried clip wins over walking, and
        // walking wins over idle.
        controllers.add(
                new AnimationController<>(this, "movement", 5, state -> {
                    if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
                    if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nahida.walk"));
                    return state.setAndContinue(RawAnimation.begin().thenLoop("animation.nahida.idle"));
                }).setAnimationSpeedHandler(WaifuGeoWalk::cadence)
        );
        // The handler always returns STOP, so this controller plays only clips fired by
        // triggerAnim. Every name passed to triggerAnim in this class must match one registered
        // here.
        controllers.add(
                new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                        .triggerableAnim("work", WORK_ANIM)
                        .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.nahida.attack"))
                        .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.nahida.attack2"))
                        .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.nahida.attack3"))
                        .triggerableAnim("attack4", RawAnimation.begin().thenPlay("animation.nahida.attack4"))
                        .triggerableAnim("charged", RawAnimation.begin().thenPlay("animation.nahida.charged"))
                        .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.nahida.special"))
                        .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.nahida.ultimate"))
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    // === VFX ===
    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        super.method_5693(builder);
        // With a zero default, vfxTarget reports the origin until aimAt has run once.
        builder.method_56912(DATA_VFX_TARGET, new Vector3f());
    }

    @Override
    public class_243 vfxTarget() {
        // Widens the synced float components back to a class_243, so the point keeps only float
        // precision.
        Vector3f p = field_6011.method_12789(DATA_VFX_TARGET);
        return new class_243(p.x(), p.y(), p.z());
    }

    /**
     * Called before the normal and special attacks only; the ultimate leaves the previous aim
     * point in place.
     */
    private void aimAt(class_1309 target) {
        field_6011.method_12778(DATA_VFX_TARGET, new Vector3f(
                (float) target.method_23317(), (float) target.method_23318(), (float) target.method_23321()));
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 88.0D)
                .method_26868(class_5134.field_23719, 0.32D)
                .method_26868(class_5134.field_23721, 7.0D)
                .method_26868(class_5134.field_23724, 5.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35D, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0D));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last target goal only accepts class_1308 entities that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before the cooldowns count down, and the cooldowns keep counting
        // even while the ultimate cast below returns early.
        KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // All damage, marks and zone pulses run only when the world is a class_3218; the cast and
        // attack choice below run either way.
        if (method_37908() instanceof class_3218 sl) {
            tickSpecial();              // impacto diferido de la habilidad
            tickKarma(sl);              // marcas y KARMA
            tickPalace(sl);             // efectos del Palacio Estelar
        }

        // Cast del Akasha: se queda quieta y, al llegar a ULT_IMPACT,
        // levanta el Palacio bajo sus pies.
        if (ultimateCast > 0) {
            ultimateCast--;
            this.method_5942().method_6340();
            // Checked after the decrement, so the impact happens once, on the call that takes
            // ultimateCast from 9 to 8.
            if (ultimateCast == ULT_CAST_TICKS - ULT_IMPACT) {
                raisePalace();
            }
            // Returning here stops any other attack from starting mid-cast, and method_6340 is
            // called on every cast tick.
            return;
        }

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            double distSq = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);
            boolean sees = this.method_6057(target);

            // At most one action per call, in the order ultimate, special, normal. The ranges are
            // squared: 64, 100 and 144 mean 8, 10 and 12 blocks. The ultimate needs no line of
            // sight.
            if (ultimateCooldown <= 0 && distSq <= 64.0) performUltimate();
            else if (specialSkillCooldown <= 0 && distSq <= 100.0 && sees) performSpecialSkill(target);
            else if (normalAttackCooldown <= 0 && distSq <= 144.0 && sees) performNormalAttack(target);
        }
    }

    // === N: combo de cuatro golpes; cada tercer cuarto golpe es un cargado en área ===
    private void performNormalAttack(class_1309 target) {
        aimAt(target);
        playVoice("attack");
        long now = this.method_37908().method_8510();
        // The combo restarts when more than 50 ticks have passed. For example, hits at times 100
        // and 160 give a gap of 60, so the second hit starts again at step 0.
        if (now - lastAttackTime > 50) comboStep = 0;
        lastAttackTime = now;
        int step = comboStep;
        // The step is taken before advancing, so the arrays below are indexed by the hit being
        // played now.
        comboStep = (comboStep + 1) % 4;

        // comboCount is only incremented when step is 3, because of the short-circuit. Fourth hits
        // number 3, 6, 9 and so on become the charged area hit (12 damage, radius 3.5, delay 20,
        // cooldown 30), and the early return skips the regular fourth hit.
        if (step == 3 && ++comboCount % 3 == 0) {
            triggerAnim("attack_controller", "charged");
            normalAttackCooldown = 30;
            KitEngine.run(this, target, KitEngine.spec().areaT(3.5).dmg(12.0F).delay(20));
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_26945,
                    class_3419.field_15248, 1.0F, 1.6F);
            return;
        }

        // These four arrays are indexed by step and must each keep exactly four entries to match
        // the modulo 4 above.
        String[] clips   = {"attack", "attack2", "attack3", "attack4"};
        int[]    delays  = {7, 6, 6, 9};
        int[]    cooldowns= {11, 12, 13, 16};
        float[]  dmg     = {4.0F, 4.0F, 4.5F, 7.5F};

        triggerAnim("attack_controller", clips[step]);
        normalAttackCooldown = cooldowns[step];
        KitEngine.Spec spec = KitEngine.spec().dmg(dmg[step]).delay(delays[step]);
        if (step == 3) {
            spec.areaT(3.5); // cuádruple: barrido en torno al objetivo
            // A regular fourth hit also sweeps a 3.5 area and, only when method_24828 holds, adds
            // 0.32 to the vertical part of method_18798.
            if (this.method_24828()) this.method_18799(this.method_18798().method_1031(0.0, 0.32, 0.0));
        }
        KitEngine.run(this, target, spec);
        // Pitch rises with the step: 1.3, 1.4, 1.5, 1.6.
        this.method_37908().method_8396(null, target.method_24515(), class_3417.field_26980,
                class_3419.field_15248, 0.9F, 1.3F + 0.1F * step);
    }

    // === E: marca en área sobre el objetivo tras un breve retardo ===
    private void performSpecialSkill(class_1309 target) {
        aimAt(target);
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        // The 240 cooldown starts now, but the damage lands 13 calls later in tickSpecial. The
        // cooldown is far longer than the delay, so specialTarget cannot be overwritten before it
        // lands.
        specialSkillCooldown = 240;
        specialTarget = target;
        specialDelay = 13; // ≈0,65 s hasta el impacto
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15119,
                class_3419.field_15248, 1.0F, 1.3F);
    }

    private void tickSpecial() {
        // The pre-decrement makes the impact land on the 13th call after the cast and fire only
        // once. The target is cleared first, so a null or failed method_5805 target simply drops
        // the impact.
        if (specialDelay > 0 && --specialDelay <= 0) {
            class_1309 target = specialTarget;
            specialTarget = null;
            if (target == null || !target.method_5805()) return;
            markAround(target.method_19538(), 7.0, 8.0F); // marca + daño en área
            // acorta la espera del próximo KARMA a 10 ticks como mucho
            linkCooldown = Math.min(linkCooldown, 10);
        }
    }

    /** Daña a los enemigos en el radio y los marca (hasta MAX_MARKS), del más cercano al más lejano. */
    private void markAround(class_243 center, double radius, float damage) {
        // The box extends radius sideways and 3 vertically. The removeIf then trims it to a sphere
        // of that radius, so the vertical reach is the smaller of the two.
        long until = this.method_37908().method_8510() + MARK_TICKS;
        class_1309 owner = this.method_35057();
        List<class_1309> foes = enemiesIn(
                new class_238(center, center).method_1009(radius, 3.0, radius), owner);
        foes.removeIf(e -> e.method_19538().method_1025(center) > radius * radius);
        // Every foe in range takes damage, but marks go nearest first. For example, with 10
        // unmarked foes and an empty map, all 10 are hit and only the 8 closest are marked.
        foes.sort(Comparator.comparingDouble(e -> e.method_19538().method_1025(center)));
        for (class_1309 e : foes) {
            e.method_5643(this.method_48923().method_48815(this, this), damage);
            if (marked.containsKey(e.method_5667()) || marked.size() < MAX_MARKS) {
                // merge with max keeps the later expiry, so re-marking never shortens a mark.
                marked.merge(e.method_5667(), until, Math::max);
                VfxNet.play(e, "nahida/marca");
            }
        }
    }

    /** KARMA: purga las marcas vencidas cada 1 s y, si el dueño o Nahida acaba de golpear
     *  a un marcado, daña a todos los marcados a la vez. */
    private void tickKarma(class_3218 sl) {
        // linkCooldown counts down before the empty check, so it keeps draining even while nothing
        // is marked.
        if (linkCooldown > 0) linkCooldown--;
        if (marked.isEmpty()) return;
        long now = sl.method_8510();
        // The purge runs only on world times divisible by 20. An entry survives only if its expiry
        // is not yet past, its UUID resolves to a class_1309 passing method_5805, and its squared
        // distance to her is at most 1024 (32 blocks).
        if (now % 20 == 0) {
            marked.entrySet().removeIf(entry -> {
                if (entry.getValue() >= now) {
                    class_1297 e = sl.method_14190(entry.getKey());
                    if (e instanceof class_1309 le && le.method_5805()
                            && !(le.method_5858(this) > 1024.0)) return false;
                }
                return true;
            });
            // cada 2 s refresca el efecto visual de la marca
            if (now % 40 == 0) {
                for (UUID id : marked.keySet()) {
                    if (sl.method_14190(id) instanceof class_1309 le)
                        VfxNet.play(le, "nahida/marca");
                }
            }
        }
        // Re-checked because the purge above may have emptied the map.
        if (linkCooldown > 0 || marked.isEmpty()) return;

        // gatillo: el dueño (o Nahida) asestó el golpe
        boolean struck = false;
        class_1309 owner = this.method_35057();
        // The != null test matters: if method_35057 is null, a null method_6065 would otherwise
        // count as a strike. A strike also needs field_6012 minus method_6117 to be at most 2.
        for (UUID id : marked.keySet()) {
            if (sl.method_14190(id) instanceof class_1309 e
                    && e.method_6065() != null
                    && (e.method_6065() == owner || e.method_6065() == this)
                    && e.field_6012 - e.method_6117() <= 2) {
                struck = true;
                break;
            }
        }
        if (!struck) return;

        boolean palace = palaceTicks > 0; // Palacio Estelar: enfría más rápido
        // Marks are not consumed. Every marked entity keeps taking the burst each time the
        // cooldown (50, or 30 inside the zone) runs out and a new strike is seen, until the mark
        // expires. Each burst deals 5, or 7 inside the zone.
        linkCooldown = palace ? LINK_COOLDOWN_PALACE : LINK_COOLDOWN;
        for (UUID id : new ArrayList<>(marked.keySet())) {
            if (sl.method_14190(id) instanceof class_1309 e && e.method_5805()) {
                e.method_5643(this.method_48923().method_48815(this, this), palace ? 7.0F : 5.0F);
                VfxNet.play(e, "nahida/karma");
            }
        }
        sl.method_8396(null, this.method_24515(), class_3417.field_42556,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    // === Q: AKASHA — cast de 46 ticks anclado ===
    private void performUltimate() {
        triggerAnim("attack_controller", "ultimate");
        playVoice("attack", true);
        notifyUltimateUsed();
        // Cooldown 760 is set at cast start, so the 46-tick cast is included in it. The zone later
        // rises at her position, not the target's.
        ultimateCooldown = 760;
        ultimateCast = ULT_CAST_TICKS;
        this.method_5942().method_6340();
        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p) {
            p.method_43496(class_2561.method_43471("message.solvolia.nahida.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_43154,
                class_3419.field_15248, 1.2F, 0.8F);
    }

    /** Impacto del Akasha: Palacio Estelar bajo los pies de Nahida y marcas en el área. */
    private void raisePalace() {
        // Marks a radius of 8 for 18 damage. Setting linkCooldown to 0 lets the next tickKarma (on
        // the following call, since it runs before the cast step) burst at once, whereas the
        // special only caps the cooldown at 10.
        palaceCenter = this.method_19538();
        palaceTicks = PALACE_TICKS;
        markAround(palaceCenter, PALACE_RADIUS, 18.0F); // golpe de entrada
        linkCooldown = 0; // KARMA disponible al instante
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14703,
                class_3419.field_15248, 1.2F, 1.3F);
    }

    private void tickPalace(class_3218 sl) {
        if (palaceTicks <= 0 || palaceCenter == null) return;
        // The decrement comes before the modulo, so from 240 the pulses fall on 220, 200, ... down
        // to 0: 12 pulses in all.
        palaceTicks--;
        if (palaceTicks % 20 != 0) return;
        class_1309 owner = this.method_35057();
        class_238 area = new class_238(palaceCenter, palaceCenter).method_1009(PALACE_RADIUS, 4.0, PALACE_RADIUS);
        for (class_1309 e : sl.method_8390(class_1309.class, area,
                x -> x.method_5805() && x.method_19538().method_1025(palaceCenter) <= PALACE_RADIUS * PALACE_RADIUS)) {
            // The owner and AbstractWaifuEntity entities get field_5924 for 50, and other
            // non-players get field_5909 for 30. Both last longer than the 20-tick pulse gap, so
            // they stay unbroken while the zone lasts. Players other than the owner get nothing.
            if (e == owner || e instanceof AbstractWaifuEntity) {
                e.method_6092(new class_1293(class_1294.field_5924, 50, 0));
            } else if (!(e instanceof class_1657)) {
                e.method_6092(new class_1293(class_1294.field_5909, 30, 0));
            }
        }
    }

    /** Seres vivos del área a los que puede dañar. */
    private List<class_1309> enemiesIn(class_238 area, class_1309 owner) {
        // Which entities count is decided only by canHarm.
        return method_37908().method_8390(class_1309.class, area, this::canHarm);
    }
}
