/*
 * A tamed companion fighter that, on each call of method_6007, counts down four cooldowns, checks
 * its target and picks at most one attack by priority and range. It has two repertoires: a human
 * one (kick, teleport-behind kick, transformation) and the Raiju form entered through
 * WaifuTransform.start. In Raiju form the same cooldown fields drive claw and pounce, plus a
 * separate sweep. The sweep is a small state machine in raijuRemate: startRaijuRemate sets it to
 * 0, tickRaijuRemate advances it once per update and clears it, and no other attack is chosen
 * while it runs. Damage and movement come from KitEngine specs; visuals come from GeckoLib
 * triggerable animations and VfxNet.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.WaifuTransform;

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
import net.minecraft.class_2398;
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

/**
 * Yoruichi — Bleach. Maestra del Shunpo.
 *
 *   - Normal ..... patada veloz de contacto.
 *   - Especial ... Shunpo: reaparece detrás del objetivo y lo patea.
 *   - Última ..... Raiju: se transforma en forma felina. Mientras dura, su
 *     repertorio cambia:
 *       · **Zarpazo** — golpe a corta distancia, sin lanzarse al blanco
 *         ({@code KIT_CLAW}).
 *       · **Salto** — se lanza sobre el blanco; el aterrizaje golpea en área
 *         ({@code KIT_POUNCE}).
 *       · **Remate** — se planta junto al blanco, queda quieta y barre la
 *         zona delante de ella empujando a los enemigos.
 */
