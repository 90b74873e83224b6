/*
 * Drives a combat companion whose attacks use KitEngine specs in normal form and MechaCockpit
 * strikes in mecha form, with WaifuTransform deciding which form is active. Each tick, method_6007
 * advances KitEngine, counts down cooldowns and may play a random voice line. It also raises the
 * ultimate cooldown when mecha form ends, then picks the ultimate, special or normal attack by
 * cooldown and range. Outside mecha the ultimate starts the transform; inside it, the ultimate is
 * a heavy strike. deployMecha lets other code request the transform through the same ultimate
 * path.
 */
package com.solvolia.entity;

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
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_5132;
import net.minecraft.class_5134;
import net.minecraft.class_7923;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.PlayState;
import software.bernie.geckolib.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

public class AsukaLangleyEntity extends AbstractWaifuEntity implements GeoEntity {

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    /** "Feliz jueves": suena a intervalos aleatorios, mucho mas seguido los jueves. */
    private static final class_2960 FELIZ_JUEVES_ID =
            class_2960.method_60655("solvolia", "entity/asuka_langley/feliz_jueves");

    /**
     * Cooldowns in ticks, lowered once per server tick; an ability is usable at 0.
     * felizJuevesCooldown counts down to the next voice-line attempt.
     */
    private int normalAttackCooldown = 0;
    private int specialSkillCooldown = 120;
    private int ultimateCooldown = 360;
    private int felizJuevesCooldown = 200;
    /**
     * Holds the mecha state from the previous tick, so the tick the form ends can be detected.
     */
    private boolean wasMecha;

    public AsukaLangleyEntity(class_1299<? extends class_1321> type, class_1937 level) {
        super(type, level);
        this.method_6173(true, false);
        this.method_5665(class_2561.method_43470("§6Asuka Langley"));
        this.method_5880(true);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The carried pose takes precedence over walk and idle; the blend lasts 5 ticks.
        controllers.add(new AnimationController<>(this, "movement", 5, state -> {
            if (isCarried()) return state.setAndContinue(CARRIED_ANIM);
            if (state.isMoving()) {
                return state.setAndContinue(RawAnimation.begin().thenLoop("animation.asuka_langley.walk"));
            }
            return state.setAndContinue(RawAnimation.begin().thenLoop("animation.asuka_langley.idle"));
        }).setAnimationSpeedHandler(WaifuGeoWalk::cadence));
        // Only triggered animations play, because the predicate always returns STOP.
        controllers.add(new AnimationController<>(this, "attack_controller", 2, state -> PlayState.STOP)
                .triggerableAnim("work", WORK_ANIM)
                .triggerableAnim("attack", RawAnimation.begin().thenPlay("animation.asuka_langley.attack"))
                .triggerableAnim("special", RawAnimation.begin().thenPlay("animation.asuka_langley.special"))
                .triggerableAnim("ultimate", RawAnimation.begin().thenPlay("animation.asuka_langley.ultimate")));
    }

    @Override public AnimatableInstanceCache getAnimatableInstanceCache() { return this.cache; }

    /** En form el mecha es gigante: caja de visibilidad mas grande para que no se recorte al renderizar. */
    @Override
    public class_238 method_5830() {
        class_238 box = super.method_5830();
        return com.solvolia.entity.transform.WaifuTransform.showsForm(this) ? box.method_1009(4.0, 0.0, 4.0).method_1012(0.0, 12.0, 0.0) : box;
    }

    public static class_5132.class_5133 createAttributes() {
        return class_1308.method_26828()
                .method_26868(class_5134.field_23716, 110.0)
                .method_26868(class_5134.field_23719, 0.36)
                .method_26868(class_5134.field_23721, 9.0)
                .method_26868(class_5134.field_23724, 5.0)
                .method_26868(class_5134.field_23717, 32.0);
    }

