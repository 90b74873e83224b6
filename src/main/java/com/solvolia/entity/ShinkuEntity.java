/*
 * Runs a tamed melee fighter. On the server, each tick counts down three cooldowns and then picks
 * at most one action against a live foe target, triggering the matching clip on a GeckoLib
 * controller. Outside the transformation, method_6007 tries the ultimate first, then the special,
 * then the five-step combo. After performUltimate starts WaifuTransform, normal hits build furia,
 * and the special spends it on a limited number of descents. Near the end of the transformation, a
 * one-shot remate takes over the whole tick. The combo step, furia, descent count and the
 * ultimoGolpe timestamp are shared by the three perform methods, so the order in which they update
 * them matters.
 */
package com.solvolia.entity;

import com.solvolia.entity.kit.KitEngine;
import com.solvolia.entity.transform.TransformSpec;
import com.solvolia.entity.transform.WaifuTransform;
import com.solvolia.vfx.VfxNet;

import java.util.List;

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

// Shinku — espadachina corpo a corpo: combo base de 5 golpes, forma transformada com fúria,
// descidas limitadas e remate ao fim da transformação.
public class ShinkuEntity extends AbstractWaifuEntity implements GeoEntity {

    /**
     * Per-instance GeckoLib animation state, returned by getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /**
     * Cooldowns are in ticks and drop by one per server tick in method_6007. The nonzero starting
     * values keep the special and the ultimate unavailable for the first 160 and 590 ticks.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 160;
    private int ultimateCooldown = 590;

    /**
     * Used both as a WaifuTransform key and as a clip name, so it must match the triggerable
     * animation registered in registerControllers.
     */
    private static final String REMATE = "remate";

    // Combo base: 5 golpes; por passo, tick de impacto, dano e espera até o próximo.
    private static final String[] COMBO = {"attack", "attack2", "attack3", "attack4", "attack5"};
    /**
     * These arrays are indexed by the same step as COMBO, so each must keep COMBO.length entries.
     * Step 4 is the slow finisher: 15 damage landing on tick 11, then a 26-tick wait.
     */
    private static final int[] COMBO_IMPACTO = {4, 5, 5, 8, 11};
    private static final float[] COMBO_DANO = {7f, 7f, 8f, 11f, 15f};
    private static final int[] COMBO_ESPERA = {10, 10, 13, 14, 26};
    /**
     * Next combo step, 0 to 4, advanced modulo COMBO.length in performNormalAttack.
     */
    private int combo;
    /**
     * World time of the last hit or special. Starting at -1000 means the first attack both resets
     * the combo and counts as a combat re-entry, because the gap from -1000 exceeds 200 for any
     * non-negative world time.
     */
    private long ultimoGolpe = -1000L;

    private int furia;                    // 0..15, sobe a cada golpe na forma e paga as descidas
    private int descensos;                // descidas usadas nesta transformação
    /**
     * A descent costs 3 furia, so a full 15 pays for five descents without further hits, matching
     * MAX_DESCENSOS.
     */
    private static final int FURIA_DESCENSO = 3;
    private static final int MAX_DESCENSOS = 5;

    /**
     * Only its parity matters. It is reset to 0 when the ultimate starts, so the form opens with
     * attack_f.
     */
    private int oleada; // alterna attack_f/attack_f2 nos golpes da forma