public class YoruichiEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * One GeckoLib cache per entity, handed out by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** Cooldown del ataque normal; en forma Raiju, del zarpazo. */
    private int normalAttackCooldown = 0;

    /** Cooldown del Shunpo; en forma Raiju, del salto. */
    private int specialSkillCooldown = 120;

    /** Cooldown de la forma Raiju. */
    private int ultimateCooldown = 360;

    /** Tick del remate en curso; {@code -1} si no hay ninguno. */
    private int raijuRemate = -1;

    /** Cooldown de la rama Remate en forma de espíritu. */
    private int remateCooldown = 0;
    /**
     * Set when a sweep starts, so sweeps are at least 400 updates apart; performUltimate sets
     * remateCooldown to only 160, so the first sweep after transforming can come sooner.
     */
    private static final int REMATE_CD = 400;
    /** Tick del remate en que se aplica el golpe. */
    private static final int REMATE_GOLPE = 31;
    /** Duración total del remate en ticks. */
    private static final int REMATE_FIN = 56;

    public YoruichiEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        method_6173(true, false);
        // The §5 prefix is a Minecraft formatting code, so the name is shown coloured.
        method_5665(class_2561.method_43470("§5Yoruichi Shihouin"));
        method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // Animation priority is carried, then Raiju form (decided by WaifuTransform.showsForm),
        // then walk, then idle; the attack logic instead tests WaifuTransform.inForm.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            // En forma Raiju la locomoción usa sus propias animaciones.
            if (WaifuTransform.showsForm(this)) {
                return state.setAndContinue(RawAnimation.begin()
                        .thenLoop(state.isMoving() ? "animation.yoruichi.raiju_walk" : "animation.yoruichi.raiju_idle"));
            }
            if (state.isMoving()) return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yoruichi.walk"));
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.yoruichi.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // The default state is STOP, so this controller plays only when triggerAnim passes one of
        // these keys; a key renamed here must also be renamed in every triggerAnim call.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.yoruichi.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.yoruichi.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.yoruichi.ultimate"))
                .triggerableAnim("raiju_transform", RawAnimation.begin().thenPlay("animation.yoruichi.raiju_transform"))
                .triggerableAnim("raiju_claw", RawAnimation.begin().thenPlay("animation.yoruichi.raiju_claw"))
                .triggerableAnim("raiju_pounce", RawAnimation.begin().thenPlay("animation.yoruichi.raiju_pounce"))
                .triggerableAnim("raiju_remate", RawAnimation.begin().thenPlay("animation.yoruichi.raiju_remate")));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() { return cache; }

    // ==========================================================================
    // ATRIBUTOS
    // ==========================================================================
    public static class_5132.class_5133 createAttributes() {
        // Same attribute values as YuriDdlcEntity.createAttributes.
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    // ==========================================================================
    // AI
    // ==========================================================================
    @Override
    protected void method_5959() {
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0F, 2.0F));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0F));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // Auto-targets only class_1308 entities that are also class_1569.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                entity -> entity instanceof class_1569));
    }

    // ==========================================================================
    // MÁQUINA DE ESTADOS
    // ==========================================================================
    @Override
    public void method_6007() {
        super.method_6007();
        // KitEngine.tick runs before the field_9236 check, so it is called whatever that flag
        // holds; everything below runs only when the flag is false.
        com.solvolia.entity.kit.KitEngine.tick(this);
        if (method_37908().field_9236) return;

        // Each counter drops by one per update and stops at 0, so a value N blocks that attack for
        // N updates. The counters also keep running during a sweep, because they tick before the
        // sweep branch.
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;
        if (remateCooldown > 0) remateCooldown--;

        class_1309 target = method_5968();
        // A target counts only if it is non-null, method_5805 returns true and KitEngine.isFoe
        // accepts it.
        boolean hasValidTarget = target != null && target.method_5805()
                && com.solvolia.entity.kit.KitEngine.isFoe(this, target);
        boolean raiju = WaifuTransform.inForm(this, "");

        // Remate en curso: la inmoviliza hasta que termina.
        if (raijuRemate >= 0) {
            // Outside Raiju form a null target is passed, which skips only the look-at; the sweep
            // still runs to its end. The return keeps every other attack from starting mid-sweep.
            tickRaijuRemate(raiju ? target : null, hasValidTarget);
            return;
        }

        // Forma espíritu: velocidad periódica + sonidos de gata cuando no
        // está en combate.
        if (raiju) {
            // Runs with or without a target; only the idle sounds depend on combat.
            raijuAura(hasValidTarget);
        }

        // No attack is started without a valid target, while method_24345 is true, or while
        // WaifuTransform.isLocked holds.
        if (!hasValidTarget || method_24345() || WaifuTransform.isLocked(this)) return;

        double distancePlayer = this.method_5858(target);
        method_5988().method_6226(target, 30.0F, 30.0F);

        // Última humana: a más distancia (100).
        if (ultimateCooldown <= 0 && !raiju && distancePlayer <= 100.0) {
            performUltimate();
        }
        // Remate al espíritu: en rango medio.
        else if (raiju && remateCooldown <= 0 && distancePlayer <= 144.0) {
            startRaijuRemate(target);
        }
        // Salto (espíritu) o Shunpo (humana) a media distancia.
        else if (specialSkillCooldown <= 0 && distancePlayer <= 64.0 && distancePlayer >= 4.0) {
            if (raiju) performRaijuPounce(target); else performSpecialSkill(target);
        }
        // Zarpazo (espíritu) o patada (humana) a corta distancia.
        else if (normalAttackCooldown <= 0
                && distancePlayer <= (raiju ? 9.0 : 25.0)) {
            if (raiju) performRaijuClaw(target); else performNormalAttack(target);
        }
    }

    // ==========================================================================
    // RAIJU — FORMA FELINA
    //   · Remate — se planta junto al blanco, queda quieta y en el tick
    //     REMATE_GOLPE golpea a los enemigos delante de ella y los empuja.
    // ==========================================================================

    /** Velocidad cada segundo; fuera de combate, sonidos de gata. */
    private void raijuAura(boolean inCombat) {
        // The effect lasts 30 but is reapplied every 20 values of field_6012, so consecutive
        // applications overlap by 10 and the boost does not lapse.
        if (field_6012 % 20 == 0) {
            method_6092(new class_1293(class_1294.field_5904, 30, 1, false, false));
        }
        if (inCombat) return;

        class_1309 owner = method_35057();
        // With the owner close, a sound plays when field_6012 is a multiple of 50, with pitch 0.95
        // plus up to 0.1 from method_43057. On half of those plays (method_43048(2) == 0) one
        // particle also appears 1.2 above her.
        if (owner != null && method_5858(owner) <= 9.0 && field_6012 % 50 == 0) {
            method_37908().method_8396(null, method_24515(), class_3417.field_14741, class_3419.field_15254,
                    0.9F, 0.95F + field_5974.method_43057() * 0.1F);
            if (method_37908() instanceof class_3218 serverLevel && field_5974.method_43048(2) == 0) {
                serverLevel.method_14199(class_2398.field_11201, method_23317(), method_23318() + 1.2, method_23321(),
                        1, 0.25, 0.1, 0.25, 0.0);
            }
        } else if (field_5974.method_43048(260) == 0) {
            method_37908().method_8396(null, method_24515(), class_3417.field_15051, class_3419.field_15254,
                    0.8F, 1.05F + field_5974.method_43057() * 0.15F);
        }
    }

    private void startRaijuRemate(class_1309 target) {
        // plantBeside may decline to move; the sweep then still starts from where she stands.
        plantBeside(target, 2.2);
        raijuRemate = 0;
        remateCooldown = REMATE_CD;
        triggerAnim("attack_controller", "raiju_remate");
        playVoice("attack", true);
        com.solvolia.vfx.VfxNet.play(this, "yoruichi/raiju_remate");
    }

    private void tickRaijuRemate(class_1309 target, boolean hasValidTarget) {
        // Every sweep update stops navigation and zeroes horizontal velocity, keeping only
        // downward Y (min with 0). She can therefore fall but cannot slide or rise while the sweep
        // lasts.
        method_5942().method_6340();
        class_243 velocity = method_18798();
        method_18800(0.0, Math.min(velocity.field_1351, 0.0), 0.0);
        if (hasValidTarget && target != null) {
            method_5988().method_6226(target, 30.0F, 30.0F);
        }

        if (raijuRemate == REMATE_GOLPE) {
            // The direction comes from yaw alone with 0 pitch, so the hit centre sits 1.2 ahead at
            // her own height.
            class_243 look = class_243.method_1030(0.0F, method_36454());
            class_243 center = method_19538().method_1019(look.method_1021(1.2));
            for (class_1309 e : method_37908().method_8390(class_1309.class,
                    new class_238(center, center).method_1009(6.0, 2.5, 6.0),
                    candidate -> com.solvolia.entity.kit.KitEngine.isFoe(this, candidate))) {
                // The box reaches 6 out horizontally; this second check on method_1025 against 40
                // drops some candidates the box alone would admit.
                if (e.method_19538().method_1025(center) > 40.0) continue;
                e.method_5643(method_48923().method_48812(this), 30.0F);
                // The push points from her position, not from the hit centre. Its vertical part is
                // replaced by a fixed 0.45, and only the X and Z of the 1.6-long vector are used.
                class_243 away = e.method_19538().method_1020(method_19538()).method_1029().method_1021(1.6);
                e.method_5762(away.field_1352, 0.45, away.field_1350);
            }
            method_37908().method_8396(null, method_24515(), class_3417.field_14956, class_3419.field_15248, 1.0F, 1.2F);
        }

        // Pre-increment, then compare: the steps run 0 to 55 (56 updates) and the hit lands on
        // step 31. The value then returns to -1, which reopens attack selection.
        if (++raijuRemate >= REMATE_FIN) raijuRemate = -1;
    }

    /** Se coloca a {@code dist} bloques del blanco, del lado en que ya estaba,
     *  mirándolo. Si ya está allí o el hueco está ocupado, no se mueve. */
    private void plantBeside(class_1309 target, double dist) {
        class_243 diff = method_19538().method_1020(target.method_19538());
        class_243 horizontal = new class_243(diff.field_1352, 0.0, diff.field_1350);
        // A near-zero horizontal offset falls back to +Z, so normalising never works on a zero
        // vector; the chosen spot keeps the target's Y.
        horizontal = horizontal.method_1027() < 0.0001 ? new class_243(0.0, 0.0, 1.0) : horizontal.method_1029();
        class_243 spot = target.method_19538().method_1019(horizontal.method_1021(dist));
        if (method_5707(spot) >= 1.0
                && method_37908().method_8587(this, method_5829().method_997(spot.method_1020(method_19538())))) {
            // Subtracting 90 from the atan2 angle gives the yaw facing the target. For a target
            // straight along +Z from the spot, atan2(1, 0) is 90° and the yaw is 0.
            float yaw = (float) (Math.toDegrees(Math.atan2(target.method_23321() - spot.field_1350,
                    target.method_23317() - spot.field_1352)) - 90.0);
            method_5942().method_6340();
            method_5808(spot.field_1352, spot.field_1351, spot.field_1350, yaw, 0.0F);
            method_5636(yaw);
            method_5847(yaw);
            // Body yaw, head yaw and position are set together and velocity is cleared, so she
            // does not carry earlier momentum out of the new spot.
            method_18799(class_243.field_1353);
        }
    }

    /**
     * Static specs shared by every instance; each attack makes a single KitEngine.run call with
     * one of them.
     */
    private static final KitEngine.Spec KIT_N = KitEngine.spec().dmg(8).phys().lunge(0.7);
    private static final KitEngine.Spec KIT_E = KitEngine.spec().tpBehind().dmg(12).phys().knock(0.8).self(KitEngine.SPEED, 2, 100);
    /**
     * Used only in Raiju form, where it shares normalAttackCooldown with KIT_N.
     */
    private static final KitEngine.Spec KIT_CLAW = KitEngine.spec().dmg(9.5f).phys().hits(2, 3);
    /**
     * Used only in Raiju form, where it shares specialSkillCooldown with KIT_E.
     */
    private static final KitEngine.Spec KIT_POUNCE = KitEngine.spec().lunge(1.3).areaT(2.5).dmg(15).phys().knock(0.9).delay(12);

    // ==========================================================================
    // COMBATE HUMANO
    // ==========================================================================
    private void performNormalAttack(class_1309 target) {
        triggerAnim("attack_controller", "attack");
        playVoice("attack");
        normalAttackCooldown = 24; // ~1.2 s
        com.solvolia.vfx.VfxNet.play(this, "yoruichi/normal");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        triggerAnim("attack_controller", "special");
        playVoice("attack");
        notifySpecialUsed();
        specialSkillCooldown = 200; // 10 s
        // The start point is captured before KitEngine.run moves her behind the target with KIT_E.
        // The trail below then runs from the old spot to the new one raised by 1; reading the
        // position after the run would give the same point twice.
        class_243 origen = this.method_19538();
        // Shunpo: se desvanece y REAPARECE detrás del objetivo (KIT_E).
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
        com.solvolia.vfx.VfxNet.playBetween(this, "yoruichi/shunpo", "salida",
                origen, this.method_19538().method_1031(0.0, 1.0, 0.0));
        com.solvolia.vfx.VfxNet.play(this, "yoruichi/shunpo", "patada");
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14879,
                class_3419.field_15248, 0.5F, 1.6F);
    }

    // ==========================================================================
    // COMBATE ESPÍRITU
    // ==========================================================================

    /** Zarpazo a corta distancia, sin lanzarse al blanco. */
    private void performRaijuClaw(class_1309 target) {
        triggerAnim("attack_controller", "raiju_claw");
        // Shares normalAttackCooldown with the kick, so time left on either carries over when her
        // form changes.
        normalAttackCooldown = 14;
        com.solvolia.vfx.VfxNet.play(this, "yoruichi/raiju_zarpazo");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_CLAW);
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14938,
                class_3419.field_15248, 0.5F, 1.4F);
    }

    /** Salto: se lanza sobre el blanco y golpea en área al aterrizar. */
    private void performRaijuPounce(class_1309 target) {
        triggerAnim("attack_controller", "raiju_pounce");
        playVoice("attack");
        notifySpecialUsed();
        // Shares specialSkillCooldown with Shunpo.
        specialSkillCooldown = 110;
        com.solvolia.vfx.VfxNet.play(this, "yoruichi/raiju_salto");
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_POUNCE);
    }

    private void performUltimate() {
        // If the transformation does not start, nothing here is set, including the cooldowns, so
        // the next update tries again.
        if (!WaifuTransform.start(this)) return;
        playVoice("attack", true);
        notifyUltimateUsed();
        ultimateCooldown = 1600;
        remateCooldown = 160;
        // Keeps the pounce at least 90 updates away after transforming: a remaining 30 becomes 90,
        // while 150 stays 150.
        specialSkillCooldown = Math.max(specialSkillCooldown, 90);
        if (this.method_35057() instanceof class_1657 owner)
            owner.method_43496(class_2561.method_43471("message.solvolia.yoruichi.1"));
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14865,
                class_3419.field_15248, 0.6F, 1.4F);
    }
}