    @Override
    protected void method_5959() {
        // The fourth target goal is limited by its predicate to class_1569 instances.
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
                it -> it instanceof class_1569));
    }

    @Override
    @SuppressWarnings("null")
    public void method_6007() {
        super.method_6007();
        // Everything below runs only when field_9236 is false. KitEngine.tick runs on every such
        // tick, before the cooldowns count down.
        if (this.method_37908().field_9236) return;
        com.solvolia.entity.kit.KitEngine.tick(this);
        if (normalAttackCooldown > 0) normalAttackCooldown--;
        if (specialSkillCooldown > 0) specialSkillCooldown--;
        if (ultimateCooldown > 0) ultimateCooldown--;

        // A intervalos aleatorios suelta su frase si hay un jugador a 24 bloques.
        // Los jueves, mucho mas seguido.
        if (!this.method_37908().field_9236 && --this.felizJuevesCooldown <= 0) {
            // The cooldown restarts whether or not a player is within 24.0, so a missed chance
            // waits a full interval. Thursdays, in the system default time zone, draw 120 plus
            // method_43048(80); other days draw 3600 plus method_43048(2400).
            boolean jueves = java.time.LocalDate.now(java.time.ZoneId.systemDefault())
                    .getDayOfWeek() == java.time.DayOfWeek.THURSDAY;
            this.felizJuevesCooldown = jueves ? 120 + this.field_5974.method_43048(80)
                                              : 3600 + this.field_5974.method_43048(2400);
            if (this.method_37908().method_18460(this, 24.0) != null) {
                // The sound is looked up by id on every attempt; if none is registered, nothing
                // plays.
                class_3414 sound = class_7923.field_41172.method_10223(FELIZ_JUEVES_ID);
                if (sound != null) {
                    // Pitch is 0.97 plus method_43057 times 0.06.
                    com.solvolia.audio.SoundCooldowns.play(this.method_37908(), this, sound, this.method_5634(), 1.0F,
                            0.97F + this.field_5974.method_43057() * 0.06F);
                }
            }
        }

        // Al salir de la forma mecha, la ultimate recarga al menos 400 ticks.
        boolean mecha = com.solvolia.entity.transform.WaifuTransform.inForm(this, "");
        // Example: leaving mecha with 120 ticks left raises the cooldown to 400; with 500 left, it
        // stays at 500.
        if (wasMecha && !mecha) {
            this.ultimateCooldown = Math.max(this.ultimateCooldown, 400);
        }
        this.wasMecha = mecha;

        class_1309 target = this.method_5968();
        if (target == null || !target.method_5805() || this.method_24345()) return;
        // No attack starts while the transform is locked, or while a transform is active that is
        // not the mecha form.
        if (com.solvolia.entity.transform.WaifuTransform.isLocked(this)) return;
        if (com.solvolia.entity.transform.WaifuTransform.active(this) != null && !mecha) return;
        double distSq = this.method_5858(target);
        this.method_5988().method_6226(target, 30.0F, 30.0F);

        // One ability fires per tick, in priority order, with no sight check. Ranges are squared
        // distances: in mecha 144, 100 and 42 (12, 10 and about 6.5 blocks), otherwise 100, 49 and
        // 16 (10, 7 and 4 blocks).
        if (ultimateCooldown <= 0 && distSq <= (mecha ? 144 : 100)) {
            performUltimate(target);
        } else if (specialSkillCooldown <= 0 && distSq <= (mecha ? 100 : 49)) {
            performSpecialSkill(target);
        } else if (normalAttackCooldown <= 0 && distSq <= (mecha ? 42 : 16)) {
            performNormalAttack(target);
        }
    }

    /**
     * The three specs are built once and shared by every instance; KitEngine interprets their
     * arguments.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_N =
            com.solvolia.entity.kit.KitEngine.spec().dmg(9.0F).phys()
            .fx(com.solvolia.entity.kit.KitEngine.POISON, 1, 40);

    /**
     * KIT_E gives the owner and self the same two entries with the same values.
     */
    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_E =
            com.solvolia.entity.kit.KitEngine.spec()
            .owner(com.solvolia.entity.kit.KitEngine.STR, 1, 200)
            .owner(com.solvolia.entity.kit.KitEngine.SPEED, 1, 200)
            .self(com.solvolia.entity.kit.KitEngine.STR, 1, 200)
            .self(com.solvolia.entity.kit.KitEngine.SPEED, 1, 200);

    private static final com.solvolia.entity.kit.KitEngine.Spec KIT_U =
            com.solvolia.entity.kit.KitEngine.ultimate(AsukaLangleyEntity.class)
            .jumps(4, 12.0F, 15).fin(25.0F, 4.0);

    /** Si esta en la forma mecha. */
    private boolean inMecha() {
        // This is the same test method_6007 uses, so the attack branches agree with the ranges
        // chosen there.
        return com.solvolia.entity.transform.WaifuTransform.inForm(this, "");
    }

    private void performNormalAttack(class_1309 target) {
        // In mecha the attack sets a 22-tick cooldown and a MechaCockpit strike at the target's
        // position, then returns before KIT_N. Out of mecha the cooldown is 24 and KIT_N runs.
        if (inMecha()) com.solvolia.entity.transform.MechaCockpit.faceTarget(this, target);
        this.triggerAnim("attack_controller", "attack");
        this.playVoice("attack");
        com.solvolia.vfx.VfxNet.play(this, "asuka_langley/normal");
        if (inMecha()) {
            this.normalAttackCooldown = 22;
            com.solvolia.entity.transform.MechaCockpit.strike(this, target.method_19538(), 2.5, 18.0F, 0.6);
            return;
        }
        this.normalAttackCooldown = 24;
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_N);
    }

    private void performSpecialSkill(class_1309 target) {
        // KIT_E runs in both forms. In mecha the skill also strikes a point 4.0 along the vector
        // built from method_36454 and adds an effect to the target, with a 160-tick cooldown
        // instead of 280.
        if (inMecha()) com.solvolia.entity.transform.MechaCockpit.faceTarget(this, target);
        this.triggerAnim("attack_controller", "special");
        this.playVoice("attack");
        this.notifySpecialUsed();
        com.solvolia.vfx.VfxNet.play(this, "asuka_langley/special");
        if (inMecha()) {
            this.specialSkillCooldown = 160;
            class_243 front = this.method_19538().method_1019(class_243.method_1030(0.0F, this.method_36454()).method_1021(4.0));
            com.solvolia.entity.transform.MechaCockpit.strike(this, front, 4.5, 24.0F, 1.0);
            target.method_6092(new class_1293(class_1294.field_5909, 60, 1));
        } else {
            this.specialSkillCooldown = 280;
        }
        com.solvolia.entity.kit.KitEngine.run(this, target, KIT_E);
    }

    @Override
    public boolean deployMecha() {
        // Acts only when the ultimate is ready and no transform is active. It returns true only if
        // a transform is active after performUltimate, and the current target passed in may be
        // null.
        if (this.ultimateCooldown <= 0
                && com.solvolia.entity.transform.WaifuTransform.active(this) == null) {
            performUltimate(this.method_5968());
            return com.solvolia.entity.transform.WaifuTransform.active(this) != null;
        }
        return false;
    }

    @SuppressWarnings("null")
    private void performUltimate(@org.jetbrains.annotations.Nullable class_1309 target) {
        // target can be null only when called from deployMecha. Facing and the strike are guarded,
        // but KitEngine.run receives the value as it is.
        if (inMecha() && target != null) {
            com.solvolia.entity.transform.MechaCockpit.faceTarget(this, target);
        }

        this.triggerAnim("attack_controller", "ultimate");
        this.playVoice("attack", true);
        this.notifyUltimateUsed();

        if (inMecha()) {
            // In mecha: a 360-tick ultimate cooldown and a 30-tick normal attack lockout; the
            // strike happens only with a target.
            this.ultimateCooldown = 360;
            this.normalAttackCooldown = 30;
            com.solvolia.vfx.VfxNet.play(this, "asuka_langley/ultimate");
            if (target != null) {
                com.solvolia.entity.transform.MechaCockpit.strike(this, target.method_19538(), 6.0, 40.0F, 1.4);
            }
        } else {
            // Out of mecha, the transform starts and all three cooldowns are set to 286, 75 and
            // 126 ticks before KIT_U runs.
            com.solvolia.entity.transform.WaifuTransform.start(this);
            this.ultimateCooldown = 286;
            this.normalAttackCooldown = 75;
            this.specialSkillCooldown = 126;
            if (this.method_35057() instanceof class_1657 owner) {
                owner.method_43496(class_2561.method_43471("message.solvolia.asuka_langley.1"));
            }
            com.solvolia.entity.kit.KitEngine.run(this, target, KIT_U);
        }
    }

}
