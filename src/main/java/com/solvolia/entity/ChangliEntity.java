/*
 * Defines a combat companion that, each tick, picks one of four techniques against its current
 * target by priority and range, and keeps a stack of up to four fire feathers. Normal combo hits
 * and the special add feathers. A full stack turns the next normal attack into the forte, which
 * spends them, and the ultimate refills them when its cast ends. Damage, knockback and effects are
 * queued through KitEngine specs, while delayed burning is held in this class's own ignite fields
 * and fired from the tick. Of this class's own state, only the feather count is saved, so
 * cooldowns restart from their initial values.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.vfx.VfxNet;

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
import net.minecraft.class_2487;
import net.minecraft.class_2561;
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

public class ChangliEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private int normalAttackCooldown = 0;
    /**
     * Cooldowns count down once per tick in method_6007. The nonzero starting values hold off the
     * first special for 170 ticks and the first ultimate for 600 ticks after creation or reload,
     * because neither is saved.
     */
    private int specialSkillCooldown = 170;
    private int ultimateCooldown = 600;

    // ── Sistema de Plumas de Fuego ────────────────────────────────────
    private static final int MAX_PLUMAS = 4;
    private static final int PLUMAS_PERIODO = 20;
    /**
     * Indexed by the feather count, so it needs MAX_PLUMAS + 1 entries; slot 0 is never read
     * because tickPlumas returns when plumas is 0.
     */
    private static final String[] PLUMAS_STAGE = {"", "una", "dos", "tres", "cuatro"};
    /**
     * These are parallel arrays indexed by comboStep. Their length must stay 3 to match the modulo
     * in performNormalAttack, and each clip name must equal a triggerableAnim key registered in
     * registerControllers.
     */
    private static final String[] COMBO_CLIPS = {"attack", "attack2", "attack3"};
    private static final int[] COMBO_DELAYS = {3, 4, 6};
    private static final float[] COMBO_DMG = {10f, 11f, 13f};
    private int comboStep = 0;
    private int plumas = 0;
    private int plumasTick = 0;
    // Quemadura retardada sobre los enemigos cercanos
    private int igniteIn = 0;
    /**
     * These fields hold one pending burn: igniteIn counts ticks down, with 0 meaning none is
     * pending, and a new igniteLater call overwrites any burn still waiting.
     */
    private double igniteRadius = 0;
    private int igniteSeconds = 0;
    /**
     * Set by the ultimate so the feathers are refilled when its cast lock runs out rather than
     * when the cast starts.
     */
    private boolean plumasAlAcabar = false;
    /**
     * Remaining ticks of the cast lock; while positive, the tick halts navigation and starts no
     * new technique.
     */
    private int castTicks = 0;

    public ChangliEntity(class_1299<? extends class_1321> entityType, class_1937 world) {
        super(entityType, world);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Changli"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Blends over 5 ticks and checks the carried pose first, then walk while moving, else
        // idle; WaifuGeoWalk::cadence sets the playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.changli.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.changli.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The default state of this controller stops, so it plays only clips started by
        // triggerAnim with one of these keys.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.changli.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.changli.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.changli.ultimate"))
                .triggerableAnim("attack2", RawAnimation.begin().thenPlay("animation.changli.attack2"))
                .triggerableAnim("attack3", RawAnimation.begin().thenPlay("animation.changli.attack3"))
                .triggerableAnim("forte", RawAnimation.begin().thenPlay("animation.changli.forte")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 98.0D)
                .method_26868(class_5134.field_23719, 0.33D)
                .method_26868(class_5134.field_23721, 11.0D)
                .method_26868(class_5134.field_23724, 6.0D)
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
        // The last targeting goal considers only class_1308 mobs that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false, (mob)
                -> mob instanceof class_1569));
    }

    @Override
    public void method_6007() {
        super.method_6007();
        // The kit engine, the feather pulse and the pending burn all advance before the cast
        // check's early return, so they keep running during a cast.
        KitEngine.tick(this);
        tickPlumas();
        tickIgnite();

        // Cooldowns also tick down before the cast check, so they keep counting while she stands
        // still.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // Tras lanzar una técnica se queda quieta mientras dura el cast.
        if (castTicks > 0) {
            castTicks--;
            this.method_5942().method_6340();
            // The refill happens on the tick castTicks reaches 0; for the ultimate that is 84
            // ticks after it starts.
            if (castTicks == 0 && plumasAlAcabar) {
                plumasAlAcabar = false;
                addPlumas(4); // la ultimate cierra con las plumas llenas
            }
            // Returning here skips target selection, so no technique can start mid-cast.
            return;
        }

        class_1309 target = this.method_5968();
        if (target != null && target.method_5805() && !this.method_24345()) {
            // The thresholds below are squared distances: 64, 36 and 16 correspond to ranges of 8,
            // 6 and 4 blocks.
            double dist = this.method_5858(target);
            this.method_5988().method_6226(target, 30.0F, 30.0F);

            // Priority runs ultimate, special, forte, then normal. Because the forte branch comes
            // before the normal one, a full stack makes the forte take the normal attack's place.
            if (ultimateCooldown <= 0 && dist <= 64.0) {
                performUltimate();
            } else if (specialSkillCooldown <= 0 && dist <= 36.0) {
                performSpecialSkill(target);
            } else if (normalAttackCooldown <= 0 && plumas >= MAX_PLUMAS && dist <= 16.0) {
                performForte(target);
            } else if (normalAttackCooldown <= 0 && dist <= 16.0) {
                performNormalAttack(target);
            }
        }
    }

    // ── Plumas de Fuego ───────────────────────────────────────────────

    private void tickPlumas() {
        if (method_37908().field_9236 || plumas <= 0 || !method_5805()) return;
        // Pulses the stage effect every PLUMAS_PERIODO ticks; with 3 feathers, for example, the
        // stage passed is "tres".
        if (++plumasTick >= PLUMAS_PERIODO) {
            plumasTick = 0;
            VfxNet.play(this, "changli/plumas", PLUMAS_STAGE[plumas]);
        }
    }

    // Prende fuego a los enemigos del radio cuando pasan los ticks indicados.
    private void igniteLater(double radius, int ticks, int seconds) {
        igniteRadius = radius;
        igniteIn = ticks;
        igniteSeconds = seconds;
    }

    private void tickIgnite() {
        // Decrements only while a burn is pending and goes on to burn on the tick the counter
        // reaches 0; after igniteLater(4.0, 18, 5), for example, the burn lands on the 18th
        // following tick.
        if (igniteIn <= 0 || --igniteIn > 0) return;
        if (method_37908().field_9236) return;
        class_238 box = this.method_5829().method_1014(igniteRadius);
        // Sets each foe found in the grown box on fire for igniteSeconds, with KitEngine.isFoe
        // deciding who counts as a foe.
        for (class_1309 foe : method_37908().method_8390(class_1309.class, box,
                e -> KitEngine.isFoe(this, e))) {
            foe.method_5639(igniteSeconds);
        }
    }

    private void addPlumas(int n) {
        if (method_37908().field_9236 || plumas >= MAX_PLUMAS) return;
        // Priming plumasTick to the full period makes tickPlumas play the stage effect on the very
        // next tick instead of waiting a whole period.
        if (plumas == 0) plumasTick = PLUMAS_PERIODO; // primera pluma ya
        // Caps the stack: 3 feathers plus 2 from the special gives 4 and plays "llena". A call
        // made while the stack is already full returns above with no effect.
        plumas = Math.min(MAX_PLUMAS, plumas + n);
        VfxNet.play(this, "changli/plumas", plumas >= MAX_PLUMAS ? "llena" : "gana");
    }

    @Override
    public void method_5652(class_2487 tag) {
        super.method_5652(tag);
        tag.method_10569("ChangliPlumas", plumas);
    }

    @Override
    public void method_5749(class_2487 tag) {
        super.method_5749(tag);
        // Clamps the stored count into 0..MAX_PLUMAS so the PLUMAS_STAGE lookup stays in bounds.
        plumas = Math.max(0, Math.min(MAX_PLUMAS, tag.method_10550("ChangliPlumas")));
    }

    private void performNormalAttack(class_1309 target) {
        int step = comboStep;
        // Reads the current step, then advances it through 0, 1, 2, 0; step 2, for example, plays
        // attack3 with a 6-tick delay and 13 damage.
        comboStep = (step + 1) % 3;
        this.triggerAnim("attack_controller", COMBO_CLIPS[step]);
        this.playVoice("attack");
        this.normalAttackCooldown = 20;
        KitEngine.run(this, target, KitEngine.spec().cone(4.0).dmg(COMBO_DMG[step])
                .delay(COMBO_DELAYS[step]).phys());
        // Each combo hit adds one feather, so after four normal attacks from an empty stack the
        // next one in range becomes a forte.
        addPlumas(1);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15016,
                class_3419.field_15248, 1.0F, 1.2F);
    }

    private void performForte(class_1309 target) {
        // Spends the whole stack up front; the forte's 45-tick normal cooldown outlasts its
        // 32-tick cast lock by 13 ticks.
        plumas = 0;
        castTicks = 32;
        this.normalAttackCooldown = 45;
        this.method_5942().method_6340();
        this.triggerAnim("attack_controller", "forte");
        this.playVoice("attack");
        // An area hit of radius 5 after a delay of 20, with knockback, KitEngine.WEAK applied to
        // targets and KitEngine.RES applied to herself.
        KitEngine.run(this, target, KitEngine.spec().area(5.0).dmg(22.0f).delay(20)
                .knock(0.6).fx(KitEngine.WEAK, 1, 80).self(KitEngine.RES, 2, 40));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_15013,
                class_3419.field_15248, 1.0F, 0.8F);
    }

    private void performSpecialSkill(class_1309 target) {
        this.method_5942().method_6340();
        // Embestida: se coloca a un paso del objetivo si hay sitio libre.
        double dx = this.method_23317() - target.method_23317();
        double dz = this.method_23321() - target.method_23321();
        // Horizontal distance to the target, floored at 0.01 so the division below never divides
        // by zero when both stand on the same spot.
        double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
        // Lands 1.4 blocks from the target along the line back toward herself; starting 5 blocks
        // east of it, for example, she ends 1.4 blocks east.
        double tx = target.method_23317() + dx / d * 1.4;
        double tz = target.method_23321() + dz / d * 1.4;
        // She moves only when more than 1.6 away, so the jump is always toward the target, and
        // only if her box, shifted to the landing spot at the target's height, is free.
        if (d > 1.6 && method_37908().method_8587(this, method_5829().method_989(
                tx - method_23317(), target.method_23318() - method_23318(), tz - method_23321()))) {
            method_5859(tx, target.method_23318(), tz);
        }
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        this.specialSkillCooldown = 230;
        this.normalAttackCooldown = 40;
        // The special locks her for 36 ticks, and its normal cooldown of 40 leaves 4 more ticks
        // before a normal attack.
        castTicks = 36;
        // Dos golpes en área: uno rápido y otro con empuje.
        KitEngine.run(this, target, KitEngine.spec().area(4.0).dmg(4.0f).delay(8).phys());
        // The second hit's delay of 18 is the same value passed to igniteLater below, and the burn
        // covers the same 4-block radius.
        KitEngine.run(this, target, KitEngine.spec().area(4.0).dmg(11.0f).delay(18)
                .knock(0.4).self(KitEngine.SPEED, 2, 140));
        igniteLater(4.0, 18, 5);
        // Two feathers, so from an empty stack two more normal hits reach the forte.
        addPlumas(2);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14702,
                class_3419.field_15248, 1.0F, 1.0F);
    }

    private void performUltimate() {
        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();
        // The 800-tick cooldown starts counting during the 84-tick cast, because cooldowns tick
        // before the cast check.
        this.ultimateCooldown = 800;
        castTicks = 84;
        this.normalAttackCooldown = 90;
        this.method_5942().method_6340();

        class_1309 owner = this.method_35057();
        if (owner instanceof class_1657 p)
            p.method_43496(class_2561.method_43471("message.solvolia.changli.1"));

        // Golpe en área, remate con empuje y llamarada retardada.
        class_1309 target = this.method_5968();
        // Reads the target again instead of taking it as a parameter; its only caller has just
        // checked that it is non-null and alive.
        KitEngine.run(this, target, KitEngine.spec().area(8.0).dmg(28.0f).delay(50)
                .fx(KitEngine.WEAK, 2, 160).self(KitEngine.STR, 2, 240));
        KitEngine.run(this, target, KitEngine.spec().area(8.0).dmg(12.0f).delay(54).knock(0.5));
        // The burn is queued with 54, the same value as the finishing hit's delay, over an 8-block
        // radius.
        igniteLater(8.0, 54, 8);
        // Feathers are granted by the tick when castTicks reaches 0, not here.
        plumasAlAcabar = true;
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14917,
                class_3419.field_15248, 1.2F, 0.9F);
    }
}