    public ShinkuEntity(class_1299<? extends class_1321> entityType, class_1937 level) {
        super(entityType, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§cShinku"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose takes precedence over walk and idle, and WaifuGeoWalk::cadence sets the
        // playback speed.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) {
                return state.setAndContinue(CARRIED_ANIM);
            }
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shinku.walk"));
            } else {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.shinku.idle"));
            }
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));

        // The state handler returns STOP, so this controller plays a clip only when one is
        // triggered by name. Every name passed to triggerAnim in this class must appear in the
        // list below.
        AnimationController<ShinkuEntity> attacks = new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP);
        for (String clip : List.of(
            "attack", "attack2", "attack3", "attack4", "attack5", "special", "transform",
            "attack_f", "attack_f2", "special_f", REMATE
        )) {
            // The clip name becomes the resource id by prefix; for example, attack_f2 maps to
            // animation.shinku.attack_f2.
            attacks.triggerableAnim(clip, RawAnimation.begin().thenPlay("animation.shinku." + clip));
        }
        attacks.triggerableAnim("work", WORK_ANIM);
        controllers.add(attacks);
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return this.cache;
    }

    /**
     * Base attribute values, chained onto the builder returned by class_1308.method_26828; each
     * method_26868 call sets one attribute.
     */
    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 98.0D)
                .method_26868(class_5134.field_23719, 0.34D)
                .method_26868(class_5134.field_23721, 10.0D)
                .method_26868(class_5134.field_23724, 6.0D)
                .method_26868(class_5134.field_23717, 32.0D);
    }

    @Override
    protected void method_5959() {
        // Goals are registered with priorities 1 to 6 in field_6201 and 1 to 4 in field_6185;
        // within a goal selector, a lower number takes precedence.
        this.field_6201.method_6277(1, new class_1347(this));
        this.field_6201.method_6277(2, new class_1386(this));
        this.field_6201.method_6277(3, new class_1350(this, 1.35, 6.0f, 2.0f));
        this.field_6201.method_6277(4, new class_1394(this, 1.0));
        this.field_6201.method_6277(5, new class_1361(this, class_1657.class, 8.0f));
        this.field_6201.method_6277(6, new class_1376(this));

        this.field_6185.method_6277(1, new class_1403(this));
        this.field_6185.method_6277(2, new class_1406(this));
        this.field_6185.method_6277(3, new class_1399(this));
        // The last target goal accepts only entities that are instances of class_1569, through the
        // lambda predicate.
        this.field_6185.method_6277(4, new class_1400<>(this, class_1308.class, 10, true, false,
                (livingEntity) -> livingEntity instanceof class_1569));
    }

    @Override
    public void method_6007() {
        // KitEngine.tick runs before the field_9236 return, so it is called on both logical sides.
        // The cooldowns and attack choices below run only when field_9236 is false.
        super.method_6007();
        KitEngine.tick(this);
        if (method_37908().field_9236) return;

        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // vivo needs a non-null target that passes method_5805 and KitEngine.isFoe. The remate and
        // every attack below depend on it.
        class_1309 target = this.method_5968();
        boolean vivo = target != null && target.method_5805() && KitEngine.isFoe(this, target);

        // Remate: perto do fim da transformação, com o alvo a até 16 blocos, dispara o remate uma vez
        if (WaifuTransform.isActive(this, "")) {
            TransformSpec spec = WaifuTransform.spec(this);
            int t = WaifuTransform.elapsed(this);
            // The remate window opens two ticks before spec.fin(): with fin() at 200, an elapsed
            // value of 198 or more qualifies. WaifuTransform.start is evaluated last, so it is
            // attempted only once every other condition holds.
            if (spec != null && t >= spec.fin() - 2 && vivo && this.method_5858(target) <= 16 * 16
                    && WaifuTransform.start(this, REMATE)) {
                // The counters are cleared only when the start succeeds, and the return skips all
                // other combat this tick.
                furia = 0;
                descensos = 0;
                return;
            }
        }
        if (WaifuTransform.isActive(this, REMATE)) {
            // Durante o remate só acompanha o alvo com o olhar
            if (vivo) this.method_5988().method_6226(target, 30f, 30f);
            return;
        }
        // Besides needing a live target, no action is chosen while method_24345 is true or
        // WaifuTransform.isLocked reports a lock.
        if (!vivo || this.method_24345() || WaifuTransform.isLocked(this)) return;

        boolean forma = WaifuTransform.inForm(this, "");
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30f, 30f);

        // Na forma, o especial (descida) exige fúria suficiente e descidas restantes.
        boolean apto = forma && furia >= FURIA_DESCENSO && descensos < MAX_DESCENSOS;

        // At most one action runs per tick. Example: in form with furia 2, apto is false, so the
        // special is skipped, and a target 3 blocks away gets a normal hit if that cooldown is
        // ready. The ultimate is never chosen while already in form.
        if (!forma && ultimateCooldown <= 0 && distSq <= 8 * 8) {
            performUltimate();
        } else if (specialSkillCooldown <= 0 && distSq <= 7 * 7 && (!forma || apto)) {
            performSpecialSkill(target, forma);
        } else if (normalAttackCooldown <= 0 && distSq <= 4 * 4) {
            performNormalAttack(target, forma);
        }
    }

    // Teleporta para {@code dist} blocos do alvo, do lado em que já está, virada para ele;
    // não faz nada se o destino estiver a menos de 1 bloco ou colidir.
    private void planta(class_1309 target, double dist) {
        // Offset from the target to this entity with Y dropped, so the destination keeps the
        // target's height.
        class_243 d = this.method_19538().method_1020(target.method_19538());
        class_243 h = new class_243(d.field_1352, 0, d.field_1350);
        // When this entity is almost straight above or below the target, the flat offset is near
        // zero, so +Z is used instead of normalising it.
        h = h.method_1027() < 1.0E-4 ? new class_243(0, 0, 1) : h.method_1029();
        class_243 p = target.method_19538().method_1019(h.method_1021(dist));
        if (this.method_5707(p) < 1.0 || !this.method_37908().method_8587(this, this.method_5829().method_997(p.method_1020(this.method_19538())))) return;
        // Yaw is atan2(dz, dx) minus 90 degrees, turning the entity toward the target. With the
        // target due +X of p, atan2 gives 0 and the yaw is -90.
        float yaw = (float) (Math.toDegrees(Math.atan2(target.method_23321() - p.field_1350, target.method_23317() - p.field_1352)) - 90f);
        this.method_5942().method_6340();
        this.method_5808(p.field_1352, p.field_1351, p.field_1350, yaw, 0f);
        this.method_5636(yaw);
        this.method_5847(yaw);
        this.method_18799(class_243.field_1353);
    }

    private void performNormalAttack(class_1309 target, boolean forma) {
        long ahora = this.method_37908().method_8510();
        // Both gaps are measured before ultimoGolpe is overwritten. Example: last hit at tick
        // 1000, now 1050: the gap of 50 resets the combo to step 0 but is under 200, so there is
        // no re-entry burst.
        boolean entrada = (ahora - ultimoGolpe) > 200; // ~10s de intervalo → re-entrada de combate
        if ((ahora - ultimoGolpe) > 40) combo = 0;     // pausa de 2s+ reinicia o combo
        ultimoGolpe = ahora;
        playVoice("attack");
        // The multiplier scales every damage value below, in both branches.
        float mult = WaifuTransform.damageMultiplier(this);
        if (forma) {
            // Na forma: golpe em cone, alternando attack_f/attack_f2, e soma fúria
            triggerAnim("attack_controller", oleada++ % 2 == 0 ? "attack_f" : "attack_f2");
            normalAttackCooldown = 14;
            // Each form hit adds one furia, capped at 15, which later pays for descents in
            // performSpecialSkill.
            furia = Math.min(15, furia + 1);
            KitEngine.run(this, target, KitEngine.spec().cone(4.5).dmg(11f * mult).delay(6).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14869, class_3419.field_15248, 1f, 0.8f);
            return;
        }
        // Reads the current step, then advances it; after step 4 (attack5), combo wraps to 0.
        int paso = combo;
        combo = (paso + 1) % COMBO.length;
        triggerAnim("attack_controller", COMBO[paso]);
        normalAttackCooldown = COMBO_ESPERA[paso];
        var golpe = KitEngine.spec().dmg(COMBO_DANO[paso] * mult).delay(COMBO_IMPACTO[paso]).phys();
        // Step 3 adds a 3.0 areaT and a SLOW effect, and step 4 adds a 2.5 areaT and knockback;
        // steps 0 to 2 use the plain spec.
        if (paso == 3) golpe.areaT(3.0).fx(KitEngine.SLOW, 1, 40);
        else if (paso == 4) golpe.areaT(2.5).knock(0.6);
        KitEngine.run(this, target, golpe);
        // A gap over 200 also exceeds 40, so entrada always coincides with a freshly reset combo
        // here, and the extra burst fires on the first cut of a new engagement.
        if (entrada && paso == 0) { // ao reentrar em combate, o primeiro corte também solta um golpe em área com empurrão
            VfxNet.play(this, "shinku/normal", "entrada");
            KitEngine.run(this, target, KitEngine.spec().area(4.0).dmg(6f * mult).delay(4).knock(0.5).phys());
        }
        // The finisher, step 4, plays a different sound from the other steps.
        this.method_37908().method_8396(null, this.method_24515(),
            paso == 4 ? class_3417.field_15016 : class_3417.field_14706,
            class_3419.field_15248, 1f, 1.2f);
    }
    
    private void performSpecialSkill(class_1309 target, boolean forma) {
        playVoice("attack");
        // notifySpecialUsed runs in both branches, before the form check.
        notifySpecialUsed();
        float mult = WaifuTransform.damageMultiplier(this);
        ultimoGolpe = this.method_37908().method_8510(); // conta como golpe para o combo e a entrada
        if (forma) {
            // Descida: gasta fúria, planta junto ao alvo e acerta em área com lentidão
            furia -= FURIA_DESCENSO;
            descensos++;
            specialSkillCooldown = 40; // 2s
            // planta may decline to move; the animation and the area hit still run from wherever
            // the entity stands.
            planta(target, 1.2);
            triggerAnim("attack_controller", "special_f");
            KitEngine.run(this, target, KitEngine.spec().area(4.5).dmg(20f * mult).delay(17).knock(0.9).fx(KitEngine.SLOW, 2, 60).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14550, class_3419.field_15248, 1f, 1.1f);
        } else {
            // 3 cortes rápidos
            specialSkillCooldown = 80;
            // The departure VFX uses the position read before planta teleports, marking where the
            // dash began. This branch spends no furia and sets a longer 80-tick cooldown than the
            // descent.
            VfxNet.play(this, "shinku/special", "salida", method_19538());
            planta(target, 1.3);
            triggerAnim("attack_controller", "special");
            KitEngine.run(this, target, KitEngine.spec().dmg(6f * mult).hits(3, 3).delay(6).knock(0.3).phys());
            this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14941, class_3419.field_15248, 1f, 1.3f);
        }
    }

    private void performUltimate() {
        // If start fails, nothing is spent and ultimateCooldown stays at 0, so the ultimate is
        // retried on a later tick.
        if (!WaifuTransform.start(this)) return;
        combo = 0;
        furia = 0;
        descensos = 0;
        oleada = 0;
        ultimateCooldown = 800;
        // Guarantees at least 100 ticks before the first descent: a special cooldown of 30 becomes
        // 100, while one of 150 is kept.
        specialSkillCooldown = Math.max(specialSkillCooldown, 100);
        // Starts the gap checks in performNormalAttack from the moment the transformation begins.
        ultimoGolpe = this.method_37908().method_8510();
        playVoice("attack", true);
        notifyUltimateUsed();
        class_1309 owner = this.method_35057();
        // The message is sent only to an owner that is a class_1657.
        if (owner instanceof class_1657 player) {
            player.method_43496(class_2561.method_43471("message.solvolia.shinku.1"));
        }
        this.method_37908().method_8396(null, this.method_24515(), class_3417.field_14671, class_3419.field_15248, 0.7f, 1.3f);
    }
}
